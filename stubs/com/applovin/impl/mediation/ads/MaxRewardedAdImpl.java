// Stand-in for the AppLovin MAX SDK's rewarded ad implementation; no ads are served here.
package com.applovin.impl.mediation.ads;

public class MaxRewardedAdImpl extends MaxFullscreenAdImpl {
}
