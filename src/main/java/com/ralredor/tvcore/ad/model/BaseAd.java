/*
 * Base for ad models: a server-time window, a list of targeting tag codes and a delivery type.
 * isValid and isValidEndTime compare the window against AppConfig2's server time, and isLoginAd
 * and isNewUserAd look for the unlogin and newuser tags. Each of these checks first lets a Robust
 * patch supply the result through PatchProxy.
 */
package com.ralredor.tvcore.ad.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import app.core.AppConfig2;

public class BaseAd {
    public static final int DELIVERY_TYPE_DIR = 1;
    public static final int DELIVERY_TYPE_UN_DIR = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG_NEW_USER = "newuser";
    public static final String TAG_UN_LOGIN = "unlogin";
    public long endTime;
    public long startTime;
    public List<String> tagCode;
    /**
     * Defaults to DELIVERY_TYPE_DIR; the tag checks apply only while it stays 1, so setting 2
     * makes both of them false.
     */
    public int deliveryType = 1;

    public boolean isLoginAd() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3945, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A null tag list gives false instead of throwing; with deliveryType 1 and tags [unlogin],
        // the result is true.
        if (this.deliveryType == 1 && this.tagCode != null && this.tagCode.contains("unlogin")) {
            return true;
        }
        return false;
    }

    public boolean isNewUserAd() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3946, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Same rule as isLoginAd but with the newuser tag; an ad tagged with both counts as both.
        if (this.deliveryType == 1 && this.tagCode != null && this.tagCode.contains("newuser")) {
            return true;
        }
        return false;
    }

    public int getDeliveryType() {
        return this.deliveryType;
    }

    public void setDeliveryType(int i) {
        this.deliveryType = i;
    }

    public List<String> getTagCode() {
        return this.tagCode;
    }

    public void setTagCode(List<String> list) {
        this.tagCode = list;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3943, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // An endTime of 0 or below means no limit, so the ad is valid even when startTime lies in
        // the future.
        if (this.endTime <= 0) {
            return true;
        }
        long currentTime = AppConfig2.getInstance().getServerTime();
        // Both bounds are inclusive. With startTime 100 and endTime 200, times 100 and 200 are
        // valid and 201 is not. The stored times must use getServerTime's units.
        return this.startTime <= currentTime && this.endTime >= currentTime;
    }

    public boolean isValidEndTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3944, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.endTime <= 0) {
            return true;
        }
        // Unlike isValid, this ignores startTime: with endTime 200, a server time of 50 still
        // counts as valid.
        return this.endTime >= AppConfig2.getInstance().getServerTime();
    }
}
