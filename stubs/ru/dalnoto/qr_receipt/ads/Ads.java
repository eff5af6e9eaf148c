/*
 * STAND-IN for the app's ad service, which is an outside service and is not rebuilt here. It makes
 * no network call, leaves the screen's ad container empty and shows no interstitial.
 */
package ru.dalnoto.qr_receipt.ads;

import android.content.Context;
import android.view.ViewGroup;

public class Ads {

    public Ads(Context context, String serverUrl, String serverConfig) {
    }

    public void setAdContainer(ViewGroup adContainer) {
    }

    public void onResume() {
    }

    public void showInterstitial(String place) {
    }
}
