/*
 * Describes one offline program entry: its channel, its kind and strictness codes, a channel to
 * jump to after a delay, and a background picture. It also holds a list of active time windows and
 * an optional recommendation for full-screen display. The int constants give the meanings for
 * type, strict, showType and fullScreenStyle, but the setters accept any int, so unknown codes
 * pass through unchanged. getRealStrict is the one method with logic: it asks AdvanceManager
 * whether the current user is real and, if so, overrides the stored strictness.
 */
package com.ralredor.tvcore.entity;

import android.content.Context;

import java.util.List;

import app.core.AdvanceManager;

public class OfflineProgram {
    /**
     * The OFFLINE_TYPE values cover open region, operation region, risk region and risk user. No
     * field in this class is checked against them.
     */
    public static final int OFFLINE_TYPE_OPEN_REGION = 0;
	public static final int OFFLINE_TYPE_OPERATION_REGION = 1;
    public static final int OFFLINE_TYPE_RISK_REGION = 2;
    public static final int OFFLINE_TYPE_RISK_USER = 3;
    public static final int SHOW_TYPE_LOGIN = 1;
    public static final int SHOW_TYPE_DEFAULT = 2;
    public static final int FULL_SCREEN_STYLE_PIC = 1;
    public static final int FULL_SCREEN_STYLE_APK = 2;
    /**
     * TYPE_EXIT through TYPE_REAL (0 to 3) are the strictness codes. getRealStrict returns
     * TYPE_REAL for a real user whatever strict holds.
     */
    public static final int TYPE_EXIT = 0;
    public static final int TYPE_STRICT = 1;
    public static final int TYPE_CHANE = 2;
    public static final int TYPE_REAL = 3;//真实用户
    public String name;
    public String channelName;
    public String channelId;
    public int type;
    public int strict;
    public String jumpChannelCode;
    /**
     * A plain int that stays 0 until set; this class gives it no unit.
     */
    public int jumpChannelDelayTime;
    public String bgPicUrl;
    /**
     * The getter hands back this same list object, so changes made through it by a caller are seen
     * here. It is null when never set.
     */
    public List<OfflineTime> programActiveTime;
    public OfflineRecommend recommend;
    public int showType;
    public int fullScreenStyle;//1：图片模式 2：推荐下载模式

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public OfflineRecommend getRecommend() {
        return recommend;
    }

    public void setRecommend(OfflineRecommend recommend) {
        this.recommend = recommend;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getFullScreenStyle() {
        return fullScreenStyle;
    }

    public void setFullScreenStyle(int fullScreenStyle) {
        this.fullScreenStyle = fullScreenStyle;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getType() {
        return type;
    }
	
	//真实用户返回 TYPE_REAL，否则返回 strict
    public int getRealStrict(Context context) {
        // Example: with strict = 1 (TYPE_STRICT), a real user gets 3 and any other user gets 1.
        // The context is used only to reach AdvanceManager.getInstance.
        int strict = getStrict();
        if (AdvanceManager.getInstance(context).isRealUser()) {
            strict = TYPE_REAL;
        }
        return strict;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStrict(int strict) {
        this.strict = strict;
    }

    public int getStrict() {
        return strict;
    }

    public String getJumpChannelCode() {
        return jumpChannelCode;
    }

    public void setJumpChannelCode(String jumpChannelCode) {
        this.jumpChannelCode = jumpChannelCode;
    }

    public int getJumpChannelDelayTime() {
        return jumpChannelDelayTime;
    }

    public void setJumpChannelDelayTime(int jumpChannelDelayTime) {
        this.jumpChannelDelayTime = jumpChannelDelayTime;
    }

    public List<OfflineTime> getProgramActiveTime() {
        return programActiveTime;
    }

    @Override
    public String toString() {
        // Covers identity, strictness and jump settings only; type, showType, the pictures and the
        // time list are left out of log output.
        return "OfflineProgram [channelId=" + channelId + ", name=" + name + ", strict=" + strict + ", jumpChannelCode=" + jumpChannelCode + ", jumpChannelDelayTime=" + jumpChannelDelayTime + "]";
    }

    public void setProgramActiveTime(List<OfflineTime> programActiveTime) {
        this.programActiveTime = programActiveTime;
    }
}
