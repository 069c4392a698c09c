/*
 * Carries a voice directive as an intent string and a slot string, and tells which of three
 * intents it is by exact, case-sensitive comparison.
 */
package com.ralredor.newlive.voice.entity;

public class DirectiveInfo {
    public static final String INTENT_SWITCH_CHANNEL = "channelSwitch"; //切换频道
    public static final String INTENT_OPEN_CHANNEL = "channelOpen"; //播放指定频道
    public static final String INTENT_SWITCH_VOICE = "voiceSwitch"; //切换音量

    public String intent;
    public String slot;

    public String getIntent() {
        return intent;
    }

    public String getSlot() {
        return slot;
    }

    public boolean isOpenChannel() {
        // Calling equals on the constant makes a null intent return false instead of throwing; the
        // other two checks follow the same pattern.
        return INTENT_OPEN_CHANNEL.equals(intent);
    }

    public boolean isSwitchChannel() {
        return INTENT_SWITCH_CHANNEL.equals(intent);
    }

    public boolean isSwitchVoice() {
        return INTENT_SWITCH_VOICE.equals(intent);
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }
}
