/*
 * One carousel entry with a picture, a QR image and a title. It serves CarouselItem by returning
 * qrImg as the QR URL and title as the QR text.
 */
package com.ralredor.tvcore.product.unpay.entity;

import androidx.annotation.Keep;

import app.core.CarouselItem;

@Keep
public class UserBannerEntity implements CarouselItem {
    public String img;
    public String qrImg;
    public String title;

    public String getImg() {
        return img;
    }

    public String getQrImg() {
        return qrImg;
    }

    /**
     * The QR text is the title field, so getQrInfo and getTitle return the same value.
     */
    @Override
    public String getQrInfo() {
        return title;
    }

    @Override
    public String getQrUrl() {
        return qrImg;
    }

    public String getTitle() {
        return title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setQrImg(String qrImg) {
        this.qrImg = qrImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
