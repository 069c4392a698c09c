package com.ralredor.newlive.voice.entity;

/**
 * The slot of an "open channel" voice command: a channel id, else a channel number.
 */
public class OpenChannelInfo {
    public String cid;
    public String cno;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }
}
