/*
 * One start-up ad with a material URL, md5, show time, title, view type and jump.
 * AdConstant.filterStartAd keeps it only when the URL is non-empty, the show time is positive and
 * the view type is PNG or video. When a jump is set, it must be the product type.
 */
package com.ralredor.tvcore.entity.ad.model;

import androidx.annotation.Keep;

@Keep
public class StartAdInfo {


    public AdJumpBean jump;
    public String materialUrl;
    public String md5;
    /**
     * filterStartAd removes the entry when this is zero or negative.
     */
    public int showTime;
    public String title;
    /**
     * Must be AdConstant.VIEW_TYPE_PNG or VIEW_TYPE_VIDEO, or filterStartAd removes the entry.
     */
    public int viewType;

    public AdJumpBean getJump() {
        return jump;
    }

    public void setJump(AdJumpBean jump) {
        this.jump = jump;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
