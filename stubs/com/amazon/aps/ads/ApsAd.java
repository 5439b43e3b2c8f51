// Stand-in for Amazon Publisher Services' ApsAd (a bid's id and creative id); no bids are made here, so none is ever made.
package com.amazon.aps.ads;

public abstract class ApsAd {
    public abstract String getBidId();

    public abstract String getCrid();
}
