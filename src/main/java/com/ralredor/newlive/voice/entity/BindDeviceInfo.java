/*
 * Describes one bound device by a name, a numeric type and two identifier strings, as public
 * fields with getters and setters; VoiceDeviceInfo keeps a list of these.
 */
package com.ralredor.newlive.voice.entity;

public class BindDeviceInfo {
    /**
     * Known codes for the type field; no getter or setter checks against them, so any int can be
     * stored.
     */
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_BAIDU = 2;
    public static final int TYPE_MORE = 0;
    public static final int TYPE_XIAOAI = 3;
    public static final int TYPE_TIANMAO = 5;

    public String name;
    public int type;
    public String rAppid;
    public String rUuid;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getrAppid() {
        return rAppid;
    }

    public String getrUuid() {
        return rUuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setrAppid(String rAppid) {
        this.rAppid = rAppid;
    }

    public void setrUuid(String rUuid) {
        this.rUuid = rUuid;
    }
}
