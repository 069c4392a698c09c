/*
 * A screen-saver ad from a third-party SDK: its SDK code, a name, start and end period strings, a
 * play interval and a view count, on top of the BaseAd time window. As AdInfo it reports its name,
 * a fixed type label and sdkCode as its SDK, with no jump.
 */
package com.ralredor.tvcore.ad.model;

import com.meituan.robust.ChangeQuickRedirect;

import common.AdInfo;

public class AdScreenSaver extends BaseAd implements AdInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String endPeriod;
    public String name;
    /**
     * playInterval and views are stored as given; nothing here checks their range, and unset
     * values stay 0.
     */
    public int playInterval;
    public String sdkCode;
    public String startPeriod;
    public int views;

    @Override
    public String adName() {
        return this.name;
    }

    @Override
    public AdJump adJump() {
        return null;
    }

    @Override
    public String adType() {
        return "三方sdk";
    }

    @Override
    public String adSdk() {
        // Returns sdkCode directly, so this is null until setSdkCode is called.
        return this.sdkCode;
    }

    public String getEndPeriod() {
        return this.endPeriod;
    }

    public String getName() {
        return this.name;
    }

    public int getPlayInterval() {
        return this.playInterval;
    }

    public String getSdkCode() {
        return this.sdkCode;
    }

    public String getStartPeriod() {
        return this.startPeriod;
    }

    public int getViews() {
        return this.views;
    }

    public void setEndPeriod(String str) {
        this.endPeriod = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setPlayInterval(int i) {
        this.playInterval = i;
    }

    public void setSdkCode(String str) {
        this.sdkCode = str;
    }

    public void setStartPeriod(String str) {
        this.startPeriod = str;
    }

    public void setViews(int i) {
        this.views = i;
    }
}
