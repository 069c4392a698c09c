package app.core;

import androidx.fragment.app.FragmentManager;

/**
 * Commands for a playback view: hide, reset and fullscreen switching.
 */
public interface PlaybackController3 {
    void hide();

    void reset();

    void setFullscreen(boolean fullScreen);

    /**
     * Returns the {@link FragmentManager} for this controller.
     */
    FragmentManager getOverlay();
}
