package app.core;

import com.ralredor.newlive.main.LiveApplication;

/**
 * Stops what plays outside the activities before the app's process ends, on exit or restart.
 */
public class ExitHelper {

    private static final ExitHelper instance = new ExitHelper();

    public static ExitHelper getInstance() {
        return instance;
    }

    /**
     * Stops the plugin's playback and releases the shared media player.
     */
    public void release() {
        PluginManager.shutDown();
        MediaPlayerHolder.getInstance(LiveApplication.getAppContextInstance()).release();
    }
}
