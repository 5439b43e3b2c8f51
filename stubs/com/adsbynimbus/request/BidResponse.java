// Stand-in for the Nimbus SDK's winning bid: the fields the ad-quality adapters read.
package com.adsbynimbus.request;

public class BidResponse {
    public final String type;
    public final String auction_id;
    public final int bid_in_cents;
    public final String markup;
    public final String network;
    public final String crid;

    public BidResponse(String type, String auction_id, int bid_in_cents, String markup, String network, String crid) {
        this.type = type;
        this.auction_id = auction_id;
        this.bid_in_cents = bid_in_cents;
        this.markup = markup;
        this.network = network;
        this.crid = crid;
    }
}
