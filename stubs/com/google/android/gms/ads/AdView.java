// Plain stand-in of the ad SDK (ad services are not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
