package app.core;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings the app's web pages need (script, storage, no zoom) and their release.
 */
public class WebViewHelper {

    public static void prepare(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setFocusable(true);
    }

    /** Stops the page and drops what it registered, before the view is destroyed. */
    public static void release(WebView webView) {
        webView.stopLoading();
        webView.removeJavascriptInterface("JSAndroidInterface");
        webView.setWebChromeClient(null);
        webView.loadUrl("about:blank");
    }
}
