// Stand-in for the phone-remote TV SDK (not served by Maven): what the app's player implements for video control messages.
package tvsdk;

public interface VideoController {
    void onPlay();

    void onPause();

    void onSeek(int position);

    void onResolutionChanged(int resolution);

    void onSpeedChanged(int speed);

    void onAspectRatioChanged(VideoControl.AspectRatio aspectRatio);
}
