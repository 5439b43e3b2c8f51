// Stand-in for Mintegral's custom AdMob interstitial video adapter (looked up by type only); no ads are served.
package com.mbrg.adapter.custom.interstitialvideoanativedapter;

public class MBridgeCustomAdapterInterstitialVideoNative {
}
