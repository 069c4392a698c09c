/*
 * Represents a splash ad: picture link, view time, type code, tracking type and parameters, name
 * and jump target. Two instances are equal when start time, end time, type and picture link all
 * match, and hashCode combines the same four values, so equal objects hash alike. getJumpChannelId
 * and getJumpType read from the jump. adSdk and adType report fixed values.
 */
package com.ralredor.tvcore.ad.model;

import android.text.TextUtils;

import java.util.Map;

import common.AdInfo;
import common.AdJumpTypeHelper;

/**
 * 开屏广告
 */
public class SplashAdInfo extends BaseAd implements AdInfo{

    /**
     * The key getJumpChannelId looks up in the jump's value map.
     */
    public static final String JUMP_CHANNEL_ID = "channelCode";

    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 2;
    public String picUrl;
    public int viewTime;
    public int type;
    public int trackType;
    public String name;
    public Map<String, String> trackParams;
    public AdJump jump;


    public AdJump getJump() {
        return jump;
    }

    public void setJump(AdJump jump) {
        this.jump = jump;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getViewTime() {
        return viewTime;
    }

    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTrackType() {
        return trackType;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getTrackParams() {
        return trackParams;
    }

    public void setTrackParams(Map<String, String> trackParams) {
        this.trackParams = trackParams;
    }

    public boolean isPic(){
        return this.type == TYPE_PIC;
    }

    public boolean isVideo(){
        return this.type == TYPE_VIDEO;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof SplashAdInfo)) {
            return false;
        }

        SplashAdInfo info = (SplashAdInfo)o;

        // The picture links are compared with stringEquals rather than String.equals, so empty
        // links follow that method's rules.
        return this.startTime == info.getStartTime()
                && this.endTime == info.getEndTime()
                && this.type == info.getType()
                && stringEquals(this.picUrl, info.getPicUrl());

    }

    /**
     * If both are the same reference (including both null) the result is true. Otherwise a null or
     * empty value on either side gives false, so two distinct "" instances compare unequal. Only
     * then is String.equals used.
     */
    private boolean stringEquals(String str1, String str2) {
        if (str1 == str2) {
            return true;
        }

        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return false;
        }

        if (str1.equals(str2)) {
            return true;
        }

        return false;
    }

    public String getJumpChannelId() {
        String jumpChannelId = "";

        // A null jump or a null value map gives "".
        if (jump == null || jump.getValue() == null){
            return jumpChannelId;
        }

        // The cast expects the channelCode entry to be a String; a missing entry ends up as "".
        jumpChannelId = (String) jump.getValue().get(JUMP_CHANNEL_ID);
        return jumpChannelId == null ? "" : jumpChannelId;
    }

    @Override
    public int hashCode() {
        // Uses the same four values as equals. Concatenating with "" turns null into "null" rather
        // than throwing.
        return ("" + startTime).hashCode()
                + ("" + endTime).hashCode()
                + ("" + type).hashCode()
                + ("" + picUrl).hashCode();
    }

    @Override
    public String adSdk() {
        return "tvlive";
    }

    @Override
    public String adType() {
        // Always "图片", even when type is TYPE_VIDEO.
        return "图片";
    }

    @Override
    public String adName() {
        return name;
    }

    @Override
    public AdJump adJump() {
        return jump;
    }

    public int getJumpType() {
        // AdJumpTypeHelper decides the result, including for a null jump.
        return AdJumpTypeHelper.getJumpType(jump);
    }

    @Override
    public String toString() {
        return "SplashAdInfo [picUrl=" + picUrl + ", viewTime=" + viewTime
                + ", type=" + type + ", startTime=" + startTime
                + ", endTime=" + endTime ;
    }
}
