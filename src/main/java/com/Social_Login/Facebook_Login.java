// Stand-in for the Facebook sign-in, which this build cannot have: no Facebook call is made; the
// person types the email and name the provider would have returned.
package com.Social_Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.utils.StringChecker;
import com.valvinia.eapp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Opened for a result with "fblogin"=true. Continue answers result 1001 with "callBack", the
 * provider's profile as JSON (id, name, email), which Login posts as metadata and SettingFragment
 * links by its id; Cancel answers 1002.
 */
public class Facebook_Login extends AppCompatActivity {

    private EditText etEmail;
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_login);

        etEmail = (EditText) findViewById(R.id.fb_email);
        etName = (EditText) findViewById(R.id.fb_name);
        Button continueButton = (Button) findViewById(R.id.fb_continue);
        Button cancelButton = (Button) findViewById(R.id.fb_cancel);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etEmail.getText().toString().trim();
                // Only a well-formed email goes on; otherwise the error stays on the field and no
                // result is set.
                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    etEmail.setError(getString(R.string.error_for_email));
                    return;
                }
                JSONObject callBack = new JSONObject();
                // Lowercasing with Locale.ENGLISH keeps the id the same whatever the device
                // language. Masking with 0x7fffffff drops the sign bit, so a hash of -5 gives
                // 2147483643.
                try {
                    // The same email always gives the same id, as one account would.
                    callBack.put("id", String.valueOf(email.toLowerCase(Locale.ENGLISH).hashCode() & 0x7fffffff));
                    callBack.put("email", email);
                    // name is left out of the JSON when blank, not sent empty.
                    if (StringChecker.isNotBlank(etName.getText().toString().trim())) {
                        callBack.put("name", etName.getText().toString().trim());
                    }
                } catch (JSONException e) {
                    // 1003 is neither Continue's 1001 nor Cancel's 1002.
                    setResult(1003);
                    finish();
                    return;
                }
                Intent intent = new Intent();
                // Sent as one JSON text rather than separate extras, so callers parse it.
                intent.putExtra("callBack", callBack.toString());
                setResult(1001, intent);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1002);
                finish();
            }
        });
    }
}
