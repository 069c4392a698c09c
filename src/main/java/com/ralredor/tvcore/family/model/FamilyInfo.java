/*
 * Holds one family account's names, flags, usage counts, rights, member list and QR-related text
 * as public fields with getters and setters. FamilyAccountInfo reads qrCodeCopy and jumpUrl from
 * it for its QR methods. Nothing is validated or derived here.
 */
package com.ralredor.tvcore.family.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FamilyInfo {

    public String title;
    public String accountName;
    public String accountNewName;
    /**
     * The boolean accessors are named isAdmin()/setAdmin() and isVip()/setVip(), so bean-style
     * tools see properties called admin and vip, while direct field access uses isAdmin and isVip.
     */
    public boolean isAdmin;
    public boolean isVip;
    /**
     * Album counts are long and song counts are int. Nothing checks that a used count stays at or
     * below its total, or that either count is non-negative.
     */
    public long albumTotal;
    public long albumUsedTotal;
    public int songTotal;
    public int songUsedTotal;
    /**
     * Both lists may be null, and their getters return the stored reference, so changes made
     * through them alter this object.
     */
    public List<String> rights;
    public List<FamilyMemInfo> userList;
    public String copy;
    /**
     * FamilyAccountInfo.getQrInfo() returns this value as-is whenever it holds this instance, so a
     * null here reaches the caller as null.
     */
    public String qrCodeCopy;
    public String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNewName() {
        return accountNewName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isVip() {
        return isVip;
    }

    public long getAlbumTotal() {
        return albumTotal;
    }

    public long getAlbumUsedTotal() {
        return albumUsedTotal;
    }

    public int getSongTotal() {
        return songTotal;
    }

    public int getSongUsedTotal() {
        return songUsedTotal;
    }

    public List<String> getRights() {
        return rights;
    }

    public List<FamilyMemInfo> getUserList() {
        return userList;
    }

    public String getCopy() {
        return copy;
    }

    public String getQrCodeCopy() {
        return qrCodeCopy;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNewName(String accountNewName) {
        this.accountNewName = accountNewName;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setAlbumTotal(long albumTotal) {
        this.albumTotal = albumTotal;
    }

    public void setAlbumUsedTotal(long albumUsedTotal) {
        this.albumUsedTotal = albumUsedTotal;
    }

    public void setSongTotal(int songTotal) {
        this.songTotal = songTotal;
    }

    public void setSongUsedTotal(int songUsedTotal) {
        this.songUsedTotal = songUsedTotal;
    }

    public void setRights(List<String> rights) {
        this.rights = rights;
    }

    public void setUserList(List<FamilyMemInfo> userList) {
        this.userList = userList;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public void setQrCodeCopy(String qrCodeCopy) {
        this.qrCodeCopy = qrCodeCopy;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
