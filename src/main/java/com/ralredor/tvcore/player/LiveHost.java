/*
 * Acts as a static bridge between the live player and the app. Commands such as seek, play, pause
 * and codec choice go to the registered LivePlayControl, while player events such as buffering,
 * stream failure or limits go out to the registered LivePlaybackCallback. Both fields are set by
 * their setters and used without null checks, so setPlayControl and setLiveHostCallback must run
 * before any forwarding call. currentUrl records the last path given to setVideoPath for error
 * logs, and getProgramInfo joins cached programs over a date range into JSON.
 */
package com.ralredor.tvcore.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralredor.tvcore.epg.Program;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.core.JsonParser2;
import app.core.LivePlaybackCallback;
import app.core.LivePlayer;
import app.core.LivePlayControl;
import app.core.LogUploader;
import app.core.ProgramCache;

@Keep
public class LiveHost {
    public static LivePlayControl sPlayController;

    public static String currentUrl;
    public static LivePlaybackCallback sLiveHostCallback;

    public static void setPlayControl(LivePlayControl controller) {
        sPlayController = controller;
    }

    public static void initSce(Context context) {

    }

    public static int getCurrentPosition() {
        return sPlayController.getCurrentPosition();
    }

    public static void seekTo(int msec) {
        sPlayController.seekTo(msec);
    }

    public static void setVideoPath(String path, Map<String, String> headers) {
        // Stored before delegating, so a later playError reports this URL.
        currentUrl = path;
        sPlayController.setVideoPath(path, headers);
    }

    public static void setVideoPath(String path,  Map<String, String> headers,int type) {
        currentUrl = path;
        sPlayController.setVideoPath(path, headers,type);
    }

    public static void toggleAspectRatio(int ratio) {
        sPlayController.toggleAspectRatio(ratio);
    }

    public static void start() {
        sPlayController.start();
    }

    public static void playError(String type, int code, String message) {
        // A null or empty URL is logged as a fixed placeholder text rather than a blank.
        String source = TextUtils.isEmpty(currentUrl) ? "play url is null" : currentUrl;
        LogUploader.logWithTime("PlayController", "playerror:" + type + "," + "index:" + code + "," + "msg:" + message + "," + "url:" + source);
    }

    public static void pause() {
        sPlayController.pause();
    }

    public static void onObtainStreamsFail() {
        sLiveHostCallback.onSourceFailed();
    }

    public static void nextChannel() {
        sLiveHostCallback.onPlayNext();
    }

    public static void setLiveHostCallback(LivePlaybackCallback callback) {
        sLiveHostCallback = callback;
    }

    public static void onPlay() {
        sLiveHostCallback.onPlay();
    }

    public static void onNegativeChangeStream(int urlEncryptState) {
        sLiveHostCallback.onSourceExpired();
    }

    public static void onStreamLimited() {
        // The channel id is logged only when a channel is current; the callback fires either way.
        if(LivePlayer.getCurrentChannel() != null) {
            LogUploader.logWithTime("PlayController", "onStreamLimited:" + LivePlayer.getCurrentChannel().getId());
        }
        sLiveHostCallback.onSourceLimited();
    }

    public static void onStreamInvalid() {
        if(LivePlayer.getCurrentChannel() != null) {
            LogUploader.logWithTime("PlayController", "onStreamInvalid:" + LivePlayer.getCurrentChannel().getId());
        }
        sLiveHostCallback.onSourceExpired();
    }

    public static void onBufferStart() {
        sLiveHostCallback.onLiveLoading();
    }

    public static void onBufferEnd() {
        sLiveHostCallback.onLiveFinish();
    }

    public static void onNextProgram(Map<String, String> map, long channelId) {
        sLiveHostCallback.onTimeShiftUpdate(map, channelId);
    }

    public static void setMediaCodec(int codec) {
        sPlayController.setMediaCodec(codec);
    }

    public static void onPlayDefaultStreams(Map<String, String> map) {
        sLiveHostCallback.showAdImageInPlayer(map);
    }

    public static void useSoftPlayer() {
        sPlayController.useSoftPlayer();
    }

    public static void useHardPlayer() {
        sPlayController.useHardPlayer();
    }

    /**
     * fromDate and toDate are millisecond times, and begin and end are day-of-year numbers; end is
     * shifted by the length of the begin year when toDate falls in a later year. Example: fromDate
     * on Dec 30 of a 365-day year gives begin 364, and toDate on Jan 2 of the next year gives end
     * 2 + 365 = 367, so the loop visits 4 days.
     */
    public static String getProgramInfo(String id, long fromDate, long toDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(fromDate);
        int begin = calendar.get(Calendar.DAY_OF_YEAR);
        int beginYear = calendar.get(Calendar.YEAR);
        int daysInBeginYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(toDate);
        int end = calendar.get(Calendar.DAY_OF_YEAR);
        if (calendar.get(Calendar.YEAR) > beginYear) {
            end += daysInBeginYear;
        }
        List result = null;
        // When the range runs backwards nothing is looked up and the result is "".
        if (end >= begin) {
            // Collect the programs of every day in the range
            for (int i = 0; i <= end - begin; i++) {
                // Each step adds whole days of milliseconds to fromDate and formats that as the
                // cache date key; days with a null or empty program list are skipped.
                Program program = ProgramCache.getInstance().getProgramOrStored(id, ProgramCache.formatDate(fromDate + i * 24L * 60 * 60 * 1000));
                if (program != null && program.getContent() != null && !program.getContent().isEmpty()) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.addAll(program.getContent());
                }
            }
        }
        // An empty result yields "" rather than an empty JSON array.
        return result == null || result.isEmpty() ? "" : JsonParser2.toJson((Object) result);
    }

    public static void onPlayTimeShiftFail() {
        sLiveHostCallback.onTimeShiftFailed();
    }

    public static void stopPlayback() {
        sLiveHostCallback.stopPlayback();
    }
}
