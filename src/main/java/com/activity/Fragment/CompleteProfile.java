/*
 * Collects name, company, designation and city, validates them and posts them to the auth update.
 * The stored user is read once in onCreate to prefill the form. The city suggestion list supplies
 * the place id, and the save button runs the checks before calling saveProfile. On a good reply
 * the returned fields are written back into the same user object, which is saved through
 * AppController before the activity finishes with RESULT_OK.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.activity.AppController;
import com.adapter.PlaceAutoCompleteAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.model.GooglePlaceDetailHolder;
import com.model.User;
import com.network.CustomRequest;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the profile fields that attending needs (name, company, designation, city), saves
 * them with the same auth update as EditProfile and finishes with RESULT_OK. Backing out leaves
 * RESULT_CANCELED.
 */
public class CompleteProfile extends BaseActivity {

    private EditText etName;
    private EditText etCompany;
    private EditText etDesignation;
    private AutoCompleteTextView actvCity;
    private Button saveButton;
    private PlaceAutoCompleteAdapter placeAutoCompleteAdapter;
    private User user;
    /**
     * Sent as place_id; it starts as the stored user's city id and changes only when a suggestion
     * is picked, so typing city text alone keeps the earlier id.
     */
    private String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        etName = (EditText) findViewById(R.id.name);
        etCompany = (EditText) findViewById(R.id.company);
        etDesignation = (EditText) findViewById(R.id.designation);
        actvCity = (AutoCompleteTextView) findViewById(R.id.actv_loaction);
        saveButton = (Button) findViewById(R.id.save_profile);

        toolbar.setTitle(getString(R.string.complete_profile));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only non-blank stored values are copied in, so the layout's own empty state or hint
        // stays for missing ones.
        user = AppController.getInstance().getSavedUser();
        cityId = user.getCityID();
        if (StringChecker.isNotBlank(user.getUserName())) {
            etName.setText(user.getUserName());
        }
        if (StringChecker.isNotBlank(user.getCompanyName())) {
            etCompany.setText(user.getCompanyName());
        }
        if (StringChecker.isNotBlank(user.getDesignation())) {
            etDesignation.setText(user.getDesignation());
        }
        if (StringChecker.isNotBlank(user.getCityName())) {
            actvCity.setText(user.getCityName());
        }

        // The city must be picked from the city search, which gives the place id the server
        // takes.
        placeAutoCompleteAdapter = new PlaceAutoCompleteAdapter(getBaseContext());
        actvCity.setAdapter(placeAutoCompleteAdapter);
        actvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's items are GooglePlaceDetailHolder objects; the shown text becomes
                // the description and cityId the matching place id.
                GooglePlaceDetailHolder item = (GooglePlaceDetailHolder) adapterView.getItemAtPosition(i);
                actvCity.setText(item.getDescrpition());
                cityId = item.getPlaceid();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one field shows
                // an error; with both name and company blank, only name is marked.
                if (StringChecker.isBlank(etName.getText().toString().trim())) {
                    etName.setError(getString(R.string.name_error));
                } else if (StringChecker.isBlank(etCompany.getText().toString().trim())) {
                    etCompany.setError(getString(R.string.enter_company_error));
                } else if (StringChecker.isBlank(etDesignation.getText().toString().trim())) {
                    etDesignation.setError(getString(R.string.enter_designation_error));
                } else if (StringChecker.isBlank(actvCity.getText().toString().trim()) || StringChecker.isBlank(cityId)) {
                    actvCity.setError(getString(R.string.enter_city_error));
                } else {
                    saveProfile();
                }
            }
        });
    }

    /**
     * Posts the form to the auth endpoint as EditProfile's update does, then stores the user the
     * server returns.
     */
    private void saveProfile() {
        String url = "https://api.events.example/index.php/v2/auth/" + "?Screen=Complete_Profile&User_id=" + user.getUserID() + "&action=Update_Details" + AppController.getInstance().withoutQuestion("abc");

        // Not cancelable, so the form cannot be sent twice while a request runs; both reply paths
        // dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait_text));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Map<String, String> parameters = new HashMap<>();
        parameters.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        parameters.put("meinfo", "YOUR_MEINFO_KEY");
        // Built from the stored id and encode key: id 42 with key k9 gives "encode_42_k9".
        parameters.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        parameters.put("euser", "1");
        // These are the same trimmed values the validation checked.
        parameters.put("name", etName.getText().toString().trim());
        parameters.put("company", etCompany.getText().toString().trim());
        parameters.put("designation", etDesignation.getText().toString().trim());
        parameters.put("place_id", cityId);

        CustomRequest req = new CustomRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                JSONObject userData = response.optJSONObject("userData");
                // Anything but status "1" with a userData object counts as failure; the form stays
                // open so the user can try again.
                if (!response.optString("status").equals("1") || userData == null) {
                    Toast.makeText(CompleteProfile.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the reply has no encodeuser, the current key is kept through the optString
                // fallback.
                user.setEncodeKey(response.optString("encodeuser", user.getEncodeKey()));
                user.setUserName(userData.optString("name"));
                user.setCompanyName(userData.optString("userCompany"));
                user.setDesignation(userData.optString("designation"));
                // The city id is the one that was sent, not a value read from the reply.
                user.setCityID(cityId);
                user.setCityName(userData.optString("cityName"));
                user.setCountryName(userData.optString("countryName"));
                AppController.getInstance().saveUser(user);

                // The result is set before finish so the caller sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(CompleteProfile.this, getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }
}
