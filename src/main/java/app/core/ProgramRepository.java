package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Source of the EPG JSON of one channel and day (yyyyMMdd). The player plugin serves it; each
 * answer is kept in files/program so it can be read back without the plugin.
 */
public class ProgramRepository {

    public static ProgramRepository instance = new ProgramRepository();

    public Context context;

    public static ProgramRepository getInstance() {
        return instance;
    }

    /**
     * Called once the plugin has started; requests before that fail.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Asks the plugin on a background thread. The listener is called on that thread: onSuccess
     * with the JSON, or onFailure when there is none.
     */
    public void requestJson(final String channelId, final String date, final ResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                if (context != null) {
                    try {
                        json = PluginManager.getProgramJson(channelId, date);
                    } catch (Exception e) {
                        Logger2.e("ProgramRepository", "", e);
                    }
                }
                if (TextUtils.isEmpty(json)) {
                    listener.onFailure();
                    return;
                }
                try {
                    FileUtils.writeString(json, getCacheFile(channelId, date));
                } catch (Exception e) {
                    Logger2.e("ProgramRepository", "", e);
                }
                listener.onSuccess(json);
            }
        }).start();
    }

    /**
     * The JSON last received for the channel and day, or null.
     */
    public String getCachedJson(String channelId, String date) {
        if (context == null) {
            return null;
        }
        File file = getCacheFile(channelId, date);
        return file.isFile() ? FileTextUtils.readText(file) : null;
    }

    public final File getCacheFile(String channelId, String date) {
        File dir = new File(context.getFilesDir(), "program");
        dir.mkdirs();
        return new File(dir, channelId + "-" + date + ".json");
    }
}
