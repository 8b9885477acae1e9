/*
 * Shows a web address passed in the intent inside a WebView, under a toolbar titled from the
 * intent, with a spinner while the first page loads. The up arrow finishes the activity, while the
 * back key first steps back through the WebView's history.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.baseActivity.BaseActivity;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

/**
 * Shows the "url" extra in a WebView under the "headline" extra: documents and the event's web
 * tabs, each loaded from its own address.
 */
public class OpenPDF extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // A missing or blank headline leaves the toolbar title empty.
        String headline = getIntent().getStringExtra("headline");
        toolbar.setTitle(StringChecker.isNotBlank(headline) ? headline : "");
        setSupportActionBar(toolbar);
        // This is non-null only because setSupportActionBar ran on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra("url");

        // The spinner is hidden by onPageFinished and nothing shows it again, so later links
        // followed inside the WebView load without it.
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Back goes through the pages opened inside the WebView before leaving.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
