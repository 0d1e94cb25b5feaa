// Plain stand-in of the ad SDK (ad services are not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Initialising does nothing. Loads answer "no fill" unless a test switches on test fill.
 */
public final class MobileAds {
    private static volatile boolean testFill;

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    /**
     * Only tests call this. When on, interstitial, app open and native loads deliver an ad.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public static boolean isTestFill() {
        return testFill;
    }
}
