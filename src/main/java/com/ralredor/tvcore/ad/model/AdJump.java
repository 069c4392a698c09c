/*
 * Describes where an ad leads: type picks the kind of jump from the constants below, and value
 * carries that jump's string parameters. QR data is not stored here. getQrUrl and getQrInfo hand
 * this object to QrInfoHelper to build it, unless a Robust patch returns its own value.
 */
package com.ralredor.tvcore.ad.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Map;

import common.AdQrSource;
import common.QrInfoHelper;

public class AdJump implements AdQrSource, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the jump kinds for type, with 0 meaning no jump; the LAU_TYPE values overlap them
     * numerically, for example 1 is both CHANNEL_JUMP and LAU_TYPE_ACT_SCHEME.
     */
    public static final int APK_JUMP = 2;
    public static final int CHANNEL_JUMP = 1;
    public static final int GOOD_JUMP = 8;
    public static final int LAU_TYPE_ACT_EXTRA = 3;
    public static final int LAU_TYPE_ACT_SCHEME = 1;
    public static final int LAU_TYPE_BROADCAST = 2;
    public static final int MENU_JUMP = 6;
    public static final int NO_JUMP = 0;
    public static final int QR_CODE = 7;
    public int type;
    /**
     * The object serializes only if the map implementation assigned here is itself serializable.
     */
    public Map<String, String> value;

    public int getType() {
        return this.type;
    }

    public void setType(int i) {
        this.type = i;
    }

    public Map<String, String> getValue() {
        return this.value;
    }

    public void setValue(Map<String, String> map) {
        this.value = map;
    }

    public String getQrUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3941, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : QrInfoHelper.getQrUrl(this);
    }

    public String getQrInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3942, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : QrInfoHelper.getQrInfo(this);
    }
}
