/*
 * One right-corner menu ad with a material URL, title, view type, width and jump.
 * AdConstant.filterMenuRightAd keeps it only when the URL is non-empty, the width is positive and
 * the view type is PNG. When a jump is set, its type must also be H5 product or custom URL.
 */
package com.ralredor.tvcore.entity.ad.model;

import androidx.annotation.Keep;

@Keep
public class MenuCornerInfo {


    public AdJumpBean jump;
    public String materialUrl;
    public String title;
    /**
     * Matched against AdConstant's VIEW_TYPE values; only the PNG type passes the corner filter.
     */
    public int viewType;
    public int width;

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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
