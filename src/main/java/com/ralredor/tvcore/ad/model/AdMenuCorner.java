/*
 * A menu-corner ad: a background picture with its size, a name and a QR code string, plus the
 * BaseAd time window and targeting tags. Through AdInfo it reports its name, a fixed type label,
 * no jump and no SDK code.
 */
package com.ralredor.tvcore.ad.model;

import com.meituan.robust.ChangeQuickRedirect;

import common.AdInfo;

public class AdMenuCorner extends BaseAd implements AdInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int bgHeight;
    public String bgPicUrl;
    public int bgWidth;
    public String name;
    public String qrCode;
    public int type;

    @Override
    public String adName() {
        return this.name;
    }

    @Override
    public AdJump adJump() {
        // There is no jump object, so callers of adJump must handle null here; adSdk below also
        // returns null.
        return null;
    }

    @Override
    public String adType() {
        // Every instance returns this fixed label, whatever its type field holds.
        return "星光广告";
    }

    @Override
    public String adSdk() {
        return null;
    }

    public int getBgHeight() {
        return this.bgHeight;
    }

    public String getBgPicUrl() {
        return this.bgPicUrl;
    }

    public int getBgWidth() {
        return this.bgWidth;
    }

    public String getName() {
        return this.name;
    }

    public String getQrCode() {
        return this.qrCode;
    }

    public int getType() {
        return this.type;
    }

    public void setBgHeight(int i) {
        this.bgHeight = i;
    }

    public void setBgPicUrl(String str) {
        this.bgPicUrl = str;
    }

    public void setBgWidth(int i) {
        this.bgWidth = i;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setQrCode(String str) {
        this.qrCode = str;
    }

    public void setType(int i) {
        this.type = i;
    }
}
