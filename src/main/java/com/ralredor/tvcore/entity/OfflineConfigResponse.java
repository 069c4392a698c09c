/*
 * Holds the texts and QR code values for the offline screens, grouped as a general title and
 * subtitle, a close group, and three login groups. The login groups are for an operation region, a
 * risk region and a risk user, each with its own title, subtitle and QR code. Each getter and
 * setter maps one-to-one onto a public field with no checks, so absent values read as null.
 * Nothing here picks which group to show. The login group names line up with the OFFLINE_TYPE
 * constants in OfflineProgram for operation region, risk region and risk user.
 */
package com.ralredor.tvcore.entity;

public class OfflineConfigResponse {

    public String title;
    public String subtitle;
    /**
     * closeTitle, closeSubtitle, closeOperateRegionQrCode and closeData form the close group. Only
     * the operation region has a close QR code, so there is no close variant for the risk region
     * or the risk user.
     */
    public String closeTitle;
    public String closeSubtitle;
    public String closeOperateRegionQrCode;
    /**
     * The three login QR code fields pair with the six login title and subtitle fields below by
     * region kind: operate region, risk region and risk user. No shared type ties them together,
     * so a new kind needs all three of its fields added by hand.
     */
    public String loginOperateRegionQrCode;
    public String loginRiskRegionQrCode;
    public String loginRiskUserQrCode;
    public String loginOperateRegionTitle;
    public String loginOperateRegionSubtitle;
    public String loginRiskRegionTitle;
    public String loginRiskRegionSubtitle;
    public String loginRiskUserTitle;
    public String loginRiskUserSubtitle;
    /**
     * closeData is a plain string like the rest, so any structure inside it is interpreted by
     * whoever reads it.
     */
    public String closeData;

    public String getCloseData() {
        return closeData;
    }

    public String getCloseOperateRegionQrCode() {
        return closeOperateRegionQrCode;
    }

    public String getCloseSubtitle() {
        return closeSubtitle;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public String getLoginOperateRegionQrCode() {
        return loginOperateRegionQrCode;
    }

    public String getLoginOperateRegionSubtitle() {
        return loginOperateRegionSubtitle;
    }

    public String getLoginOperateRegionTitle() {
        return loginOperateRegionTitle;
    }

    public String getLoginRiskRegionQrCode() {
        return loginRiskRegionQrCode;
    }

    public String getLoginRiskRegionSubtitle() {
        return loginRiskRegionSubtitle;
    }

    public String getLoginRiskRegionTitle() {
        return loginRiskRegionTitle;
    }

    public String getLoginRiskUserQrCode() {
        return loginRiskUserQrCode;
    }

    public String getLoginRiskUserSubtitle() {
        return loginRiskUserSubtitle;
    }

    public String getLoginRiskUserTitle() {
        return loginRiskUserTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCloseData(String closeData) {
        this.closeData = closeData;
    }

    public void setCloseOperateRegionQrCode(String closeOperateRegionQrCode) {
        this.closeOperateRegionQrCode = closeOperateRegionQrCode;
    }

    public void setCloseSubtitle(String closeSubtitle) {
        this.closeSubtitle = closeSubtitle;
    }

    public void setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;
    }

    public void setLoginOperateRegionQrCode(String loginOperateRegionQrCode) {
        this.loginOperateRegionQrCode = loginOperateRegionQrCode;
    }

    public void setLoginOperateRegionSubtitle(String loginOperateRegionSubtitle) {
        this.loginOperateRegionSubtitle = loginOperateRegionSubtitle;
    }

    public void setLoginOperateRegionTitle(String loginOperateRegionTitle) {
        this.loginOperateRegionTitle = loginOperateRegionTitle;
    }

    public void setLoginRiskRegionQrCode(String loginRiskRegionQrCode) {
        this.loginRiskRegionQrCode = loginRiskRegionQrCode;
    }

    public void setLoginRiskRegionSubtitle(String loginRiskRegionSubtitle) {
        this.loginRiskRegionSubtitle = loginRiskRegionSubtitle;
    }

    public void setLoginRiskRegionTitle(String loginRiskRegionTitle) {
        this.loginRiskRegionTitle = loginRiskRegionTitle;
    }

    public void setLoginRiskUserQrCode(String loginRiskUserQrCode) {
        this.loginRiskUserQrCode = loginRiskUserQrCode;
    }

    public void setLoginRiskUserSubtitle(String loginRiskUserSubtitle) {
        this.loginRiskUserSubtitle = loginRiskUserSubtitle;
    }

    public void setLoginRiskUserTitle(String loginRiskUserTitle) {
        this.loginRiskUserTitle = loginRiskUserTitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
