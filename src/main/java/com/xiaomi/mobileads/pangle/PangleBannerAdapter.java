/*
 * Validates the load extras, refuses non-personalized or webview-unsupported requests, maps the
 * height of the first requested banner size to a Pangle size, and then starts a Pangle banner load
 * through a new PangleBannerAd. That PangleBannerAd is both the load listener and, once loaded,
 * the interaction listener, and it forwards results to the enclosing adapter's notify methods.
 * Each early failure calls notifyNativeAdFailed once and returns before any Pangle request is
 * made. After a successful load, registerViewForInteraction moves the SDK's banner view into the
 * caller's ViewGroup, and unregisterView empties that container and destroys the Pangle ad.
 */
package com.xiaomi.mobileads.pangle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;

import app.util4.Logger2;

import java.util.List;
import java.util.Map;

/**
 * Loads Pangle banner ads and places the banner view into the container given at registration.
 */
public class PangleBannerAdapter extends NativeAdAdapter {

    private static final String TAG = "PangleBannerAdapter";

    /**
     * Used in place of the given placement id when the ad is in test mode, chosen by banner size;
     * the BID variants are used when a payload string is present.
     */
    private static final String BANNER_TEST_UNIT_BID_300_250 = "980088194";
    private static final String BANNER_TEST_UNIT_300_250 = "980088196";
    private static final String BANNER_TEST_UNIT_BID_320_50 = "980099803";
    private static final String BANNER_TEST_UNIT_320_50 = "980099802";

    /**
     * Filled from the "banner_ad_sizes" extra and reset to null at the start of every load; only
     * the first entry's height is read.
     */
    private List<BannerAdSize> mBannerSizes;

    /**
     * Only these two heights are accepted: 50 maps to 320x50 and 250 maps to 300x250, and any
     * other first height fails the load.
     */
    private static final int BANNER_HEIGHT_250 = 250;
    private static final int BANNER_HEIGHT_50 = 50;

    @Override
    public String getAdKeyType() {
        // The same "pgb" key is returned by getReportPkgName and by PangleBannerAd.getAdTypeName.
        return "pgb";
    }

    @Override
    public long getDefaultCacheTime() {
        return 3600000;
    }

    @Override
    public String getReportPkgName(String adKey) {
        return "pgb";
    }

    @Override
    public int getReportRes(String adKey) {
        return 0;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> localExtras) {
        Logger2.i(TAG, "load pg banner");
        // The checks run in this order, and each failing one notifies once and returns, so no
        // request object is ever built for a rejected load.
        if (!extrasAreValid(localExtras)) {
            Logger2.i(TAG, "load pangle banner failed : extras are invalid");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger2.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        // Only a Boolean true blocks the request; a missing key, a non-Boolean value or false lets
        // the load continue.
        if (localExtras.containsKey("is_non_personalized_ad")) {
            Object isNonPersonalizedAdObject = localExtras.get("is_non_personalized_ad");
            if (isNonPersonalizedAdObject instanceof Boolean) {
                boolean isNonPersonalizedAd = (boolean) isNonPersonalizedAdObject;
                Logger2.b(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
                if (isNonPersonalizedAd) {
                    Logger2.b(TAG, "Pangle no request by isNonPersonalizedAd");
                    notifyNativeAdFailed(String.valueOf(10016));
                    return;
                }
            }
        }

        // A Boolean false fails the load with a text message rather than a numeric code; a missing
        // key or any other value lets the load continue.
        if (localExtras.containsKey("support_webview")) {
            Object supportWebViewObject = localExtras.get("support_webview");
            if (supportWebViewObject instanceof Boolean) {
                boolean supportWebView = (boolean) supportWebViewObject;
                if (!supportWebView) {
                    Logger2.e(TAG, "Failed: webview banner is not supported!");
                    notifyNativeAdFailed("webview not supported");
                    return;
                }
            }
        }

        String pid = (String) localExtras.get("placementid");
        // Reset first so that a missing key leaves null and the empty check below fails this load,
        // instead of reusing the previous load's list.
        mBannerSizes = null;
        if (localExtras.containsKey("banner_ad_sizes")) { // multi adSize
            try {
                mBannerSizes = (List<BannerAdSize>) localExtras.get("banner_ad_sizes");
            } catch (ClassCastException e) {
                Logger2.f(TAG, "can not cast to list", e);
            }
        }

        if (mBannerSizes == null || mBannerSizes.isEmpty()) {
            Logger2.e(TAG, "AdSize cannot be null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // Only the first requested size decides. For example, sizes [320x50, 300x250] give height
        // 50 and BANNER_W_320_H_50, while a first height of 90 fails with 20004.
        int height = mBannerSizes.get(0).getHeight();
        PAGBannerSize bannerSize;
        if (height == BANNER_HEIGHT_50) {
            bannerSize = PAGBannerSize.BANNER_W_320_H_50;
        } else if (height == BANNER_HEIGHT_250) {
            bannerSize = PAGBannerSize.BANNER_W_300_H_250;
        } else {
            Logger2.e(TAG, "BannerAdSize is not supported! Height == " + height);
            notifyNativeAdFailed(String.valueOf(20004));
            return;
        }

        // The payload is kept only if it is a String; a non-empty one is attached with setAdString
        // and, in test mode, selects a bid test unit.
        Object payLoadObject = null;
        String payLoad = null;
        if (localExtras.containsKey("payLoad")) {
            payLoadObject = localExtras.get("payLoad");
            if (payLoadObject instanceof String) {
                payLoad = (String) payLoadObject;
            }
        }
        // A fresh ad object is made for each load and carries the test flag and lid.
        PangleBannerAd nativeAd = new PangleBannerAd(isTestMode(localExtras), getLid(localExtras));
        nativeAd.loadAd(pid, bannerSize, payLoad);
    }

    /**
     * Wraps one Pangle banner load: it receives load and interaction callbacks, forwards them to
     * the adapter's notify methods, and holds the loaded PAGBannerAd until unregisterView.
     */
    public class PangleBannerAd extends BaseNativeAd implements PAGBannerAdLoadListener, PAGBannerAdInteractionListener {

        /**
         * Set only by a non-null onAdLoaded and cleared by unregisterView, so getAdObject returns
         * null before loading and after unregistering.
         */
        private PAGBannerAd mPAGBannerAd;

        /**
         * Held by each banner ad; set by registerViewForInteraction and cleared by
         * unregisterView.
         */
        private ViewGroup mContainerView;

        public PangleBannerAd(boolean isTest, String lid) {
            setIsTestAd(isTest);
            setLid(lid);
        }

        @Override
        public Object getAdObject() {
            return mPAGBannerAd;
        }

        @Override
        public String getAdTypeName() {
            return "pgb";
        }

        @Override
        public boolean isNativeAd() {
            return false;
        }

        /**
         * In test mode the pid is replaced only for the two known sizes; any other size keeps the
         * given pid and only logs. For example, test mode with 300x250 and payload "x" loads
         * BANNER_TEST_UNIT_BID_300_250.
         */
        public void loadAd(String pid, PAGBannerSize bannerSize, String payLoad) {
            // 测试模式
            if (isTestAd()) {
                boolean isBid = !TextUtils.isEmpty(payLoad);
                boolean isSupport = false ;
                if (PAGBannerSize.BANNER_W_300_H_250.equals(bannerSize)) {
                    isSupport = true ;
                    pid = isBid ? BANNER_TEST_UNIT_BID_300_250 : BANNER_TEST_UNIT_300_250;
                } else if (PAGBannerSize.BANNER_W_320_H_50.equals(bannerSize)) {
                    isSupport = true ;
                    pid = isBid ? BANNER_TEST_UNIT_BID_320_50 : BANNER_TEST_UNIT_320_50;
                } else {
                    Logger2.w(TAG, "Pangle test mode not support for banner size:" + bannerSize);
                }
                if (isSupport) {
                    String outmsg = isBid ? "Pangle load banner test bid ad unit" : "Pangle load banner test ad unit";
                    Logger2.b(TAG, outmsg);
                }
            }
            Logger2.b(TAG, "load pangle banner: " + pid);
            PAGBannerRequest request = new PAGBannerRequest(bannerSize);
            // A null or empty payload sends a plain request with no ad string.
            if (!TextUtils.isEmpty(payLoad)) {
                request.setAdString(payLoad);
            }
            PAGBannerAd.loadAd(pid, request, this);
        }

        @Override
        public void onAdLoaded(PAGBannerAd pagBannerAd) {
            // A null ad is reported as a no-fill failure rather than a load.
            if (pagBannerAd != null) {
                mPAGBannerAd = pagBannerAd;
                // Registering this object here is what routes later clicks and impressions to
                // notifyNativeAdClick and notifyNativeAdImpression.
                mPAGBannerAd.setAdInteractionListener(this);
                Logger2.b(TAG, "onAdLoaded");
                PangleBannerAdapter.this.notifyNativeAdLoaded(this);
            } else {
                PangleBannerAdapter.this.notifyNativeAdFailed("PangleBannerAd onAdLoaded no fill");
            }
        }

        @Override
        public void onAdClicked() {
            Logger2.b(TAG, "onAdClicked");
            notifyNativeAdClick(this);
        }

        @Override
        public void onAdDismissed() {
            // Dismissal is only logged; banners send no dismiss notification to the adapter.
            Logger2.b(TAG, "onAdDismissed");
        }

        @Override
        public void onAdShowed() {
            Logger2.b(TAG, "onImpression");
            notifyNativeAdImpression(this);
        }

        @Override
        public void onError(int code, String msg) {
            Logger2.e(TAG, "onError code: " + code + ", message: " + msg);
            // The Pangle error code is forwarded as its decimal string, in the same field the
            // adapter uses for its own codes.
            PangleBannerAdapter.this.notifyNativeAdFailed(String.valueOf(code));
        }

        @Override
        public boolean registerViewForInteraction(View container) {
            // Cleared first, so a rejected container leaves nothing for unregisterView to empty.
            mContainerView = null;
            if (container == null) {
                Logger2.e(TAG, "Container is null!");
                return false;
            }
            if (container instanceof ViewGroup) {
                mContainerView = (ViewGroup) container;
            } else {
                Logger2.e(TAG, "Container is not ViewGroup!");
                return false;
            }

            if (mPAGBannerAd != null && mPAGBannerAd.getBannerView() != null) {
                // An Android view can have only one parent, so the banner is detached from any
                // earlier container first; otherwise addView would throw IllegalStateException.
                ViewGroup parentView = (ViewGroup) mPAGBannerAd.getBannerView().getParent();
                if (parentView != null) {
                    parentView.removeView(mPAGBannerAd.getBannerView());
                }
                // Existing children are removed so that the container holds only the banner.
                mContainerView.removeAllViews();
                mContainerView.addView(mPAGBannerAd.getBannerView());
                return true;
            } else {
                Logger2.e(TAG, "Pangle AdView is null!");
                return false;
            }
        }

        @Override
        public void unregisterView() {
            // After this the Pangle ad is destroyed and its field is null, so a later
            // registerViewForInteraction returns false and the ad cannot be shown again.
            super.unregisterView();
            Logger2.b(TAG, "unregister View");
            if (mContainerView != null) {
                mContainerView.removeAllViews();
                mContainerView = null;
            }
            if (mPAGBannerAd != null) {
                mPAGBannerAd.destroy();
                mPAGBannerAd.setAdInteractionListener(null);
                mPAGBannerAd = null;
            }
        }

    }

}
