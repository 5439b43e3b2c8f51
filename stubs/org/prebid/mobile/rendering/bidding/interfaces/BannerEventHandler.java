// Stand-in for Prebid Mobile's BannerEventHandler (the primary ad server's banner handler a BannerView holds).
package org.prebid.mobile.rendering.bidding.interfaces;

public interface BannerEventHandler {
}
