// Stand-in for the PubMatic OpenWrap SDK's ad object that carries its bid (no ads are served here).
package com.pubmatic.sdk.openwrap.core;

public interface POBBidEvent {
    POBBid getBid();
}
