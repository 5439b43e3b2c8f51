// Stand-in for Google Mobile Ads' Mintegral mediation interstitial (looked up by type only); no ads are served.
package com.google.ads.mediation.mintegral.mediation;

public class MintegralInterstitialAd {
}
