// Stand-in for FairBid's BannerListener (the publisher's banner callbacks).
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.ImpressionData;

public interface BannerListener {
    void onError(String placementId, BannerError error);

    void onLoad(String placementId);

    void onShow(String placementId, ImpressionData impressionData);

    void onClick(String placementId);

    void onRequestStart(String placementId, String impressionId);
}
