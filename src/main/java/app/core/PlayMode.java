/*
 * Holds the current play mode as a process-wide static code and display name, alongside the fixed
 * code and name pairs that callers pass to setMode. setMode calls reset first and then stores the
 * pair; reset returns both to code 0 with the default name.
 */
package app.core;

public class PlayMode {

    //小剧场合集
    public static int modeCollection = 1;

    public static String modeCollectionName = "小剧场合集";

    //完成自动切换剧集
    public static int modeAutoNextSeries = 3;

    public static String modeAutoNextSeriesName = "完成自动切换剧集";

    //完成自动切换
    public static int modeAutoNext = 4;

    public static String modeAutoNextName = "完成自动切换";

    //上下键切换
    public static int modeArrowKeys = 5;

    public static String modeArrowKeysName = "上下键切换";


    //点击选集播放
    public static int modeClickEpisode = 6;

    public static String modeClickEpisodeName = "点击选集播放";

    //最近观看
    public static int modeRecent = 7;
    public static String modeRecentName = "最近观看";

    /**
     * Stays 0 until setMode runs and after every reset; no named mode uses 0.
     */
    public static int currentMode;
    public static String currentModeName = "未知";


    public static void setMode(int playMode, String playModeName) {
        reset();
        currentMode = playMode;
        currentModeName = playModeName;
    }

    public static int getMode() {
        return currentMode;
    }

    public static String getModeName() {
        return currentModeName;
    }

    public static void reset() {
        currentMode = 0;
        currentModeName = "未知";
    }
}
