/*
 * Tracks one channel-playback session in static fields and sends its analytics events through
 * TeaTracker. startChannelPlay closes any previous session, then records the source, its numeric
 * code, a server-time start stamp and an uptime stamp. setChannelInfo supplies the channel fields,
 * setPlayState sends an ergodic event with each new state, and markPlaySuccess records when
 * playback first succeeds. endPlayback sends the exit event, plus an effective-play event after
 * ten seconds of successful playback, and resetState clears the session while carrying its end and
 * play states into startState and lastPlayState. All fields are public statics shared by every
 * caller.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPlayTracker {

    /**
     * Set only by resetState, from playState, so between sessions it holds the ended session's
     * last play state; it is empty before the first reset.
     */
    public static String lastPlayState = "";

    /**
     * Set by resetState from endState, so it holds how the previous session ended; it starts with
     * the same label endState starts with.
     */
    public static String startState = "没有起播";

    public static String getChannelPlaySource() {
        return channelPlaySource;
    }

    public static int getSourceCode() {
        return sourceCode;
    }

    public static String getStartState() {
        return startState;
    }

    public static String getLastPlayState() {
        return lastPlayState;
    }


    /**
     * Runs at most once per session: the first call stores the uptime in effectiveStartTime, and
     * later calls return early until resetState puts it back to -1.
     */
    public static void markPlaySuccess() {
        if(effectiveStartTime > 0) {
            return;
        }
        setEndState("播放成功");
        effectiveStartTime = SystemClock.uptimeMillis();
        // playDuration receives the server timestamp of this first success, and reportPlayExit
        // sends that value unchanged as channelpaly_playtime.
        playDuration = AppConfig2.getInstance().getServerTime();
    }

    /**
     * An empty channelId means setChannelInfo was never called for this session, so nothing is
     * reported, but the state is still reset.
     */
    public static void endPlayback() {
        if (!TextUtils.isEmpty(channelId)) {
            reportPlayExit();
        }
        // The reset comes after the report so the exit event still reads this session's fields.
        resetState();
    }

    /**
     * endState and playState are copied into startState and lastPlayState before they are cleared;
     * doing the copies after the clearing would carry empty values forward. Timestamps go back to
     * -1, which reportPlayExit treats as no successful start, and endState returns to its initial
     * label.
     */
    public static void resetState() {
        startState = endState;
        lastPlayState = playState;

        channelPlaySource = "未知";
        sourceCode = 0;

        channelName = "";
        channelId = "";
        channelTag = "";
        channelGroupName = "";
        channelGroupId = "";
        playState = "";
        programList = "";
        channelFrom = "";
        playStartTime = -1;
        holdStartTime = -1;
        effectiveStartTime = -1;
        playDuration = -1;
        isGw = false;

        endState = "没有起播";
    }


    /**
     * Sends nothing when no channel id has been set; a JSONException while building the payload
     * drops the event without any report.
     */
    public static void reportChannelErgodic() {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("channelplay_source", channelPlaySource);
            params.put("channel_group_name", channelGroupName);
            params.put("channel_group_id", channelGroupId);
            params.put("channel_name", channelName);
            params.put("channel_id", channelId);
            params.put("channel_tag", channelTag);
            params.put("channel_from", channelFrom);
            params.put("program_list", programList);
            params.put("play_state", playState);
            params.put("is_gw", isGw ? "是" : "否");
            TeaTracker.track("channelpaly_ergodic_new", params);
        } catch (JSONException ignored) {
        }
    }


    /**
     * 埋点：播放退出
     */
    public static void reportPlayExit() {
        // The session end is stamped in server time, while the elapsed times are measured on
        // uptime, a monotonic clock since boot.
        long playEndTimeStamp = AppConfig2.getInstance().getServerTime();
        long uptimeMillis = SystemClock.uptimeMillis();
        String isEffectiveExit = "否";
        long effectivePlayTime = 0;
        // Effective time is whole seconds since markPlaySuccess, truncated. With
        // effectiveStartTime 5000 and uptime 17500 it is 12, so the effective event fires and the
        // exit is flagged; with 9999 ms elapsed it is 9 and only the exit event goes out. When
        // markPlaySuccess never ran the field is -1, the time stays 0 and the flag keeps its
        // negative value.
        if (effectiveStartTime >= 0) {
            effectivePlayTime = (uptimeMillis - effectiveStartTime) / 1000L;
            if (effectivePlayTime >= 10) {
                isEffectiveExit = "是";

                try {
                    JSONObject jsonObject = new JSONObject();
                    // An empty source is replaced by the default label in the field itself, so the
                    // exit event below sends that label too.
                    if (TextUtils.isEmpty(channelPlaySource)) {
                        channelPlaySource = "未知";
                    }
                    jsonObject.put("channelplay_source", channelPlaySource);
                    jsonObject.put("channel_group_name", channelGroupName);
                    jsonObject.put("channel_group_id", channelGroupId);
                    jsonObject.put("channel_name", channelName);
                    jsonObject.put("channel_id", channelId);
                    jsonObject.put("channel_tag", channelTag);
                    jsonObject.put("channel_from", channelFrom);
                    jsonObject.put("program_list", programList);
                    jsonObject.put("play_state", playState);
                    jsonObject.put("is_gw", isGw ? "是" : "否");
                    TeaTracker.track("channelpaly_effective_new", jsonObject);
                } catch (JSONException ignored) {
                }
            }
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channelplay_source", channelPlaySource);
            jsonObject.put("channel_group_name", channelGroupName);
            jsonObject.put("channel_group_id", channelGroupId);
            jsonObject.put("channel_name", channelName);
            jsonObject.put("channel_id", channelId);
            jsonObject.put("channel_tag", channelTag);
            jsonObject.put("channel_from", channelFrom);
            jsonObject.put("channelpaly_starttime", playStartTime);
            jsonObject.put("channelpaly_endtime", playEndTimeStamp);
            jsonObject.put("channelpaly_playtime", playDuration);
            // Hold time is whole seconds since startChannelPlay stored holdStartTime.
            jsonObject.put("channelpaly_holdtime", (uptimeMillis - holdStartTime) / 1000L);
            jsonObject.put("channelpaly_time", effectivePlayTime);
            // The flag is positive only when the effective event above was sent.
            jsonObject.put("ergodic_exit", isEffectiveExit);
            jsonObject.put("play_state", playState);
            jsonObject.put("end_state", endState);
            jsonObject.put("is_gw", isGw ? "是" : "否");
            TeaTracker.track("channelpaly_exit_new", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Maps a play-source label to a numeric code, returning 0 for null, empty or unrecognised
     * labels. Any label that starts with the label case 24 matches returns 24 before the switch,
     * so that label followed by extra text still maps to 24. The switch itself compares whole
     * strings with equals, so every other label must match exactly.
     */
    public static int parseSourceCode(String channelPlaySource) {
        int code = 0;
        if (TextUtils.isEmpty(channelPlaySource)) {
            return code;
        }

        if (!TextUtils.isEmpty(channelPlaySource) && channelPlaySource.startsWith("广告推荐频道")) {
            return 24;
        }

        switch (channelPlaySource) {
            case "启动":
                code = 1;
                break;
            case "上下键":
                code = 2;
                break;
            case "数字键":
                code = 3;
                break;
            case "下线推荐频道":
                code = 4;
                break;
            case "下线下一个":
                code = 5;
                break;
            case "下线指定频道":
                code = 6;
                break;
            case "语音上下键":
                code = 7;
                break;
            case "语音数字":
                code = 8;
                break;
            case "语音id":
                code = 9;
                break;
            case "语音名称":
                code = 10;
                break;
            case "频道列表":
                code = 11;
                break;
            case "自建清理":
                code = 12;
                break;
            case "自建刷新":
                code = 13;
                break;
            case "流量提示":
                code = 14;
                break;
            case "网络断开":
                code = 15;
                break;
            case "频道刷新":
                code = 16;
                break;
            case "退出推荐":
                code = 17;
                break;
            case "时移":
                code = 18;
                break;
            case "回看":
                code = 19;
                break;
            case "抢先看":
                code = 20;
                break;
            case "源失效下一个":
                code = 21;
                break;
            case "投屏下一个":
                code = 22;
                break;
            case "专享解锁下一个":
                code = 23;
                break;
            case "广告推荐频道":
                code = 24;
                break;
            case "投屏解锁成功":
                code = 25;
                break;
            case "取消收藏":
                code = 26;
                break;
            case "购物任务":
                code = 27;
                break;
            case "回看返回直播":
                code = 28;
                break;
            case "回看失败返回直播":
                code = 29;
                break;
            case "轮播推荐播放":
                code = 30;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * The previous session ends first, so its exit event reports the old fields and the reset
     * clears them. Storing the new source before this call would send it with the old session and
     * then lose it to the reset.
     */
    public static void startChannelPlay(String channelPlaySource) {
        endPlayback();
        ChannelPlayTracker.channelPlaySource = channelPlaySource;
        sourceCode = parseSourceCode(channelPlaySource);
        // The start is stamped in server time for the report and in uptime for the hold-time
        // calculation.
        playStartTime = AppConfig2.getInstance().getServerTime();
        holdStartTime = SystemClock.uptimeMillis();
    }

    public static void setEndState(String endState) {
        ChannelPlayTracker.endState = endState;
    }

    /**
     * Each call sends an ergodic event carrying the new state, but only once a channel id is set.
     */
    public static void setPlayState(String playState) {
        ChannelPlayTracker.playState = playState;
        reportChannelErgodic();
    }

    /**
     * The channelId stored here gates reporting: endPlayback and reportChannelErgodic send nothing
     * while it is null or empty. These values stay until resetState.
     */
    public static void setChannelInfo(String channelName, String channelId,
                                      String channelTag,
                                      String channelGroupName,
                                      String channelGroupId, String programList,
                                      String channelFrom,
                                      boolean isGw) {
        ChannelPlayTracker.channelName = channelName;
        ChannelPlayTracker.channelId = channelId;
        ChannelPlayTracker.channelTag = channelTag;
        ChannelPlayTracker.channelGroupName = channelGroupName;
        ChannelPlayTracker.channelGroupId = channelGroupId;
        ChannelPlayTracker.programList = programList;
        ChannelPlayTracker.channelFrom = channelFrom;
        ChannelPlayTracker.isGw = isGw;
    }

    public static String channelPlaySource = "未知";

    public static String channelName = "", channelId = "", channelTag = "";

    public static String channelGroupName = "", channelGroupId = "";

    public static String playState = "", endState = "没有起播";

    public static String programList = "";

    public static String channelFrom = "";

    /**
     * Code from parseSourceCode for the current source; it is 0 when the source is unknown or
     * after a reset.
     */
    public static int sourceCode = 0;

    public static boolean isGw = false;
    //起播时间戳
    public static long playStartTime = -1;
    //频道起播时间使用
    public static long holdStartTime = -1;
    /**
     * Uptime in ms of the first markPlaySuccess in this session, or -1 until then.
     */
    public static long effectiveStartTime = -1;
    //频道播放时间（ms）
    public static long playDuration = -1;
}
