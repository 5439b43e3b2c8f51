// Stand-in for Prebid Mobile's BannerView; no ads are served, so it never holds a bid response.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.widget.FrameLayout;

import org.prebid.mobile.api.rendering.listeners.BannerViewListener;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;

public class BannerView extends FrameLayout {
    private BannerViewListener bannerViewListener;

    public BannerView(Context context) {
        super(context);
    }

    public BidResponse getBidResponse() {
        return null;
    }

    public void setBannerViewListener(BannerViewListener bannerViewListener) {
        this.bannerViewListener = bannerViewListener;
    }
}
