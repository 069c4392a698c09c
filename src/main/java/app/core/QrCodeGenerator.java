package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * QR images for the screens that show one (address, login, pay, contact). The code is drawn by
 * QrCodeUtils: size is the side in pixels, margin the quiet zone in modules. Each returns null
 * for empty content or when encoding fails.
 */
public class QrCodeGenerator {

    public static Bitmap createQrCode(String content, int size, int margin) {
        return QrCodeUtils.createQrBitmap(content, size, margin);
    }

    public static Bitmap createBitmap(String content, int size, int margin) {
        return createQrCode(content, size, margin);
    }

    public static Bitmap createQrBitmap(String content, int size, int margin) {
        return createQrCode(content, size, margin);
    }

    public static Bitmap createQrCodeBitmap(String content, int size, int margin) {
        return createQrCode(content, size, margin);
    }

    public static Bitmap generate(String content, int size, int margin) {
        return createQrCode(content, size, margin);
    }

    /**
     * Draws the logo drawable over the centre, a fifth of the side wide, which the code's error
     * correction reads through.
     */
    public static Bitmap createQrCodeWithLogo(Context context, String content, int size, int margin, int logoResId) {
        Bitmap qr = createQrCode(content, size, margin);
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoResId);
        if (qr == null || logo == null) {
            return qr;
        }
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        int side = Math.min(result.getWidth(), result.getHeight()) / 5;
        int left = (result.getWidth() - side) / 2;
        int top = (result.getHeight() - side) / 2;
        new Canvas(result).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        return result;
    }
}
