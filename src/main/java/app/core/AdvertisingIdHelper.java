/*
 * Returns the device's advertising ID, asking Google Play services once and caching the answer in
 * a static volatile field. A successful live lookup is written to the "google_aid" preference when
 * it differs from the stored value. A failed or empty lookup falls back to that stored value
 * instead.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdHelper {

    public static volatile String cachedAdvertisingId;

    public static String getAdvertisingId(Context context, HeaderBuilder headerBuilder) {
        // Double-checked: the lock is taken only while nothing is cached, and the value is checked
        // again inside it so that concurrent first callers run one lookup. If both the lookup and
        // the preference give nothing, the empty result is cached and the next call tries again.
        if (TextUtils.isEmpty(cachedAdvertisingId)) {
            synchronized (AdvertisingIdHelper.class) {
                if (!TextUtils.isEmpty(cachedAdvertisingId)) {
                    return cachedAdvertisingId;
                }
                String idTemp = null;
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (advertisingIdInfo != null) {
                        idTemp = advertisingIdInfo.getId();
                    }
                } catch (Throwable t) {
                    // Missing-class errors, which occur when the Play services library isn't on
                    // the classpath, are swallowed silently. Other failures are printed, and in
                    // both cases idTemp stays null.
                    if (!(t instanceof ClassNotFoundException) && !(t instanceof NoClassDefFoundError)) {
                        t.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(idTemp)) {
                    idTemp = headerBuilder.preferences.getString("google_aid", null);
                } else {
                    if (!(TextUtils.equals(headerBuilder.preferences.getString("google_aid", null), idTemp))) {
                        if (!TextUtils.isEmpty(idTemp) && context != null) {
                            headerBuilder.preferences.edit().putString("google_aid", idTemp).apply();
                        }
                    }
                }
                cachedAdvertisingId = idTemp;
            }
        }
        return cachedAdvertisingId;
    }
}
