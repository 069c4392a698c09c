package app.core;

import java.util.Map;

/**
 * What the player plugin drives through LiveHost and MiniHost: the stream to play and the
 * player's controls.
 */
public interface PlayerStatus {
    void setVideoPath(String path, Map<String, String> headers);

    void setVideoPath(String path, Map<String, String> headers, int playerType);

    void release();

    int getCurrentPosition();

    void seekTo(int msec);

    void start();

    void pause();

    void setMediaCodec(int codec);

    void toggleAspectRatio(int ratio);

    void useSoftPlayer();

    void useHardPlayer();
}
