/*
 * Carries text and switch settings as plain strings: a song tip title, subtitle and count tip, two
 * timing values for data refresh and app update checks, and two greeting values, one of them for a
 * GIF. Each accessor passes its public field straight through with no default, so an unset field
 * reads as null.
 */
package com.ralredor.tvcore.entity;

public class NewSwitchInfo {

    public String songTipTitle;
    public String songTipSubtitle;
    public String songCountTip;
    /**
     * Both timing values are strings, so callers must parse them themselves; nothing here checks
     * their format or range.
     */
    public String timingUpdateData;
    public String timingCheckAppUpdate;
    public String gifGreetings;
    public String greetings;
    public String getSongTipTitle() {
        return songTipTitle;
    }

    public void setSongTipTitle(String songTipTitle) {
        this.songTipTitle = songTipTitle;
    }

    public String getSongTipSubtitle() {
        return songTipSubtitle;
    }

    public void setSongTipSubtitle(String songTipSubtitle) {
        this.songTipSubtitle = songTipSubtitle;
    }

    public String getSongCountTip() {
        return songCountTip;
    }

    public void setSongCountTip(String songCountTip) {
        this.songCountTip = songCountTip;
    }

    public String getTimingUpdateData() {
        return timingUpdateData;
    }

    public void setTimingUpdateData(String timingUpdateData) {
        this.timingUpdateData = timingUpdateData;
    }

    public String getTimingCheckAppUpdate() {
        return timingCheckAppUpdate;
    }

    public void setTimingCheckAppUpdate(String timingCheckAppUpdate) {
        this.timingCheckAppUpdate = timingCheckAppUpdate;
    }

    public String getGifGreetings() {
        return gifGreetings;
    }

    public void setGifGreetings(String gifGreetings) {
        this.gifGreetings = gifGreetings;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }
}
