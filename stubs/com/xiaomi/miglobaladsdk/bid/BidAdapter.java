// Stand-in for the ad SDK's bid adapter base (outside ad SDK), written from ColumbusBidAdapter, which extends it, and BidRequest, which asks it for a bidding token.
package com.xiaomi.miglobaladsdk.bid;

import android.content.Context;

import java.util.Map;

public abstract class BidAdapter {

    /** The base needs no setup; a network's adapter adds its own. */
    public void initBid(Context context, Map<String, Object> extras, BidCallback listener) {
    }

    /** The network's token for a bid request, or null when it has none. */
    public abstract String getBiddingToken(Context context, Object extra);
}
