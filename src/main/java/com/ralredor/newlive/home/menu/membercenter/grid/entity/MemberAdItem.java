/*
 * Grid item for an ad tile: a background picture URL plus an Attribute whose URL and text feed the
 * QR code through CarouselItem.
 */
package com.ralredor.newlive.home.menu.membercenter.grid.entity;

import app.core.CarouselItem;

public class MemberAdItem extends GridItem implements CarouselItem {

    public String picUrl;//背景图片地址
    public Attribute attribute;//跳转二维码地址和文本

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    @Override
    public String getQrUrl() {
        // Gives an empty string instead of null when no Attribute is set; otherwise the
        // Attribute's own values pass through unchanged.
        return attribute==null?"":attribute.getUrl();
    }

    @Override
    public String getQrInfo() {
        return attribute==null?"":attribute.getInfo();
    }
}
