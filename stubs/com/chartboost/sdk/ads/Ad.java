// Stand-in for Chartboost's Ad (the base of its ads, looked up by type only); no ads are served.
package com.chartboost.sdk.ads;

public interface Ad {
}
