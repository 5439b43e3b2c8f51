// Stand-in for Prebid Mobile's PrebidMobileInterstitialControllerInterface (an interstitial unit's controller, found by type).
package org.prebid.mobile.api.rendering;

public interface PrebidMobileInterstitialControllerInterface {
}
