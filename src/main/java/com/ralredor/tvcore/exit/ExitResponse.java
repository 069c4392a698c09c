/*
 * Holds six text values with plain getters and setters and implements Serializable, so instances
 * can be written with Java object serialization. Nothing is validated, and unset fields stay null.
 */
package com.ralredor.tvcore.exit;

import java.io.Serializable;

public class ExitResponse implements Serializable {
    /**
     * Java serialization compares this value when it reads an instance back. Keeping it fixed lets
     * data written earlier load after compatible field changes, and changing it makes such data
     * fail to load.
     */
    public static final long serialVersionUID = 1L;

    public String title;
    public String btnokText;
    public String contact;
    public String cancelBtnText;
    public String cancelBtnJump;
    public String realExitQr;

    public String getTitle() {
        return title;
    }

    public String getBtnokText() {
        return btnokText;
    }

    public String getContact() {
        return contact;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public String getCancelBtnJump() {
        return cancelBtnJump;
    }

    public String getRealExitQr() {
        return realExitQr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBtnokText(String btnokText) {
        this.btnokText = btnokText;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }

    public void setCancelBtnJump(String cancelBtnJump) {
        this.cancelBtnJump = cancelBtnJump;
    }

    public void setRealExitQr(String realExitQr) {
        this.realExitQr = realExitQr;
    }
}
