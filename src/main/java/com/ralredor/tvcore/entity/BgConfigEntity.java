/*
 * Holds eight text settings, each stored and returned unchanged by its own getter and setter pair;
 * no field is checked or given a default, so any setting never set reads back as null.
 */
package com.ralredor.tvcore.entity;

import androidx.annotation.Keep;

/**
 * Keep tells the Android code shrinker not to strip or rename this class, so its underscore field
 * and accessor names stay exactly as written at runtime, which matters to anything that matches
 * them by name.
 */
@Keep
public class BgConfigEntity {
    public String stream_invaild_bg;
    public String member_wx_login_focused_bg;
    public String member_wx_login_normal_bg;
    public String member_center_bg_2;
    public String member_center_bg_3;
    public String product_bg_2_1;
    public String product_bg_3_1;
    public String login_unlock_bg;

    /**
     * Each getter returns its field's current reference with no fallback, so a null field passes
     * straight to the caller.
     */
    public String getLogin_unlock_bg() {
        return login_unlock_bg;
    }

    public String getMember_center_bg_2() {
        return member_center_bg_2;
    }

    public String getMember_center_bg_3() {
        return member_center_bg_3;
    }

    public String getMember_wx_login_focused_bg() {
        return member_wx_login_focused_bg;
    }

    public String getMember_wx_login_normal_bg() {
        return member_wx_login_normal_bg;
    }

    public String getProduct_bg_2_1() {
        return product_bg_2_1;
    }

    public String getProduct_bg_3_1() {
        return product_bg_3_1;
    }

    public String getStream_invaild_bg() {
        return stream_invaild_bg;
    }

    /**
     * Setters accept null and overwrite without any comparison.
     */
    public void setLogin_unlock_bg(String login_unlock_bg) {
        this.login_unlock_bg = login_unlock_bg;
    }

    public void setMember_center_bg_2(String member_center_bg_2) {
        this.member_center_bg_2 = member_center_bg_2;
    }

    public void setMember_center_bg_3(String member_center_bg_3) {
        this.member_center_bg_3 = member_center_bg_3;
    }

    public void setMember_wx_login_focused_bg(String member_wx_login_focused_bg) {
        this.member_wx_login_focused_bg = member_wx_login_focused_bg;
    }

    public void setMember_wx_login_normal_bg(String member_wx_login_normal_bg) {
        this.member_wx_login_normal_bg = member_wx_login_normal_bg;
    }

    public void setProduct_bg_2_1(String product_bg_2_1) {
        this.product_bg_2_1 = product_bg_2_1;
    }

    public void setProduct_bg_3_1(String product_bg_3_1) {
        this.product_bg_3_1 = product_bg_3_1;
    }

    public void setStream_invaild_bg(String stream_invaild_bg) {
        this.stream_invaild_bg = stream_invaild_bg;
    }
}
