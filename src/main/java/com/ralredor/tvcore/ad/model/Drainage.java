/*
 * An ad that leads somewhere through an AdJump, shown with a picture and optionally downloaded
 * automatically, carrying a device mask and the BaseAd window. For AdLabel it builds its label
 * from the jump's APK MD5, name and size via AdJumpUtil and AdLabelBuilder. getMd5 returns the
 * same MD5 that goes into the label.
 */
package com.ralredor.tvcore.ad.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import common.AdJumpUtil;
import common.AdLabel;
import common.AdLabelBuilder;

public class Drainage extends BaseAd implements AdLabel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean autoDownload;
    /**
     * deviceMask and autoDownload are only stored here; nothing in this class reads them.
     */
    public int deviceMask;
    public AdJump jump;
    public String picUrl;

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String str) {
        this.picUrl = str;
    }

    public AdJump getJump() {
        return this.jump;
    }

    public void setJump(AdJump adJump) {
        this.jump = adJump;
    }

    public boolean isAutoDownload() {
        return this.autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public int getDeviceMask() {
        return this.deviceMask;
    }

    public void setDeviceMask(int i) {
        this.deviceMask = i;
    }

    @Override
    public String getLabel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3947, new Class[0], String.class);
        // The same jump is read three times, and a null jump is passed to AdJumpUtil as it is.
        return proxy.isSupported ? (String) proxy.result : AdLabelBuilder.build(AdJumpUtil.getApkMd5(this.jump), AdJumpUtil.getApkName(this.jump), AdJumpUtil.getApkSize(this.jump));
    }

    @Override
    public String getMd5() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3948, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : AdJumpUtil.getApkMd5(this.jump);
    }
}
