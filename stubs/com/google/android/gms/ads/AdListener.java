// Plain stand-in of the ad SDK (ad services are not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
