// Stand-in for the Nimbus SDK's bid response (no Nimbus auction runs here, so none is ever made).
package com.adsbynimbus.request;

public class NimbusResponse {
    public final BidResponse bid;

    public NimbusResponse(BidResponse bid) {
        this.bid = bid;
    }
}
