package com.ralredor.tvcore.device.model;

/**
 * The server's texts for DeviceControlDialog: title, content, the QR code and its tip, and the
 * two buttons. Content and button texts may hold HTML.
 */
public class DeviceControlInfo {
    public String title;
    public String content;
    public String qrUrl;
    public String qrTip;
    public String ok;
    public String cancel;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public String getQrTip() {
        return qrTip;
    }

    public String getOk() {
        return ok;
    }

    public String getCancel() {
        return cancel;
    }
}
