// Stand-in for the phone-remote TV SDK (not served by Maven): the service's shared state.
package tvsdk;

import android.os.Messenger;

public class SdkState {
    private static final SdkState instance = new SdkState();

    public boolean foreground;
    /** The remote-control service the SDK registers with; null until it is bound. */
    public Messenger remoteMessenger;
    /** Set by the app's player to receive video control messages. */
    public VideoController videoController;

    public static SdkState getInstance() {
        return instance;
    }

    /** Forgets the session's video controller when the app leaves the foreground. */
    public void reset() {
        videoController = null;
    }

    public boolean hasVideoController() {
        return videoController != null;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
