/*
 * Turns a string into a QR code bitmap. ZXing encodes it into a size-by-size bit matrix, and
 * cropMatrix cuts that matrix down to the area holding dark modules. The result is painted black
 * on white into an RGB_565 bitmap taken from Glide's bitmap pool. Because of the crop, the
 * returned bitmap is usually smaller than size, and the margin passed in is cut away again.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成二维码
 */
public class QrCodeUtils {
    public static Bitmap createQrBitmap(String url, int size, int margin) {
        // Null or empty input gives null, and so does any throwable during encoding or bitmap
        // setup, which is caught and printed below.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.MARGIN, margin);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level Q lets the code still be read with about a quarter of its modules damaged.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);

            BitMatrix newbm=cropMatrix(matrix);
            matrix = newbm;
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // One ARGB int per module in row-major order at index y * width + x, so in a 21-wide
            // matrix the cell (3, 2) lands at 45.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            BitmapPool bitmapPool = Glide.get(RequestParamsFactory.getContext()).getBitmapPool();
            // The pooled bitmap may hold old pixels; setPixels below overwrites all of them, since
            // the array covers the full width and height.
            Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.RGB_565);
            // A recycled bitmap cannot be drawn into, so a fresh one is created in that case.
            if (bitmap.isRecycled()) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 工具：生成二维码去白边
     */
    public static BitMatrix cropMatrix(BitMatrix matrix) {
        // Holds left, top, width and height of the set bits; dark modules spanning x 4..24 and y
        // 4..24 give {4, 4, 21, 21} and a 21x21 copy.
        int[] enclosingRectangle = matrix.getEnclosingRectangle();
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        BitMatrix newMatrix = new BitMatrix(width, height);
        newMatrix.clear();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (matrix.get(enclosingRectangle[0] + i, enclosingRectangle[1] + j)) {
                    newMatrix.set(i, j);
                }
            }
        }
        return newMatrix;
    }
}
