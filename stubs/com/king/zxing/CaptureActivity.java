/*
 * REPLACEMENT for the scanner screen of ZXingLite 1.x, which Maven Central does not serve for
 * android.support apps. It shows the subclass's layout and decodes frames with zxing core. The
 * camera is a device and is not rebuilt: a frame is handed in through onFrame, as a camera would.
 */
package com.king.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public abstract class CaptureActivity extends AppCompatActivity {
    /** The reply extra that holds the decoded text. */
    public static final String KEY_RESULT = "SCAN_RESULT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    /**
     * Decodes one camera frame. A frame with a code finishes the screen with RESULT_OK and the
     * text in KEY_RESULT and returns true; a frame without one returns false, and scanning goes on.
     */
    public boolean onFrame(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            String text = new MultiFormatReader().decode(image).getText();
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, text));
            finish();
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
