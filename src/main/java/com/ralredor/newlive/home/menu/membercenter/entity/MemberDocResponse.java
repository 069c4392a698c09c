/*
 * Serializable holder for a tip title and four numbered pairs of icon URL and info text. Each
 * field is exposed both publicly and through a getter and setter.
 */
package com.ralredor.newlive.home.menu.membercenter.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping members changes it, and older serialized copies will then fail to read back.
 */
public class MemberDocResponse implements Serializable {
    public String tipTitle;

    /**
     * Fields one to four follow the same pattern: an icon URL with its matching info string, both
     * named by the same ordinal.
     */
    public String oneIconUrl;

    public String oneInfo;

    public String twoIconUrl;

    public String twoInfo;

    public String threeIconUrl;

    public String threeInfo;

    public String fourIconUrl;

    public String fourInfo;

    public String getFourIconUrl() {
        return fourIconUrl;
    }

    public String getFourInfo() {
        return fourInfo;
    }

    public String getOneIconUrl() {
        return oneIconUrl;
    }

    public String getOneInfo() {
        return oneInfo;
    }

    public String getThreeIconUrl() {
        return threeIconUrl;
    }

    public String getThreeInfo() {
        return threeInfo;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public String getTwoIconUrl() {
        return twoIconUrl;
    }

    public String getTwoInfo() {
        return twoInfo;
    }

    public void setFourIconUrl(String fourIconUrl) {
        this.fourIconUrl = fourIconUrl;
    }

    public void setFourInfo(String fourInfo) {
        this.fourInfo = fourInfo;
    }

    public void setOneIconUrl(String oneIconUrl) {
        this.oneIconUrl = oneIconUrl;
    }

    public void setOneInfo(String oneInfo) {
        this.oneInfo = oneInfo;
    }

    public void setThreeIconUrl(String threeIconUrl) {
        this.threeIconUrl = threeIconUrl;
    }

    public void setThreeInfo(String threeInfo) {
        this.threeInfo = threeInfo;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public void setTwoIconUrl(String twoIconUrl) {
        this.twoIconUrl = twoIconUrl;
    }

    public void setTwoInfo(String twoInfo) {
        this.twoInfo = twoInfo;
    }
}
