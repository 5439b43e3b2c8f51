// Stand-in for the ad SDK's bid adapter entry (outside ad SDK), written from BidAdapterUtil: a network's bid adapter class and its type.
package com.xiaomi.miglobaladsdk.bid.bean;

public class BidAdapterBean {
    public final String mAdapterName;
    public final String mType;

    public BidAdapterBean(String adapterName, String type) {
        this.mAdapterName = adapterName;
        this.mType = type;
    }
}
