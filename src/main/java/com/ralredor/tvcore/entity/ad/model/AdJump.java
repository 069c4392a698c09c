/*
 * Ad jump target held as a type code plus a string map of settings, which ApkJumpUtils and
 * QrJumpUtils read by key. It serves as a CarouselItem by delegating its QR getters to
 * QrJumpUtils. Because it is Serializable, the map it holds must itself be serializable for the
 * object to be written.
 */
package com.ralredor.tvcore.entity.ad.model;

import com.ralredor.tvcore.entity.ad.QrJumpUtils;

import java.io.Serializable;
import java.util.Map;

import app.core.CarouselItem;

public class AdJump implements CarouselItem, Serializable {
    public static final int NO_JUMP = 0;
    public static final int CHANNEL_JUMP = 1;
    public static final int APK_JUMP = 2;
    public static final int MENU_JUMP = 6;
    public static final int QR_CODE = 7;
    public static final int GOOD_JUMP = 8;

    /**
     * Launch modes matched against the apkLauType entry in launchApk: an activity with a data URI,
     * a broadcast with a bundle, or an activity with extras.
     */
    public static final int LAU_TYPE_ACT_SCHEME = 1;
    public static final int LAU_TYPE_BROADCAST = 2;
    public static final int LAU_TYPE_ACT_EXTRA = 3;

    public int type;
    public Map<String, String> value;

    public int getType() {
        return type;
    }

    @Override
    public String getQrInfo() {
        return QrJumpUtils.getJumpQrInfo(this);
    }

    @Override
    public String getQrUrl() {
        return QrJumpUtils.getJumpQrUrl(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, String> getValue() {
        return value;
    }

    public void setValue(Map<String, String> value) {
        this.value = value;
    }
}
