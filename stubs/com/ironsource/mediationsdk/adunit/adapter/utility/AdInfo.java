// Stand-in for the ironSource SDK's information on a shown ad, made from its impression data (no ads are served here).
package com.ironsource.mediationsdk.adunit.adapter.utility;

import com.ironsource.mediationsdk.impressionData.ImpressionData;

public class AdInfo {
    private final ImpressionData impressionData;

    public AdInfo(ImpressionData impressionData) {
        this.impressionData = impressionData;
    }

    public String getAuctionId() {
        return impressionData != null ? impressionData.getAuctionId() : null;
    }

    public String getAdNetwork() {
        return impressionData != null ? impressionData.getAdNetwork() : null;
    }

    public String getInstanceName() {
        return impressionData != null ? impressionData.getInstanceName() : null;
    }

    public String getInstanceId() {
        return impressionData != null ? impressionData.getInstanceId() : null;
    }

    public Double getRevenue() {
        return impressionData != null ? impressionData.getRevenue() : null;
    }

    public String getPrecision() {
        return impressionData != null ? impressionData.getPrecision() : null;
    }
}
