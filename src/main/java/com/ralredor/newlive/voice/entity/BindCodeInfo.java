/*
 * Holds a bind code, its expire value and a bind type in public fields with getters and setters;
 * nothing checks that type holds one of the two constants declared at the top.
 */
package com.ralredor.newlive.voice.entity;

public class BindCodeInfo {
    public static final int BIND_TYPE_MOBILE = 1;
    public static final int BIND_TYPE_SPEAKER = 2;

    /** 绑定码 */
    public String code;
    /** 绑定码过期时间 */
    public int expire;
    /**
     * 绑定类型
     * - 1：手机
     * - 2：智能音响
     */
    public int type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
