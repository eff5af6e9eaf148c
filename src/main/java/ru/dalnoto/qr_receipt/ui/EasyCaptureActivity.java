/*
 * Scanner screen built on the zxing CaptureActivity it extends, adding a title bar with the
 * caption from key_title, a hidden right-side view and an ad container. The layout comes from
 * getLayoutId. Views are bound right after super.onCreate, the only place that layout can have
 * been set.
 */
package ru.dalnoto.qr_receipt.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.king.zxing.CaptureActivity;

import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.ads.Ads;
import ru.dalnoto.qr_receipt.util.StatusBarUtils;

public class EasyCaptureActivity extends CaptureActivity {
    public static final String CLASS_NAME = "EasyCaptureActivity";

    Toolbar toolbar;
    TextView tvTitle;
    View ivRight;
    ViewGroup adContainer;

    private Ads adm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("key_title");

        StatusBarUtils.immersiveStatusBar(this, toolbar, 0.2f); // этот метод сделает status bar прозрачным
        tvTitle.setText(title);
        // The right-side view is made invisible, so it keeps its space in the title bar.
        ivRight.setVisibility(View.INVISIBLE);

        adm = new Ads(this, getString(R.string.serverUrl), getString(R.string.serverConfig));
        adm.setAdContainer(adContainer);
    }

    @Override protected void onResume() {
        super.onResume();
        Log.d(CLASS_NAME, "onResume");
        adm.onResume();
    }

    /**
     * Only ivLeft is handled; it closes the scanner the same way the back button does.
     */
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.easy_capture_activity;
    }
}
