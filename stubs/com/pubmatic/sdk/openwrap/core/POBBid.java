// Stand-in for the PubMatic OpenWrap SDK's winning bid (no ads are served here).
package com.pubmatic.sdk.openwrap.core;

public class POBBid {
    private final String creativeId;
    private final String partnerName;
    private final boolean video;
    private final double price;
    private final String renderableContent;

    public POBBid(String creativeId, String partnerName, boolean video, double price, String renderableContent) {
        this.creativeId = creativeId;
        this.partnerName = partnerName;
        this.video = video;
        this.price = price;
        this.renderableContent = renderableContent;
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

    public double getPrice() {
        return price;
    }

    public String getRenderableContent() {
        return renderableContent;
    }
}
