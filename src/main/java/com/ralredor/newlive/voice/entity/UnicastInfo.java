/*
 * Wraps a pushed message as a code string, an expiry and a raw data string; the is* methods
 * classify it by exact match of code against the five constants.
 */
package com.ralredor.newlive.voice.entity;

import app.core.AppConfig2;

public class UnicastInfo {
    public static final String CODE_DIRECTIVE = "directive"; //播放控制指令
    public static final String CODE_LAUNCH = "launch";
    public static final String CODE_TIP = "tip"; // 引导提示文案
    public static final String CODE_DEVICE = "bindDevice"; // 设备绑定数据
    public static final String CODE_REMOVE = "removeBind"; // 设备解绑

    public String code;
    public long expire;
    /**
     * Raw payload stored as a string and not parsed here.
     */
    public String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public long getExpire() {
        return expire;
    }

    public boolean isDevice() {
        return CODE_DEVICE.equals(code);
    }

    public boolean isDirective() {
        return CODE_DIRECTIVE.equals(code);
    }

    /**
     * True only when the server time from AppConfig2 is strictly greater than expire, so a message
     * expiring at exactly the current server time still counts as valid; both values must use the
     * same unit.
     */
    public boolean isInvalidTime() {
        return (AppConfig2.getInstance().getServerTime() > expire);
    }

    public boolean isLaunch() {
        return CODE_LAUNCH.equals(code);
    }

    public boolean isRemoveDevice() {
        return CODE_REMOVE.equals(code);
    }

    public boolean isTip() {
        return CODE_TIP.equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
