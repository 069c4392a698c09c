/*
 * Holds text, image links, QR values and jump targets as plain fields with getters and setters,
 * plus one derived flag, isShowVipTopBg(), that turns a string flag into a boolean. Every field is
 * public, so reads through fields and through accessors see the same value. Nothing is validated,
 * so unset strings and lists stay null. The two list getters hand back the stored list itself, so
 * changes made through them reach this object.
 */
package com.ralredor.tvcore.exit;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The androidx Keep annotation tells code shrinking to keep this class, so under the library's
 * standard rules the class and its members are neither removed nor renamed in release builds.
 */
@Keep
public class ExitDocResponse {
    /**
     * This value is linked to the isShowVipTopBg flag by name only, and nothing in this class
     * checks the flag before returning it.
     */
    public String vipTopBg;
    /**
     * 是否显示开通会员顶部背景图
     * 1：显示
     * 其他：不显示
     */
    public String isShowVipTopBg;
    /**
     * 弹窗标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subtitle;
    /**
     * 按钮文字(确定)
     */
    public String btnOk;
    /**
     * 按钮文字(取消)
     */
    public String btnCancel;
    /**
     * 二维码底部文案
     */
    public String qrInfo;
    /**
     * 用于实际跳转的二维码
     */
    public String realExitQr;
    /**
     * 退出弹窗（取消）跳转URL
     */
    public String cancelJump;
    /**
     * 登录弹窗标题
     */
    public String loginTitle;
    /**
     * 登录弹窗副标题
     */
    public String loginSubtitle;
    /**
     * 登录弹窗按钮文字（取消）
     */
    public String loginBtnCancel;
    /**
     * 登录弹窗点击取消后跳转URL
     */
    public String loginCancelJump;
    /**
     * 用于生成二维码的链接
     */
    public String whale_exitqr;
    /**
     * 弹窗显示周期
     */
    public String vipPopShowDuration;
    /**
     * 开通会员的图片
     */
    public String vipSplash;
    /**
     * 开通VIP介绍图
     */
    public List<String> vipIntroduceImageUrls;
    /**
     * 开通VIP二维码
     */
    public String vipExpireQrcode;
    /**
     * 开通成功后的图片
     */
    public List<String> paySuccPicUrls;
    /**
     * This field is read and written only through its own getter and setter, and no other member
     * of this class uses it.
     */
    public String noAdPic;

    /**
     * Returns true only when the raw string is exactly "1". Null and "" fail the emptiness check,
     * and values such as "0", " 1" or "true" fail the equals test, so each of these yields false.
     * For example, a stored "1" passes both checks and returns true, while "01" returns false.
     */
    public boolean isShowVipTopBg() {
        return !TextUtils.isEmpty(isShowVipTopBg) && "1".equals(isShowVipTopBg);
    }

    /**
     * Returns the raw string, not the boolean, so callers that want the show decision should use
     * isShowVipTopBg() instead.
     */
    public String getIsShowVipTopBg() {
        return isShowVipTopBg;
    }

    public void setIsShowVipTopBg(String isShowVipTopBg) {
        this.isShowVipTopBg = isShowVipTopBg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBtnOk() {
        return btnOk;
    }

    public void setBtnOk(String btnOk) {
        this.btnOk = btnOk;
    }

    public String getBtnCancel() {
        return btnCancel;
    }

    public void setBtnCancel(String btnCancel) {
        this.btnCancel = btnCancel;
    }

    public String getQrInfo() {
        return qrInfo;
    }

    public void setQrInfo(String qrInfo) {
        this.qrInfo = qrInfo;
    }

    public String getRealExitQr() {
        return realExitQr;
    }

    public void setRealExitQr(String realExitQr) {
        this.realExitQr = realExitQr;
    }

    public String getCancelJump() {
        return cancelJump;
    }

    public void setCancelJump(String cancelJump) {
        this.cancelJump = cancelJump;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public void setLoginTitle(String loginTitle) {
        this.loginTitle = loginTitle;
    }

    public String getLoginSubtitle() {
        return loginSubtitle;
    }

    public void setLoginSubtitle(String loginSubtitle) {
        this.loginSubtitle = loginSubtitle;
    }

    public String getLoginBtnCancel() {
        return loginBtnCancel;
    }

    public void setLoginBtnCancel(String loginBtnCancel) {
        this.loginBtnCancel = loginBtnCancel;
    }

    public String getLoginCancelJump() {
        return loginCancelJump;
    }

    public void setLoginCancelJump(String loginCancelJump) {
        this.loginCancelJump = loginCancelJump;
    }

    public String getWhale_exitqr() {
        return whale_exitqr;
    }

    public void setWhale_exitqr(String whale_exitqr) {
        this.whale_exitqr = whale_exitqr;
    }

    public String getVipPopShowDuration() {
        return vipPopShowDuration;
    }

    public void setVipPopShowDuration(String vipPopShowDuration) {
        this.vipPopShowDuration = vipPopShowDuration;
    }

    public String getVipSplash() {
        return vipSplash;
    }

    public void setVipSplash(String vipSplash) {
        this.vipSplash = vipSplash;
    }

    /**
     * Returns the stored list reference, which may be null or empty, so callers must check both
     * before indexing.
     */
    public List<String> getVipIntroduceImageUrls() {
        return vipIntroduceImageUrls;
    }

    public void setVipIntroduceImageUrls(List<String> vipIntroduceImageUrls) {
        this.vipIntroduceImageUrls = vipIntroduceImageUrls;
    }

    public String getVipExpireQrcode() {
        return vipExpireQrcode;
    }

    public void setVipExpireQrcode(String vipExpireQrcode) {
        this.vipExpireQrcode = vipExpireQrcode;
    }

    /**
     * Works like the introduce-image list getter and makes no copy.
     */
    public List<String> getPaySuccPicUrls() {
        return paySuccPicUrls;
    }

    public void setPaySuccPicUrls(List<String> paySuccPicUrls) {
        this.paySuccPicUrls = paySuccPicUrls;
    }

    public String getNoAdPic() {
        return noAdPic;
    }

    public void setNoAdPic(String noAdPic) {
        this.noAdPic = noAdPic;
    }

    public String getVipTopBg() {
        return vipTopBg;
    }

    public void setVipTopBg(String vipTopBg) {
        this.vipTopBg = vipTopBg;
    }
}
