package app.core;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * The WebChromeClient of the app's web views: page console messages go to the log.
 */
public class DefaultWebChromeClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Logger2.debug("WebView", message.message());
        return true;
    }
}
