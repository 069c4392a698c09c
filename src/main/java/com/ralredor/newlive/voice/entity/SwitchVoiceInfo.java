/*
 * Describes a volume change as a mode code plus a value, vnum, with one predicate per mode so
 * callers need not compare codes themselves.
 */
package com.ralredor.newlive.voice.entity;

public class SwitchVoiceInfo {
    public static final int MODE_RELATIVE = 1; // 相对音量
    public static final int MODE_ABSOLUTE = 2; // 绝对音量
    public static final int MODE_ABSOLUTE_PERCENT = 3; // 百分比音量（绝对）
    public static final int MODE_RELATIVE_PERCENT = 4; // 百分比音量（相对）

    /** 1-相对音量，2-绝对音量，3-百分比音量（绝对），4-百分比音量（相对） */
    public int mode;
    /** 音量值 */
    public int vnum;

    public int getMode() {
        return mode;
    }

    public int getVnum() {
        return vnum;
    }

    public boolean isAbsolute() {
        // A mode outside 1 to 4, including 0 on a new object, makes all four predicates return
        // false.
        return (MODE_ABSOLUTE == mode);
    }

    public boolean isAbsolutePercent() {
        return (MODE_ABSOLUTE_PERCENT == mode);
    }

    public boolean isRelative() {
        return (MODE_RELATIVE == mode);
    }

    public boolean isRelativePercent() {
        return (MODE_RELATIVE_PERCENT == mode);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setVnum(int vnum) {
        this.vnum = vnum;
    }
}
