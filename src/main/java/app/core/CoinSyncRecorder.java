/*
 * Stores the time of the last temp-coin exchange in the COIN_SYNC preferences under sync_time,
 * through one lazily created instance.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when the temp coins were last exchanged into the balance (server time, ms).
 */
public class CoinSyncRecorder {
    public static CoinSyncRecorder instance;
    public final SharedPreferences prefs;

    public CoinSyncRecorder(Context context) {
        // The application context is used, so the instance does not hold on to the caller's
        // context.
        prefs = context.getApplicationContext().getSharedPreferences("COIN_SYNC", Context.MODE_PRIVATE);
    }

    public static synchronized CoinSyncRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new CoinSyncRecorder(context);
        }
        return instance;
    }

    public void saveSyncTime(long time) {
        // apply writes to disk in the background, and prefs returns the new value at once.
        prefs.edit().putLong("sync_time", time).apply();
    }
}
