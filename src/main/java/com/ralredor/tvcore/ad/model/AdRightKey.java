/*
 * Bean for a right-key ad group: a title image, a list of AdRightKeyItem entries and a totalTime
 * value. It has no logic, and each getter returns its stored field, which stays null or 0 until
 * set.
 */
package com.ralredor.tvcore.ad.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AdRightKey {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AdRightKeyItem> data;
    public String titleImg;
    public int totalTime;

    public List<AdRightKeyItem> getData() {
        return this.data;
    }

    public void setData(List<AdRightKeyItem> list) {
        this.data = list;
    }

    public String getTitleImg() {
        return this.titleImg;
    }

    public void setTitleImg(String str) {
        this.titleImg = str;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(int i) {
        this.totalTime = i;
    }
}
