/*
 * Holds two independent boolean flags, aiSwitch and tmSwitch, each false on a new object until its
 * setter runs.
 */
package com.ralredor.newlive.voice.entity;

public class VoiceSwitch {
    public boolean aiSwitch;
    public boolean tmSwitch;

    public boolean isAiSwitch() {
        return aiSwitch;
    }

    public boolean isTmSwitch() {
        return tmSwitch;
    }

    public void setAiSwitch(boolean aiSwitch) {
        this.aiSwitch = aiSwitch;
    }

    public void setTmSwitch(boolean tmSwitch) {
        this.tmSwitch = tmSwitch;
    }
}
