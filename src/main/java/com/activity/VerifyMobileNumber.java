/*
 * Collects a phone number with a country-code picker, checks it through a server POST made on
 * behalf of the saved user, and reports the outcome to the calling activity. onCreate wires the
 * views, the picker listener keeps countryCode current, and the submit button joins the code and
 * the number with a hyphen before calling checkPhoneMNumber. On a status "1" reply the number is
 * stored on the saved user and sent back with RESULT_FIRST_USER. A status "0" reply shows an alert
 * chosen from the server's error text. Toolbar navigation and Back both close the screen with
 * RESULT_CANCELED.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;
import com.model.User;
import com.network.CustomRequest;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.StringChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyMobileNumber extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText number;
    private Button submit;
    private ProgressBar progressBar;
    /**
     * The submit handler reads this field rather than the picker, so it stays "+91" until
     * onCountrySelected fires.
     */
    private String countryCode = "+91";
    private CountryCodePicker countryCodePicker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verify_mobile_number);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        submit = (Button)findViewById(R.id.submit_number);
        number = (EditText)findViewById(R.id.phone_number);
        countryCodePicker = (CountryCodePicker)findViewById(R.id.country_code_picker);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Submit Phone number");

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting cancellation before closing lets the caller tell that no number was
                // confirmed.
                VerifyMobileNumber.this.setResult(RESULT_CANCELED);
                VerifyMobileNumber.this.finish();
            }
        });

        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both parts must be non-blank; for example, code "+91" and number "9876543210"
                // are sent as "+91-9876543210", while a blank number only puts an error on the
                // field.
                if(StringChecker.isNotBlank(countryCode)) {
                    String phoneNumber = number.getText().toString();
                    if (StringChecker.isNotBlank(phoneNumber)) {
                        checkPhoneMNumber(countryCode + "-" + phoneNumber);
                    } else {
                        number.setError(getString(R.string.enter_valid_phone));

                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void checkPhoneMNumber(final String number){
        // Without a saved user that has a non-blank ID, nothing is sent and the progress bar stays
        // hidden.
        final User user = AppController.getInstance().getSavedUser();
        if(user != null && StringChecker.isNotBlank(user.getUserID())){
            progressBar.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<>();
            // Joins a fixed prefix, the user ID and the encode key with underscores; for example,
            // ID "42" and key "ab" become "encode_42_ab".
            map.put("user","encode_"+user.getUserID()+ "_" +user.getEncodeKey());
            map.put("euser","1");
            map.put("checkphone","1");
            map.put("phone",number);

            CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://api.eventsapp.example/index.php/v2/auth/", map, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    // A reply whose status is neither "0" nor "1" matches no branch, so it only
                    // hides the progress bar.
                    String status = response.optString("status");

                    if(status.equals("0")){
                           JSONObject object = response.optJSONObject("error");
                           if(object !=null){
                               // Only the first invalidData entry is read, and both its what and
                               // why must be non-blank. The two phrase checks are independent, so
                               // a why that holds both phrases shows both alerts.
                               JSONArray array = object.optJSONArray("invalidData");
                              JSONObject first = array != null ? array.optJSONObject(0) : null;
                              String what = first != null ? first.optString("what") : "";
                              String why = first != null ? first.optString("why") : "";
                              if(StringChecker.isNotBlank(what) && StringChecker.isNotBlank(why)){
                                  if(why.contains("valid phone number")){
                                      AlertDialogController.AlertDialogController(VerifyMobileNumber.this,"invalidPhone");
                                  }
                                  if(why.contains("already registered")){
                                      AlertDialogController.AlertDialogController(VerifyMobileNumber.this,"duplicateNumber");
                                  }
                              }
                           }


                    }else if(status.equals("1")){
                        // The number is written to the saved user and persisted before the result
                        // goes back, so later reads of the saved user see it.
                        Intent intent = new Intent();
                        intent.putExtra("phoneNumber",number);
                        user.setPhoneNumber(number);
                        AppController.getInstance().saveUser(user);
                        // Success is signalled with RESULT_FIRST_USER rather than RESULT_OK, so
                        // the caller must test for that code and then read the phoneNumber extra.
                        setResult(RESULT_FIRST_USER,intent);
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only hides the progress bar; no message is shown and the
                    // user can submit again.
                    progressBar.setVisibility(View.GONE);
                }
            });

            // Volley runs the request off the main thread and delivers both listeners back on the
            // main thread.
            AppController.getInstance().addToRequestQueue(customRequest);
        }
    }
}
