/*
 * Opens the "url" extra either in an in-app WebView under a toolbar or hands it to an outside app.
 * The toolbar title is a fixed demo-booking label when the URL contains either of two fixed
 * strings; otherwise it is the "name" extra, or empty. Facebook links are rewritten by
 * getFacebookPageURL, and PDF links are sent unchanged; both go to an ACTION_VIEW intent, after
 * which the activity finishes. Any other URL loads with JavaScript enabled, and the progress bar
 * hides when a page finishes.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.baseActivity.BaseActivity;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

public class WebViewOpen extends BaseActivity {

    private WebView webView;
    private Toolbar toolbar;
    private String urlLink;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        webView = (WebView)findViewById(R.id.webView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The progress bar is shown here and hidden once the page has finished loading.
        progressBar.setVisibility(View.VISIBLE);

        // The toolbar is made visible before it becomes the action bar, so the title and up arrow
        // show even if the layout hid it.
        if(toolbar.getVisibility() == View.GONE){
            toolbar.setVisibility(View.VISIBLE);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(getIntent() != null){
            urlLink = getIntent().getStringExtra("url");
            // These are substring checks, so either string matches anywhere in the URL, including
            // in the path or query.
            if(urlLink.contains("eventsapp.example") || urlLink.contains("requestdemo.typeform.com"))
                toolbar.setTitle("Book your demo");
            else {
                String name = getIntent().getStringExtra("name");
                if (StringChecker.isNotBlank(name)) {
                    toolbar.setTitle(name);

                } else {
                    toolbar.setTitle("");
                }
            }

            // The Facebook check runs before the PDF check, so a Facebook URL that ends in ".pdf"
            // still goes through getFacebookPageURL.
            if(urlLink.contains("www.facebook.com")){
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(getFacebookPageURL(getBaseContext(), urlLink)));
                startActivity(webIntent);
                finish();
            }else {
                // URLs ending in ".pdf" hide the WebView and the progress bar and, like Facebook
                // links, are opened in an outside viewer.
                if (urlLink.endsWith(".pdf")) {
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink)));
                    finish();
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webView.getSettings().setJavaScriptEnabled(true);
                    // With this client set, links tapped in the page load inside this WebView, and
                    // the progress bar is hidden after each page finishes.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    webView.loadUrl(urlLink);
                    webView.setHorizontalScrollBarEnabled(false);
                }
            }
        }
    }

    public String getFacebookPageURL(Context context, String urlLink) {
        String FACEBOOK_URL = urlLink;
        String FACEBOOK_PAGE_ID = "Facebook";
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else {
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }
}
