package ru.dalnoto.qr_receipt.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Lays the screen out under a transparent status bar, tinted black at alpha (0 to 1), and
     * pads the toolbar by the bar's height so that it stays below the bar.
     */
    public static void immersiveStatusBar(Activity activity, View toolbar, float alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int barHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + barHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        // A toolbar of fixed height grows by the padding, so its content keeps its room.
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        if (lp != null && lp.height > 0) lp.height += barHeight;
    }
}
