/*
 * An exit-dialog recommend: an ad shown as a single item, a grid collection or a third-party SDK
 * ad depending on type, with button texts, images, an AdJump and display rules. Most jump-related
 * getters pull their values from the jump through AdJumpUtil, AdJumpTypeHelper and ChannelUtil.
 * equals, hashCode, getJumpId and getLabel build on those getters. ExitAdManager's install
 * receiver matches installed packages against getJumpApkName. Methods wrapped in PatchProxy return
 * a Robust patch's result when one handles the call.
 */
package com.ralredor.tvcore.ad.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import common.AdInfo;
import common.AdJumpTypeHelper;
import common.AdJumpUtil;
import common.AdLabel;
import common.AdLabelBuilder;
import common.ChannelUtil;

public class ExitRecommend extends BaseAd implements AdLabel, AdInfo {
    public static final int BTN_SHOW = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean autoDownload;
    public String bgPicUrl;
    /**
     * bgPicUrlList is stored beside bgPicUrl, but only bgPicUrl takes part in equals and hashCode.
     */
    public List<String> bgPicUrlList;
    public String btnSubText;
    public String btnText;
    public int btnTextStatus;
    public String btnUpSubText;
    public String btnUpText;
    public int deviceMask;
    public String iconUrl;
    public AdJump jump;
    public String name;
    public String sdk;
    public int type;
    /**
     * When not set, needOpenTimes is 1 and changeDay is 5; this class only stores them.
     */
    public int needOpenTimes = 1;
    public int changeDay = 5;

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3957, new Class[]{Object.class}, Boolean.TYPE);
        boolean z = true;
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Equality uses the time window, jump type, background picture, APK URL, icon and channel
        // id; name, texts, type and sdk are ignored, so two recommends differing only in name are
        // equal.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExitRecommend)) {
            return false;
        }
        ExitRecommend exitRecommend = (ExitRecommend) obj;
        if (this.startTime != exitRecommend.getStartTime() || this.endTime != exitRecommend.getEndTime() || getJumpType() != exitRecommend.getJumpType() || !stringEquals(this.bgPicUrl, exitRecommend.getBgPicUrl()) || !stringEquals(getJumpApkUrl(), exitRecommend.getJumpApkUrl()) || !stringEquals(getIconUrl(), exitRecommend.getIconUrl()) || !stringEquals(getJumpChannelId(), exitRecommend.getJumpChannelId())) {
            z = false;
        }
        return z;
    }

    private boolean stringEquals(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 3958, new Class[]{String.class, String.class}, Boolean.TYPE);
        // Both null, or the same instance, match; otherwise both must be non-empty and equal, so
        // null against an empty string is false, and two separate empty String objects are unequal
        // too.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : str == str2 || (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && str.equals(str2));
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3956, new Class[0], Integer.TYPE);
        // Each part is prefixed with an empty string, so a null becomes the text null and cannot
        // throw. The fields are those of equals except the time window, which equals checks but
        // the hash leaves out, so equal objects still hash alike.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ("" + this.bgPicUrl).hashCode() + ("" + this.iconUrl).hashCode() + ("" + getJumpApkUrl()).hashCode() + ("" + getJumpChannelId()).hashCode() + ("" + getJumpType()).hashCode();
    }

    public boolean isSdk() {
        // Type 3 marks an SDK ad, for which adJump returns null and adSdk returns the sdk field.
        return this.type == 3;
    }

    @Override
    public AdJump adJump() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3962, new Class[0], AdJump.class);
        // When no patch handles the call, SDK ads return null and all others return the stored
        // jump, which may itself be null.
        return proxy.isSupported ? (AdJump) proxy.result : !isSdk() ? this.jump : null;
    }

    @Override
    public String adName() {
        return this.name;
    }

    @Override
    public String adType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3964, new Class[0], String.class);
        // Checked in the order collection, single, sdk; a type outside 1 to 3 yields the fixed
        // string no, and each other label is a fixed literal.
        return proxy.isSupported ? (String) proxy.result : isCollection() ? "九宫格" : isSingle() ? "单广告" : isSdk() ? "三方sdk" : "no";
    }

    @Override
    public String adSdk() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3963, new Class[0], String.class);
        // Non-SDK ads always report the same fixed string, while SDK ads report sdk, which may be
        // null.
        return proxy.isSupported ? (String) proxy.result : !isSdk() ? "tvlive" : this.sdk;
    }

    public boolean isSingle() {
        return this.type == 1;
    }

    public boolean isCollection() {
        return this.type == 2;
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

    public String getBgPicUrl() {
        return this.bgPicUrl;
    }

    public void setBgPicUrl(String str) {
        this.bgPicUrl = str;
    }

    public List<String> getBgPicUrlList() {
        return this.bgPicUrlList;
    }

    public void setBgPicUrlList(List<String> list) {
        this.bgPicUrlList = list;
    }

    public String getBtnText() {
        return this.btnText;
    }

    public void setBtnText(String str) {
        this.btnText = str;
    }

    public String getBtnSubText() {
        return this.btnSubText;
    }

    public void setBtnSubText(String str) {
        this.btnSubText = str;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int i) {
        this.type = i;
    }

    public AdJump getJump() {
        return this.jump;
    }

    public void setJump(AdJump adJump) {
        this.jump = adJump;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public int getBtnTextStatus() {
        return this.btnTextStatus;
    }

    public void setBtnTextStatus(int i) {
        this.btnTextStatus = i;
    }

    public String getSdk() {
        return this.sdk;
    }

    public void setSdk(String str) {
        this.sdk = str;
    }

    /**
     * The button is shown only when btnTextStatus equals BTN_SHOW. Zero, or any other value,
     * hides it.
     */
    public boolean isShowBtn() {
        return this.btnTextStatus == BTN_SHOW;
    }

    public int getNeedOpenTimes() {
        return this.needOpenTimes;
    }

    public void setNeedOpenTimes(int i) {
        this.needOpenTimes = i;
    }

    public int getChangeDay() {
        return this.changeDay;
    }

    public void setChangeDay(int i) {
        this.changeDay = i;
    }

    public String getBtnUpText() {
        return this.btnUpText;
    }

    public void setBtnUpText(String str) {
        this.btnUpText = str;
    }

    public String getBtnUpSubText() {
        return this.btnUpSubText;
    }

    public void setBtnUpSubText(String str) {
        this.btnUpSubText = str;
    }

    public int getJumpType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3949, new Class[0], Integer.TYPE);
        // The jump type comes from AdJumpTypeHelper reading the jump, not from the type field, so
        // getJumpType and getType are separate values.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : AdJumpTypeHelper.getType(this.jump);
    }

    public String getJumpChannelId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3950, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : ChannelUtil.getChannelId(this.jump);
    }

    public String getJumpId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3955, new Class[0], String.class);
        String str = "";
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For an APK jump (2) the id is the package name, and for a channel jump (1) it is the
        // channel id; any other type, or a null or empty result, gives an empty string, never
        // null.
        int jumpType = getJumpType();
        if (jumpType == 2) {
            str = getJumpApkName();
        } else if (jumpType == 1) {
            str = getJumpChannelId();
        }
        return !TextUtils.isEmpty(str) ? str : "";
    }

    public String getJumpApkUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3951, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : AdJumpUtil.getApkUrl(this.jump);
    }

    public long getJumpApkSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3953, new Class[0], Long.TYPE);
        // The size comes from AdJumpUtil as a long and feeds into getLabel.
        return proxy.isSupported ? ((Long) proxy.result).longValue() : AdJumpUtil.getApkSize(this.jump);
    }

    public String getJumpApkName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3954, new Class[0], String.class);
        // ExitAdManager's receiver compares this against the installed package name with the
        // scheme removed, so a match needs the bare package name here.
        return proxy.isSupported ? (String) proxy.result : AdJumpUtil.getApkName(this.jump);
    }

    public String getJumpApkMd5() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3952, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : AdJumpUtil.getApkMd5(this.jump);
    }

    @Override
    public String getMd5() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3961, new Class[0], String.class);
        // Returns the same MD5 as getJumpApkMd5, exposed for AdLabel.
        return proxy.isSupported ? (String) proxy.result : getJumpApkMd5();
    }

    @Override
    public String getLabel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3960, new Class[0], String.class);
        // The label combines the jump's APK MD5, package name and size, the same three values
        // Drainage uses.
        return proxy.isSupported ? (String) proxy.result : AdLabelBuilder.build(getJumpApkMd5(), getJumpApkName(), getJumpApkSize());
    }

    public boolean isDangbei() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3959, new Class[0], Boolean.TYPE);
        // True only when sdk equals the fixed literal; a null sdk gives false because the literal
        // is the receiver of equals.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : "dangbei".equals(this.sdk);
    }
}
