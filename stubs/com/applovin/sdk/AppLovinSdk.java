// Plain stand-in of the ad SDK (ad services are not rebuilt here).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Setup does nothing. MAX loads answer "no fill" unless a test switches on test fill.
 */
public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private static volatile boolean testFill;

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public void initializeSdk(SdkInitializationListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSdkInitialized);
        }
    }

    /**
     * Only tests call this. When on, MAX interstitial and native loads deliver an ad.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public static boolean isTestFill() {
        return testFill;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }
}
