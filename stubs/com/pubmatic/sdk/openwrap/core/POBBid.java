// Stand-in for the PubMatic OpenWrap SDK's winning bid (no ads are served here).
package com.pubmatic.sdk.openwrap.core;

public class POBBid {
    private final String creativeId;
    private final String partnerName;
    private final boolean video;

    public POBBid(String creativeId, String partnerName, boolean video) {
        this.creativeId = creativeId;
        this.partnerName = partnerName;
        this.video = video;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public boolean isVideo() {
        return video;
    }
}
