/*
 * Plain holder for three title strings, a QR URL string and an integer type. Each is exposed both
 * as a public field and through a getter and setter.
 */
package com.ralredor.newlive.exit.entity;

import androidx.annotation.Keep;

@Keep
public class ExitChannelVipInfo {

    public String mainTitle;

    public String subTitle;

    public String qrUrl;

    public String bottomTitle;

    public int type;

    public String getBottomTitle() {
        return bottomTitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getType() {
        return type;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
