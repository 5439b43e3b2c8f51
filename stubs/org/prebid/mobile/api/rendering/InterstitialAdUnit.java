// Stand-in for Prebid Mobile's InterstitialAdUnit; no ads are served, so it never holds a bid response.
package org.prebid.mobile.api.rendering;

import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;

public class InterstitialAdUnit {
    public BidResponse getBidResponse() {
        return null;
    }
}
