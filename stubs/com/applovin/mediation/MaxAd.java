// Plain stand-in of the ad SDK (ad services are not rebuilt here).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
