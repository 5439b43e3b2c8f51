// Stand-in for Google Mobile Ads' Mintegral mediation rewarded ad (looked up by type only); no ads are served.
package com.google.ads.mediation.mintegral.mediation;

public class MintegralRewardedAd {
}
