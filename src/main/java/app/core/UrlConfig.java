package app.core;

import android.content.Context;

/**
 * Opens the store of the API address that ApiUrlBuilder puts into the ad, boot-channel and
 * exit-retain URLs.
 */
public class UrlConfig {

    public static void init(Context context) {
        ApiUrlBuilder.apiCompatManager = new PrefStore(context, "api_compat_mgr");
    }
}
