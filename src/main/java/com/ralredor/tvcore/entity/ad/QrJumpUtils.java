/*
 * Reads the QR URL and QR info strings from an AdJump's value map, returning an empty string
 * rather than null when the jump, its map or the key is missing; AdJump's CarouselItem QR getters
 * delegate here.
 */
package com.ralredor.tvcore.entity.ad;

import com.ralredor.tvcore.entity.ad.model.AdJump;

public class QrJumpUtils {
    public static final String QR_URL = "qrUrl";

    public static final String QR_INFO = "qrInfo";

    public static String getJumpQrInfo(AdJump adJump) {
        String info = (adJump == null || adJump.getValue() == null) ? "" : adJump.getValue().get(QR_INFO);
        if (info == null) {
            info = "";
        }
        return info;
    }

    public static String getJumpQrUrl(AdJump adJump) {
        String url = (adJump == null || adJump.getValue() == null) ? "" : adJump.getValue().get(QR_URL);
        if (url == null) {
            url = "";
        }
        return url;
    }
}
