/*
 * Receives the outcome of a bid request for a NativeAdManagerInternal and passes it back through
 * that manager's static accessors and dispatch methods, using the URL given at construction as a
 * tag.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

import com.xiaomi.miglobaladsdk.bid.BidCallback;
import com.xiaomi.miglobaladsdk.bid.bean.BidResponse;

import app.util4.Logger2;

import java.util.ArrayList;

class BidRequestCallback implements BidCallback {
    public BidRequestCallback(NativeAdManagerInternal manager, String url) {
        this.outer = manager;
        this.tag = url;
    }

    @Override
    public void bidSuccess(BidResponse response) {
        // On success the response is stored under the manager's current bid id before the dynamic
        // floor helper and the dispatch see it.
        NativeAdManagerInternal.getAuctionManager(outer).setBidResponse(NativeAdManagerInternal.getBidId(outer), response);
        NativeAdManagerInternal.getDynamicFloorHelper(outer).onBidSuccess(response, outer.getDynamicFloorAds(), NativeAdManagerInternal.getAdConfigs(outer));
        NativeAdManagerInternal.dispatchBidResponse(outer, response, tag);
    }

    @Override
    public void bidFailed(int code) {
        if (Logger2.isDebugEnabled()) {
            outer.logDebug("requestAd bid stop, request fail:" + code);
        }
        // Only failure code 1 triggers a smart drop, with a null list; every failure then resets
        // dynamic floor state and stops bidding with false.
        if (1 == code) {
            NativeAdManagerInternal.dispatchSmartDrop(outer, (ArrayList) null);
        }
        NativeAdManagerInternal.getDynamicFloorHelper(outer).resetDynamicFloorAdState(outer.getDynamicFloorAds(), NativeAdManagerInternal.getAdConfigs(outer));
        NativeAdManagerInternal.dispatchStopBidding(outer, false);
    }

    final NativeAdManagerInternal outer;
    final String tag;
}
