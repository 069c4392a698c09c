/*
 * Groups the list of bound devices with a VoiceSwitch of two flags; the field is named Switch
 * since lowercase switch is reserved in Java.
 */
package com.ralredor.newlive.voice.entity;

import java.util.List;

public class VoiceDeviceInfo {
    public List<BindDeviceInfo> rel;
    public VoiceSwitch Switch;

    public List<BindDeviceInfo> getRel() {
        return rel;
    }

    public VoiceSwitch getSwitch() {
        return Switch;
    }

    public void setRel(List<BindDeviceInfo> rel) {
        this.rel = rel;
    }

    public void setSwitch(VoiceSwitch aSwitch) {
        this.Switch = aSwitch;
    }
}
