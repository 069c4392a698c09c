/*
 * JavaScript bridge that relays page calls to a JsPresenter held through a weak reference, so the
 * bridge doesn't keep the presenter alive. Each relayed call posts a Runnable to the presenter's
 * WebView, because JavascriptInterface methods run off the UI thread. The Runnable reads the
 * reference again before calling the ready, exit, focus-loss or jump handler.
 */
package app.core;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class JsBridge extends BaseJsInterface {

    public WeakReference<JsPresenter> hostRef;

    public JsBridge(Context context, JsPresenter jsPresent) {
        super(context);
        hostRef = new WeakReference<JsPresenter>(jsPresent);
    }

    @Override
    @JavascriptInterface
    public void onKeyDown(String code) {

    }

    @Override
    @JavascriptInterface
    public void onKeyUp(String code) {

    }

    @JavascriptInterface
    public void ready() {
        // The reference is checked before posting and again inside run, because the presenter may
        // be collected between the two. If it is gone, the call is dropped.
        if (hostRef != null && hostRef.get() != null) {
            hostRef.get().webView.post(new Runnable() {
                @Override
                public void run() {
                    JsPresenter host = hostRef.get();
                    if (host != null) {
                        host.onReady();
                    }
                }
            });
        }
    }

    @Override
    @JavascriptInterface
    public void exit() {
        if (hostRef != null && hostRef.get() != null) {
            hostRef.get().webView.post(new Runnable() {
                @Override
                public void run() {
                    JsPresenter host = hostRef.get();
                    if (host != null) {
                        host.onExit();
                    }
                }
            });
        }
    }

    @Override
    @JavascriptInterface
    public void disFocus() {
        if (hostRef != null && hostRef.get() != null) {
            hostRef.get().webView.post(new Runnable() {
                @Override
                public void run() {
                    JsPresenter host = hostRef.get();
                    if (host != null) {
                        host.onDisFocus();
                    }
                }
            });
        }
    }

    @Override
    @JavascriptInterface
    public void jump(final String tag) {
        // The tag is final so that the posted Runnable can pass it to jumpTo later.
        if (hostRef == null || hostRef.get() == null) {
            return;
        }
        hostRef.get().webView.post(new Runnable() {
            @Override
            public void run() {
                JsPresenter host = hostRef.get();
                if (host != null) {
                    host.jumpTo(tag);
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showSuccess() {
        if (hostRef != null && hostRef.get() != null) {
            WebView webView = hostRef.get().webView;
        }
    }

}
