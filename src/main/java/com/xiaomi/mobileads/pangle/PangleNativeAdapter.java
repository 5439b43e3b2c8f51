/*
 * Bridges a PAG SDK native ad to the framework's NativeAdAdapter contract. loadNativeAd checks the
 * server extras and skips the request when the non-personalized flag is a Boolean true. Otherwise
 * it builds a PangleNativeAd that serves as both the SDK's load listener and its interaction
 * listener. SDK load, error, show, click and dismiss callbacks become the adapter's notify calls.
 * The loaded PAGNativeAd is exposed through getAdObject so a renderer can reach its media and logo
 * views. removeAdapterListener and unregisterView drop the held ad, after which hasExpired reports
 * true.
 */
package com.xiaomi.mobileads.pangle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;

import logging.Logger;

import java.util.List;
import java.util.Map;

public class PangleNativeAdapter extends NativeAdAdapter {

    private static final String TAG = "PangleNativeAdapter";
    /**
     * Placement ids that replace the server placement in test mode; the bid variant is chosen when
     * a non-empty payload marks a bidding load.
     */
    private static final String NATIVE_TEST_UNIT = "980088216";
    private static final String NATIVE_TEST_UNIT_BID = "980088198";
    /**
     * Replaced on each successful pass through loadNativeAd's checks and set to null by
     * removeAdapterListener; null means nothing is loaded or the ad was released.
     */
    private PangleNativeAd mPangleNativeAd = null;
    /**
     * Read later by onAdDismissed for notifyAdDislike; it is assigned before any validation, so it
     * holds the latest context even when that load is rejected.
     */
    private Context mContext;

    @Override
    public String getAdKeyType() {
        return "pg";
    }

    @Override
    public long getDefaultCacheTime() {
        return 3600000L;
    }

    @Override
    public String getReportPkgName(String groupId) {
        return "pg";
    }

    @Override
    public int getReportRes(String groupId) {
        return 0;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> serverExtras) {
        mContext = context;
        // Both rejection paths report the same failure code, so the code alone does not tell a bad
        // extras map from a null context.
        if (!extrasAreValid(serverExtras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        if (context == null) {
            Logger.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        // Only a Boolean true blocks the request; a missing key, a non-Boolean value or false all
        // fall through to a normal load.
        if (serverExtras.containsKey("is_non_personalized_ad")) {
            Object isNpa = serverExtras.get("is_non_personalized_ad");
            if (isNpa instanceof Boolean) {
                boolean isNonPersonalizedAd = (boolean) isNpa;
                Logger.debug(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
                if (isNonPersonalizedAd) {
                    Logger.debug(TAG, "Pangle no request by isNonPersonalizedAd");
                    notifyNativeAdFailed(String.valueOf(10016));
                    return;
                }
            }
        }
        // A non-String value here throws ClassCastException; a missing key gives null, which
        // reaches the SDK unless test mode replaces it in loadAd.
        String currentAdId = (String) serverExtras.get("placementid");

        // A non-empty payload turns this into a bid-response load: loadAd attaches it to the
        // request and, in test mode, picks the bid test unit.
        String payLoad = null;
        if (serverExtras.containsKey("payLoad")) {
            Object tempPayLoad = serverExtras.get("payLoad");
            if (tempPayLoad instanceof String) {
                payLoad = (String) tempPayLoad;
            }
        }

        // The ad is stored before loading, so removeAdapterListener can release it even if the SDK
        // has not answered yet; the SDK reports back through the ad itself.
        mPangleNativeAd = new PangleNativeAd(isTestMode(serverExtras), getLid(serverExtras));
        mPangleNativeAd.loadAd(currentAdId, payLoad);
    }

    @Override
    public void removeAdapterListener() {
        super.removeAdapterListener();
        // The dismissed listener is set to null and the view unregistered before the reference is
        // dropped; after unregisterView the inner SDK ad is null.
        if (mPangleNativeAd != null) {
            mPangleNativeAd.setOnAdDismissedListener(null);
            mPangleNativeAd.unregisterView();
            mPangleNativeAd = null;
        }

    }

    /**
     * One instance receives every SDK callback for one ad, because it is passed as the load
     * listener and later as the interaction listener; mPAGNativeAd stays null until onAdLoaded
     * delivers an ad.
     */
    public class PangleNativeAd extends BaseNativeAd implements PAGNativeAdLoadListener, PAGNativeAdInteractionListener {

        /**
         * Makes onAdShowed report the impression once, even if the SDK reports the show again.
         */
        private boolean isImpressed = false;
        private PAGNativeAd mPAGNativeAd;

        public PangleNativeAd(boolean isTestAd, String lid) {
            setIsTestAd(isTestAd);
            setLid(lid);
        }

        /**
         * Copies title, description, button text and icon URL into the base ad fields; missing ad
         * data leaves all fields unset, and a missing icon leaves only the icon URL unset.
         */
        private void updateData(PAGNativeAd nativeAd) {
            if (nativeAd != null && nativeAd.getNativeAdData() != null) {
                setTitle(nativeAd.getNativeAdData().getTitle());
                setAdBody(nativeAd.getNativeAdData().getDescription());
                setAdCallToAction(nativeAd.getNativeAdData().getButtonText());
                if (nativeAd.getNativeAdData().getIcon() != null) {
                    setAdIconUrl(nativeAd.getNativeAdData().getIcon().getImageUrl());
                }
            }
        }

        @Override
        public Object getAdObject() {
            return mPAGNativeAd;
        }

        @Override
        public String getAdTypeName() {
            return "pg";
        }

        @Override
        public boolean hasExpired() {
            // An ad never loaded, or released by unregisterView, counts as expired whatever the
            // base cache time says.
            return super.hasExpired() || mPAGNativeAd == null;
        }

        @Override
        public boolean isNativeAd() {
            return true;
        }

        public void loadAd(String currentPlacementId, String payLoad) {
            // In test mode the server placement id is ignored: a null or empty payload picks
            // NATIVE_TEST_UNIT, a non-empty one NATIVE_TEST_UNIT_BID, and the payload is still
            // attached below.
            if (isTestAd()) {
                boolean isHbCase = !TextUtils.isEmpty(payLoad);
                String mCurrentPlacementId;
                if (isHbCase) {
                    mCurrentPlacementId = NATIVE_TEST_UNIT_BID;
                    Logger.debug(TAG, "Pangle load native test bid ad unit");
                } else {
                    mCurrentPlacementId = NATIVE_TEST_UNIT;
                    Logger.debug(TAG, "Pangle load native test ad unit");
                }
                currentPlacementId = mCurrentPlacementId;
            }
            Logger.debug(TAG, "load pangle native: " + currentPlacementId);
            PAGNativeRequest request = new PAGNativeRequest();
            if (!TextUtils.isEmpty(payLoad)) {
                request.setAdString(payLoad);
            }
            // The outcome arrives later through onAdLoaded or onError on this object.
            PAGNativeAd.loadAd(currentPlacementId, request, this);
        }

        @Override
        public void onAdClicked() {
            Logger.debug(TAG, "onAdClicked");
            notifyNativeAdClick(this);
        }

        @Override
        public void onAdDismissed() {
            Logger.debug(TAG, "onAdDismissed");
            // Reports the dismissal to the framework as a dislike, using the context stored by the
            // last loadNativeAd call.
            notifyAdDislike(PangleNativeAdapter.this.mContext, 16);
        }

        @Override
        public void onAdLoaded(PAGNativeAd pagNativeAd) {
            // A null ad counts as no fill and is reported with a text reason instead of a numeric
            // code.
            if (pagNativeAd != null) {
                this.mPAGNativeAd = pagNativeAd;
                updateData(pagNativeAd);
                PangleNativeAdapter.this.notifyNativeAdLoaded(this);
                Logger.i(TAG, "pg onAdLoadFinish");
            } else {
                PangleNativeAdapter.this.notifyNativeAdFailed("PangleNativeAd onAdLoaded no fill");
            }
        }

        @Override
        public void onAdShowed() {
            if (!isImpressed) {
                Logger.debug(TAG, "onImpression");
                notifyNativeAdImpression(this);
                isImpressed = true;
            } else {
                Logger.debug(TAG, "already impressed");
            }
        }

        @Override
        public void onError(int code, String message) {
            Logger.e(TAG, "onError code: " + code + ", message: " + message);
            // The SDK code is forwarded as its decimal string, so a code of 3 is reported as "3".
            PangleNativeAdapter.this.notifyNativeAdFailed(String.valueOf(code));
        }

        @Override
        public boolean registerViewForInteraction(View mainView) {
            // Registers nothing with the SDK, yet still returns true.
            return true;

        }

        @Override
        public boolean registerViewForInteraction(View mainView, List<View> clickViews) {
            // Registration needs a loaded ad and a ViewGroup root, otherwise nothing is registered
            // but true is still returned; the same list is passed as both click and creative
            // views, with no dislike view.
            if (mPAGNativeAd != null && mainView instanceof ViewGroup) {
                mPAGNativeAd.registerViewForInteraction((ViewGroup) mainView, clickViews, clickViews, null, this);
            }
            return true;
        }

        @Override
        public boolean registerViewForInteraction(View mainView, List<View> clickViews, View... additionViews) {
            // With no additional views this falls back to the two-argument overload, so no dislike
            // view is registered.
            if (additionViews == null || additionViews.length == 0) {
                return registerViewForInteraction(mainView, clickViews);
            }
            View dislikeView = null;
            // The first view whose tag is the PangleDislikeTag constant, compared by identity,
            // becomes the dislike view; if none matches it stays null, and a null entry in
            // additionViews throws here.
            for (View view : additionViews) {
                Object tag = view.getTag();
                if (PangleDislikeTag.PANGLE_DISLIKE_TAG == tag) {
                    dislikeView = view;
                    break;
                }
            }
            if (mPAGNativeAd != null && mainView instanceof ViewGroup) {
                mPAGNativeAd.registerViewForInteraction((ViewGroup) mainView, clickViews, clickViews, dislikeView, this);
            }
            return true;
        }

        @Override
        public void unregisterView() {
            // Only the reference is dropped; afterwards hasExpired returns true and getAdObject
            // returns null.
            super.unregisterView();
            if (mPAGNativeAd != null) {
                mPAGNativeAd = null;
                Logger.debug(TAG, "unregisterView");
            }
        }
    }

}
