/*
 * Holds a show type with its text and data strings, all through plain accessors.
 */
package com.ralredor.newlive.entity;

public class ZhiInfo {
    public int showType;
    public String text;
    public String data;

    public String getData() {
        return data;
    }

    public int getShowType() {
        return showType;
    }

    public String getText() {
        return text;
    }

    /**
     * True only for show types 1 and 3; any other value, including the default 0, gives false.
     */
    public boolean isShow() {
        return showType == 1 || showType == 3;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setText(String text) {
        this.text = text;
    }
}
