package com.obberex.worldcup2018b.util;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Plain stand-in for the ad calls: no ad network is reachable here, so no ad is shown and the ad
 * container stays empty.
 */
public class AdManager {

    /**
     * Does nothing, so the container keeps the children it already has.
     */
    public static void showBannerAd(Activity activity, LinearLayout container) {
    }

    /**
     * Does nothing and shows nothing.
     */
    public static void showInterstitialAd(Activity activity) {
    }
}
