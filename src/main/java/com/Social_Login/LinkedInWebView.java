// Stand-in note: the LinkedIn sign-in provider cannot be had in this build. This screen's OAuth
// handling is real, but the provider's side (sign-in page, token answer) is a plain stand-in: the
// provider's host is served by the stand-in server, and the client id/secret are placeholders.
package com.Social_Login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.network.CustomRequest;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * LinkedIn OAuth in a WebView, opened for result 4010 by Login. The sign-in page redirects to the
 * app's redirect URI with a code, which is exchanged for an access token; the token comes back
 * with RESULT_OK as "access_token". A refused or failed sign-in answers RESULT_CANCELED.
 */
public class LinkedInWebView extends AppCompatActivity {

    private static final String CLIENT_ID = "YOUR_LINKEDIN_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_LINKEDIN_CLIENT_SECRET";
    private static final String REDIRECT_URI = "https://events-app.example/linkedin/callback";
    private static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
    private static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken";

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Made anew for each screen, so an answer started from another screen never matches.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        toolbar.setTitle(getString(R.string.linkedin_login_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with the up arrow counts as a refused sign-in.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The state comes back with the code and shows the answer belongs to this request.
        state = UUID.randomUUID().toString();
        // Uri.encode turns the space in the scope into %20 and escapes the ':' and '/' of the
        // redirect.
        String authorizationUrl = AUTHORIZATION_URL + "?response_type=code&client_id=" + CLIENT_ID
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&state=" + state
                + "&scope=" + Uri.encode("r_liteprofile r_emailaddress");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the redirect is caught here; every other page, including the sign-in pages,
                // loads in the WebView (false).
                if (url.startsWith(REDIRECT_URI)) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");
                    // A wrong or missing state, or no code, as when the user refuses, ends the
                    // screen as cancelled.
                    if (state.equals(uri.getQueryParameter("state")) && StringChecker.isNotBlank(code)) {
                        requestAccessToken(code);
                    } else {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    // true keeps the WebView from loading the redirect address itself.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, so the bar shown before loadUrl goes once the first
                // page is in.
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(authorizationUrl);
    }

    private void requestAccessToken(String code) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // The code is exchanged as a form POST, and redirect_uri must equal the one in the sign-in
        // URL.
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("redirect_uri", REDIRECT_URI);
        params.put("client_id", CLIENT_ID);
        params.put("client_secret", CLIENT_SECRET);

        CustomRequest request = new CustomRequest(Request.Method.POST, ACCESS_TOKEN_URL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Intent intent = new Intent();
                        // optString gives "" when the answer holds no access_token, and that still
                        // returns RESULT_OK.
                        intent.putExtra("access_token", response.optString("access_token"));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LinkedInWebView.this, new BaseActivity().getMessage(error), Toast.LENGTH_SHORT).show();
                // The toast shows the failure; the caller only sees RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
