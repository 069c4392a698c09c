/*
 * Loads the URL passed through start into a WebView that fills the screen, with JavaScript on.
 */
package com.ralredor.newlive.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.core.SafeWebViewClient;

/**
 * Shows one web page full screen, for pushes and banners that jump to a URL. BACK goes back in
 * the page's history first.
 */
public class WebActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Android requires a new task when an activity is started from a context that is not
        // itself an activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SafeWebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Steps back through the pages the user has followed before BACK finally closes the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
