/*
 * Holds one inserted category entry as plain string fields: a display name, a switch value, an
 * index, a web address, and four background image references. The image references are split by
 * normal versus focused state and by member versus new-member variant. Each getter and setter
 * reads or writes its public field directly, so callers may use either path and see the same
 * value. Index and openSwitch stay strings, so any parsing into numbers or flags happens outside
 * this class.
 */
package com.ralredor.tvcore.entity;

import androidx.annotation.Keep;

@Keep
public class InsertCategoryEntity {

    public String member_active_normal_bg;
    public String member_active_focused_bg;
    public String new_member_active_normal_bg;
    public String new_member_active_focused_bg;
    public String name;
    public String openSwitch;
    public String index;
    public String webUrl;

    public String getIndex() {
        return index;
    }

    public String getMember_active_focused_bg() {
        return member_active_focused_bg;
    }

    public String getMember_active_normal_bg() {
        return member_active_normal_bg;
    }

    public String getName() {
        return name;
    }

    public String getNew_member_active_focused_bg() {
        return new_member_active_focused_bg;
    }

    public String getNew_member_active_normal_bg() {
        return new_member_active_normal_bg;
    }

    public String getOpenSwitch() {
        return openSwitch;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMember_active_focused_bg(String member_active_focused_bg) {
        this.member_active_focused_bg = member_active_focused_bg;
    }

    public void setMember_active_normal_bg(String member_active_normal_bg) {
        this.member_active_normal_bg = member_active_normal_bg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew_member_active_focused_bg(String new_member_active_focused_bg) {
        this.new_member_active_focused_bg = new_member_active_focused_bg;
    }

    public void setNew_member_active_normal_bg(String new_member_active_normal_bg) {
        this.new_member_active_normal_bg = new_member_active_normal_bg;
    }

    public void setOpenSwitch(String openSwitch) {
        this.openSwitch = openSwitch;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
