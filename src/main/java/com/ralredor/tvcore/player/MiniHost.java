/*
 * Acts as a static bridge for the mini player: commands go to the current PlayerStatus and events
 * go to the PanelActions callback. Both fields are used without null checks, so setPlayControl and
 * setMiniHostCallback must run first. mUrl holds the last video path so that start and onPlayError
 * can report it through TeaEvents.
 */
package com.ralredor.tvcore.player;

import androidx.annotation.Keep;

import java.util.Map;

import app.core.PanelActions;
import app.core.PlayerStatus;
import app.core.TeaEvents;

@Keep
public class MiniHost {
    public static PlayerStatus sPlayControl;

    public static PanelActions sMiniHostCallback;

    public static String mUrl;

    /**
     * Returns early for the same instance, so a control is never released while it stays
     * registered; any other new control, including null, first releases the old one.
     */
    public static void setPlayControl(PlayerStatus control) {
        if (sPlayControl == control) {
            return;
        }
        if (sPlayControl != null) {
            sPlayControl.release();
        }
        sPlayControl = control;
    }

    public static int getCurrentPosition() {
        return sPlayControl.getCurrentPosition();
    }

    public static void seekTo(int position) {
        sPlayControl.seekTo(position);
    }

    public static void setVideoPath(String uriPath, Map<String, String> headers) {
        mUrl = uriPath;
        sPlayControl.setVideoPath(uriPath, headers);
    }

    public static void setVideoPath(String uriPath, Map<String, String> headers,int type) {
        mUrl = uriPath;
        sPlayControl.setVideoPath(uriPath, headers,type);
    }

    public static void start() {
        // The success event is sent before start is called, so it is already reported if start
        // then throws.
        TeaEvents.reportAlbumPlay("成功", mUrl, "", -1);
        sPlayControl.start();
    }

    public static void pause() {
        sPlayControl.pause();
    }

    public static void setMediaCodec(int mediaCodec) {
        sPlayControl.setMediaCodec(mediaCodec);
    }

    public static void onPlayNext(boolean isShowSelectEpisode, int seriesCurrentPosition) {
        sMiniHostCallback.onStateChanged(isShowSelectEpisode, seriesCurrentPosition);
    }

    public static void setMiniHostCallback(PanelActions callback) {
        sMiniHostCallback = callback;
    }

    public static void onPlay() {
        sMiniHostCallback.onShow();
    }

    public static void onPlayError(int what, String msg) {
        // Reports the failure with its code and message, then passes both to the callback.
        TeaEvents.reportAlbumPlay("失败", mUrl, msg, what);
        sMiniHostCallback.onResult(what, msg);
    }

    public static void onBufferStart() {
        sMiniHostCallback.onReset();
    }

    public static void onBufferEnd() {
        sMiniHostCallback.onHide();
    }

    public static void stopPlayback() {
        sMiniHostCallback.onCancel();
    }

    public static void toggleAspectRatio(int aspectRatio) {
        sPlayControl.toggleAspectRatio(aspectRatio);
    }

    public static void useSoftPlayer() {
        sPlayControl.useSoftPlayer();
    }

    public static void useHardPlayer() {
        sPlayControl.useHardPlayer();
    }

    /**
     * Returns null before any control is set, or after null was set.
     */
    public static PlayerStatus getPlayControl() {
        return sPlayControl;
    }
}
