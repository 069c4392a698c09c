/*
 * Settings for a corner badge: its description, its QR code, a show value and a QR size. Every
 * field is kept as a raw string, and this class has plain getters and setters only.
 */
package com.ralredor.tvcore.riskuser.entity;

/**
 * 风险控制二维码
 */

public class RiskConfigResponse {

    /**
     * The show value and the size are strings too, so anything that needs a flag or a number must
     * convert them.
     */
    public String cornerDescription; // 角标描述
    public String cornerQrcode; // 角标二维码
    public String cornerShow; // 角标展示

    public String cornerQrcodeSize;

    public String getCornerDescription() {
        return cornerDescription;
    }

    public String getCornerQrcode() {
        return cornerQrcode;
    }

    public String getCornerQrcodeSize() {
        return cornerQrcodeSize;
    }

    public String getCornerShow() {
        return cornerShow;
    }

    public void setCornerDescription(String cornerDescription) {
        this.cornerDescription = cornerDescription;
    }

    public void setCornerQrcode(String cornerQrcode) {
        this.cornerQrcode = cornerQrcode;
    }

    public void setCornerQrcodeSize(String cornerQrcodeSize) {
        this.cornerQrcodeSize = cornerQrcodeSize;
    }

    public void setCornerShow(String cornerShow) {
        this.cornerShow = cornerShow;
    }

}
