package app.core;

import android.content.Context;

import com.ralredor.newlive.web.WebActivity;

/**
 * What a page shown in the app's WebView may call (registered as a JavaScript interface): key
 * events, leaving the page, giving up focus, jumping and reporting success; each page's bridge
 * says what they do. openPage opens another web page in the app's web screen.
 */
public abstract class BaseJsInterface {
    public final Context context;

    public BaseJsInterface(Context context) {
        this.context = context;
    }

    public abstract void onKeyDown(String key);

    public abstract void onKeyUp(String key);

    public abstract void exit();

    public abstract void disFocus();

    public abstract void jump(String value);

    public abstract void showSuccess();

    /** Opens the url in the web screen; the title names the page in the log. */
    public void openPage(String url, String title) {
        Logger2.debug("BaseJsInterface", "open " + title + ": " + url);
        WebActivity.start(context, url);
    }
}
