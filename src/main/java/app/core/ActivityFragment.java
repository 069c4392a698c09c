package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The main menu's welfare / activity page, listed while the insertCategory switch is on: the web
 * page that InsertCategoryHolder names, loaded once and kept with the page.
 */
public class ActivityFragment extends BaseFragment2 {
    public WebView webView;

    public static ActivityFragment newInstance() {
        return new ActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new SafeWebViewClient());
            webView.loadUrl(InsertCategoryHolder.getInstance().getWebUrl());
            rootView = webView;
        }
        return rootView;
    }
}
