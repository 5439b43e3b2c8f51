// Stand-in for Google Mobile Ads' AppLovin mediation adapter (looked up and tested by type only); no ads are served.
package com.google.ads.mediation.applovin;

public class AppLovinMediationAdapter {
}
