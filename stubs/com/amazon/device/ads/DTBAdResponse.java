// Stand-in for Amazon Publisher Services' DTBAdResponse (a bid's id and creative id); no bids are made here, so none is ever made.
package com.amazon.device.ads;

public abstract class DTBAdResponse {
    public abstract String getBidId();

    public abstract String getCrid();
}
