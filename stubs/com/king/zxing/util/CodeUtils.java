/*
 * REPLACEMENT for ZXingLite 1.x's code drawing helpers, which Maven Central does not serve for
 * android.support apps: zxing core encodes, and the matrix is drawn black on white into a Bitmap.
 */
package com.king.zxing.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

public class CodeUtils {

    /** A square QR code of the text, in UTF-8; null when the text does not fit a QR code. */
    public static Bitmap createQRCode(String content, int heightPix) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return createCode(content, BarcodeFormat.QR_CODE, heightPix, heightPix, hints);
    }

    /**
     * A barcode of the given format; with showText, the text is written under the bars. Null when
     * the text cannot be encoded in that format.
     */
    public static Bitmap createBarCode(String content, BarcodeFormat format, int desiredWidth, int desiredHeight,
                                       Map<EncodeHintType, ?> hints, boolean isShowText) {
        Bitmap bars = createCode(content, format, desiredWidth, desiredHeight, hints);
        if (bars == null || !isShowText) return bars;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(desiredHeight / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        int textHeight = (int) (paint.getTextSize() * 1.5f);
        Bitmap bitmap = Bitmap.createBitmap(bars.getWidth(), bars.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bars, 0, 0, null);
        canvas.drawText(content, bars.getWidth() / 2f, bars.getHeight() + paint.getTextSize(), paint);
        return bitmap;
    }

    private static Bitmap createCode(String content, BarcodeFormat format, int width, int height,
                                     Map<EncodeHintType, ?> hints) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
