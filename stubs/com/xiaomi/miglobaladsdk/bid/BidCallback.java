// Stand-in for the ad SDK's bid result callback (outside ad SDK), written from AuctionManager, which calls it, and BidRequestCallback, which implements it.
package com.xiaomi.miglobaladsdk.bid;

import com.xiaomi.miglobaladsdk.bid.bean.BidResponse;

public interface BidCallback {
    void bidSuccess(BidResponse response);

    void bidFailed(int code);
}
