// Stand-in for the AppLovin MAX SDK's banner view implementation (its ad listener is read by reflection); no ads are served here.
package com.applovin.impl.mediation.ads;

public class MaxAdViewImpl {
}
