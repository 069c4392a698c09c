/*
 * Holds a single channel number, cnum, with a getter and setter.
 */
package com.ralredor.newlive.voice.entity;

public class SwitchChannelInfo {
    public int cnum;

    public int getCnum() {
        return cnum;
    }

    public void setCnum(int cnum) {
        this.cnum = cnum;
    }
}
