/*
 * Supplies AuctionManager with a new BidRequest for each createBidRequest call.
 */
package com.xiaomi.miglobaladsdk.bid;

public final class BidRequestFactoryImpl implements AuctionManager.BidRequestFactory {

    @Override
    public final BidRequest createBidRequest() {
        return new BidRequest();
    }
}
