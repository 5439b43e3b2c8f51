// Stand-in for Moloco's FullscreenAd (looked up and read by reflection only); no ads are served.
package com.moloco.sdk.publisher;

public interface FullscreenAd {
}
