// Stand-in for the PubMatic OpenWrap SDK's banner view (no ads are served here).
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;

public class POBBannerView extends FrameLayout {
    private POBBannerViewListener listener;

    public POBBannerView(Context context) {
        super(context);
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public POBBannerViewListener getListener() {
        return listener;
    }

    /** The request this banner was loaded for; none is ever made here, as no ad is requested. */
    public POBRequest getAdRequest() {
        return null;
    }

    /** The events of a banner. */
    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, POBError error) {
        }

        public void onAppLeaving(POBBannerView view) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAdClicked(POBBannerView view) {
        }
    }
}
