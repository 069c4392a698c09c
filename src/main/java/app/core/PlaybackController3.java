package app.core;

/**
 * Commands for a playback view: hide, reset and fullscreen switching.
 */
public interface PlaybackController3 {
    void hide();

    void reset();

    void setFullscreen(boolean fullScreen);

    /**
     * Returns the {@link DialogHost} for this controller.
     */
    DialogHost getOverlay();
}
