/*
 * Mutable holder for one event entry that can be shown as a carousel item. Its fields are public
 * and also reached through plain getters and setters. The two QR accessors required by
 * CarouselItem return jumpText and jumpUrl, so the QR content always follows the jump fields. The
 * string constants list values that code may take, but nothing here checks code against them.
 */
package com.ralredor.newlive.task.entity;

import app.core.CarouselItem;

/**
 * Implements CarouselItem only through getQrInfo and getQrUrl; every other member is plain state
 * with no rules between fields.
 */
public class PcEventInfo implements CarouselItem {
    /**
     * Candidate values for code; no method in this class compares against them, so callers choose
     * the event by string match.
     */
    public static final String WALK = "walk";
    public static final String SLEEP = "sleep";
    public static final String CARVE_UP = "carveUp";
    public static final String CASH_A = "cashA";
    public static final String CASH_B = "cashB";

    public String code;
    public String jumpText;
    public String jumpUrl;
    public String text;
    public String url;
    public String subText;
    public int coin;
    public int status;
    public int isCountZero;
    public int reLastTime;
    public int maxCoin;
    public int floorCoin;


    public String getCode() {
        return code;
    }

    public int getCoin() {
        return coin;
    }

    public int getFloorCoin() {
        return floorCoin;
    }

    public int getIsCountZero() {
        return isCountZero;
    }

    public String getJumpText() {
        return jumpText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getMaxCoin() {
        return maxCoin;
    }

    /**
     * Returns the same value as getJumpText, so changing jumpText also changes what the carousel
     * shows as QR info.
     */
    @Override
    public String getQrInfo() {
        return jumpText;
    }

    /**
     * Returns the same value as getJumpUrl; there is no separate QR URL field.
     */
    @Override
    public String getQrUrl() {
        return jumpUrl;
    }

    public int getReLastTime() {
        return reLastTime;
    }

    public int getStatus() {
        return status;
    }

    public String getSubText() {
        return subText;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setFloorCoin(int floorCoin) {
        this.floorCoin = floorCoin;
    }

    public void setIsCountZero(int isCountZero) {
        this.isCountZero = isCountZero;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMaxCoin(int maxCoin) {
        this.maxCoin = maxCoin;
    }

    public void setReLastTime(int reLastTime) {
        this.reLastTime = reLastTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
