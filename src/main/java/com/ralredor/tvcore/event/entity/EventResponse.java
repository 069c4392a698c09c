/*
 * Holds twenty-two public String fields, each paired with a plain getter and setter, and does
 * nothing else with them. Because the fields are public, code can read or write them directly or
 * through the accessors, and both routes touch the same storage. No value is parsed, checked or
 * defaulted here, so any field that is never set stays null and callers must handle that.
 */
package com.ralredor.tvcore.event.entity;

/**
 * There is no explicit constructor, so the implicit no-argument one leaves every field null until
 * it is set.
 */
public class EventResponse {

    /**
     * The two switch values are kept as raw strings. This class gives their content no meaning, so
     * any comparison against expected values happens in the caller.
     */
    public String unVipSwitch;
    public String vipSwitch;
    public String menuTitle;
    public String menuSubtitle;
    public String menuCategoryTitle;
    /**
     * The free menu fields mirror the three menu fields above but are stored separately, so
     * setting one group leaves the other untouched.
     */
    public String freeMenuTitle;
    public String freeMenuSubtitle;
    public String freeMenuCategoryTitle;
    public String centerQrCode;
    public String centerBg;
    /**
     * This is a String rather than a date type, so no format is enforced and a malformed value
     * passes through unchanged.
     */
    public String equityTipDate;
    public String equityTipBtn;
    /**
     * Like the other switch fields, this is opaque text, and this class reads no structure inside
     * it.
     */
    public String switchConfig;
    public String equityTipBg;
    public String equityEndTipBg;
    public String equityEndTipBtn;
    public String inviteCenterBg;
    public String inviteCenterQrCode;
    /**
     * This is separate from centerQrCode and inviteCenterQrCode. The three fields are independent,
     * and nothing here copies one into another when one is missing.
     */
    public String qrcode;
    /**
     * The three h5Channel values are set one at a time, so a caller can see a state where only
     * some of them are filled.
     */
    public String h5ChannelUrl;
    public String h5ChannelTitle;
    public String h5ChannelBgUrl;

    public String getUnVipSwitch() {
        return unVipSwitch;
    }

    public void setUnVipSwitch(String unVipSwitch) {
        this.unVipSwitch = unVipSwitch;
    }

    public String getVipSwitch() {
        return vipSwitch;
    }

    public void setVipSwitch(String vipSwitch) {
        this.vipSwitch = vipSwitch;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuSubtitle() {
        return menuSubtitle;
    }

    public void setMenuSubtitle(String menuSubtitle) {
        this.menuSubtitle = menuSubtitle;
    }

    public String getMenuCategoryTitle() {
        return menuCategoryTitle;
    }

    public void setMenuCategoryTitle(String menuCategoryTitle) {
        this.menuCategoryTitle = menuCategoryTitle;
    }

    public String getFreeMenuTitle() {
        return freeMenuTitle;
    }

    public void setFreeMenuTitle(String freeMenuTitle) {
        this.freeMenuTitle = freeMenuTitle;
    }

    public String getFreeMenuSubtitle() {
        return freeMenuSubtitle;
    }

    public void setFreeMenuSubtitle(String freeMenuSubtitle) {
        this.freeMenuSubtitle = freeMenuSubtitle;
    }

    public String getFreeMenuCategoryTitle() {
        return freeMenuCategoryTitle;
    }

    public void setFreeMenuCategoryTitle(String freeMenuCategoryTitle) {
        this.freeMenuCategoryTitle = freeMenuCategoryTitle;
    }

    public String getCenterQrCode() {
        return centerQrCode;
    }

    public void setCenterQrCode(String centerQrCode) {
        this.centerQrCode = centerQrCode;
    }

    public String getCenterBg() {
        return centerBg;
    }

    public void setCenterBg(String centerBg) {
        this.centerBg = centerBg;
    }

    public String getEquityTipDate() {
        return equityTipDate;
    }

    public void setEquityTipDate(String equityTipDate) {
        this.equityTipDate = equityTipDate;
    }

    public String getEquityTipBtn() {
        return equityTipBtn;
    }

    public void setEquityTipBtn(String equityTipBtn) {
        this.equityTipBtn = equityTipBtn;
    }

    public String getSwitchConfig() {
        return switchConfig;
    }

    /**
     * Setters accept null and empty strings alike, and none of the setters in this class reject or
     * trim input.
     */
    public void setSwitchConfig(String switchConfig) {
        this.switchConfig = switchConfig;
    }

    public String getEquityTipBg() {
        return equityTipBg;
    }

    public void setEquityTipBg(String equityTipBg) {
        this.equityTipBg = equityTipBg;
    }

    public String getEquityEndTipBg() {
        return equityEndTipBg;
    }

    public void setEquityEndTipBg(String equityEndTipBg) {
        this.equityEndTipBg = equityEndTipBg;
    }

    public String getEquityEndTipBtn() {
        return equityEndTipBtn;
    }

    public void setEquityEndTipBtn(String equityEndTipBtn) {
        this.equityEndTipBtn = equityEndTipBtn;
    }

    public String getInviteCenterBg() {
        return inviteCenterBg;
    }

    public void setInviteCenterBg(String inviteCenterBg) {
        this.inviteCenterBg = inviteCenterBg;
    }

    public String getInviteCenterQrCode() {
        return inviteCenterQrCode;
    }

    public void setInviteCenterQrCode(String inviteCenterQrCode) {
        this.inviteCenterQrCode = inviteCenterQrCode;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getH5ChannelUrl() {
        return h5ChannelUrl;
    }

    public void setH5ChannelUrl(String h5ChannelUrl) {
        this.h5ChannelUrl = h5ChannelUrl;
    }

    public String getH5ChannelTitle() {
        return h5ChannelTitle;
    }

    public void setH5ChannelTitle(String h5ChannelTitle) {
        this.h5ChannelTitle = h5ChannelTitle;
    }

    public String getH5ChannelBgUrl() {
        return h5ChannelBgUrl;
    }

    public void setH5ChannelBgUrl(String h5ChannelBgUrl) {
        this.h5ChannelBgUrl = h5ChannelBgUrl;
    }
}
