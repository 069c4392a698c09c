/*
 * Wraps a status code and an optional FamilyInfo, and exposes the FamilyInfo's jump URL and
 * QR-code text through the CarouselItem methods.
 */
package com.ralredor.tvcore.family.model;

import androidx.annotation.Keep;

import app.core.CarouselItem;

@Keep
public class FamilyAccountInfo implements CarouselItem {

    //家庭账号状态：0-未开通
    public int status;
    public FamilyInfo familyAccount;

    public int getStatus() {
        return status;
    }

    public FamilyInfo getFamilyAccount() {
        return familyAccount;
    }

    public void setFamilyAccount(FamilyInfo familyAccount) {
        this.familyAccount = familyAccount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Any nonzero status, including a negative value, returns false.
     */
    public boolean isFamilyNotOpen() {
        return status == 0;
    }

    @Override
    public String getQrUrl() {
        // A missing familyAccount yields "" rather than null, but a present one can still return
        // null from getJumpUrl.
        return familyAccount == null ? "" :familyAccount.getJumpUrl();
    }

    @Override
    public String getQrInfo() {
        return familyAccount == null ? "" : familyAccount.getQrCodeCopy();
    }
}
