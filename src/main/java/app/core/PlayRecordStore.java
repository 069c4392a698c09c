package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When a channel was last played, for the main menu's choice of where to focus; -1 when never.
 */
public class PlayRecordStore {
    public static PlayRecordStore instance;
    public final SharedPreferences prefs;

    public PlayRecordStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("play_record", Context.MODE_PRIVATE);
    }

    public static synchronized PlayRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecordStore(context);
        }
        return instance;
    }

    public long getLastTime() {
        return prefs.getLong("last_time", -1L);
    }
}
