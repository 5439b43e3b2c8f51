/*
 * Loads a myTarget interstitial ad as a rewarded video for the mediation SDK and passes its
 * lifecycle events back. loadNativeAd checks the request map and context. It keeps an optional
 * caller callback weakly and an optional bid payload in adapter fields, then builds an inner
 * MyTargetRewardedVideo and starts its load. The inner object listens to the myTarget
 * InterstitialAd and reports load, failure, click, display, dismiss and completion through the
 * adapter's notify methods. It also forwards display, dismiss and completion to the weak callback
 * while that callback is still alive. Showing happens later, when registerViewForInteraction is
 * called, and at most once per successful load.
 */
package com.xiaomi.mobileads.mytarget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetPrivacy;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.miglobaladsdk.rewardedvideoad.RewardedVideoAdCallback;
import com.xiaomi.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

import logging.Logger;

public class MyTargetRewardedVideoAdapter extends NativeAdAdapter {
    private static final String TAG = "MyTargetRewardedVideoAdapter";

    /**
     * Bid payload for the current request, read by the inner ad to choose between a bid load and a
     * plain load.
     */
    private String mPayLoad;
    /**
     * Held weakly so the adapter does not keep the caller's callback alive; every event handler
     * checks both the reference and its referent for null, and it is null when the map carries no
     * RewardedVideoAdCallback.
     */
    private WeakReference<RewardedVideoAdCallback> mWeakCallback;

    @Override
    public void loadNativeAd(Context context, Map<String, Object> map) {
        Logger.info(TAG, "MyTarget RewardedVideo");
        // Both early exits report the same failure code as the catch block below, and neither
        // starts a load.
        if (!extrasAreValid(map)) {
            Logger.info(TAG, "load MyTarget RewardedVideo failed: extras are not valid");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger.info(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        // Any exception below is logged and reported as a failure with the same code.
        try {
            Object objCallback = map.get("extra_object");
            if (objCallback instanceof RewardedVideoAdCallback) {
                mWeakCallback = new WeakReference<>((RewardedVideoAdCallback) objCallback);
            } else {
                mWeakCallback = null;
            }
            // A missing or non-String placement id is not rejected here: the cast or
            // Integer.parseInt below throws, and the catch reports the failure.
            String placementId = (String) map.get("placementid");
            // set isNonPersonalizedAd
            if (map.containsKey("is_non_personalized_ad")) {
                boolean isNonPersonalizedAd = (Boolean) map.get("is_non_personalized_ad");
                Logger.debug(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
                MyTargetPrivacy.setUserConsent(!isNonPersonalizedAd);
            }
            // Cleared first so a request without a String payLoad falls back to a plain load
            // instead of reusing the previous request's bid.
            mPayLoad = null;
            if (map.containsKey("payLoad")) {
                Object payLoad = map.get("payLoad");
                if (payLoad instanceof String) {
                    mPayLoad = (String) payLoad;
                }
            }
            // Example: "12345" parses to 12345, while "abc" throws NumberFormatException and lands
            // in the catch.
            int myTargetId = Integer.parseInt(placementId);
            // The new object registers itself as the InterstitialAd listener, so results arrive
            // through its callbacks rather than through a return value.
            new MyTargetRewardedVideo(context, myTargetId).loadAd();
        } catch (Exception e) {
            Logger.error(TAG, "had exception", e);
            notifyNativeAdFailed(String.valueOf(10009));
        }
    }

    @Override
    public long getDefaultCacheTime() {
        return 1800000L;
    }

    @Override
    public String getAdKeyType() {
        return "mtr";
    }

    @Override
    public String getReportPkgName(String adKey) {
        return "mtr";
    }

    @Override
    public int getReportRes(String adKey) {
        return 0;
    }

    @Override
    public void removeAdapterListener() {
        Logger.debug(TAG, "removeAdapterListener");
        // Only the mediation listener is detached; the myTarget ad and the weak callback are left
        // untouched.
        setNativeAdAdapterListener(null);
    }

    /**
     * Inner, non-static class so its callbacks can reach the adapter's mPayLoad, mWeakCallback and
     * notify methods; this wrapper, not the raw InterstitialAd, is what the adapter reports as
     * loaded.
     */
    public class MyTargetRewardedVideo extends BaseNativeAd implements
            InterstitialAd.InterstitialAdListener {

        private InterstitialAd mRewardedVideoAd;
        /**
         * True only between onLoad and the first show or unregister, so an unloaded ad is not
         * shown and one load is not shown twice.
         */
        private boolean isAdLoaded = false;
        private Context mContext;

        private MyTargetRewardedVideo(Context context, int myTargetId) {
            // The application context is kept so the ad does not hold on to a short-lived context
            // such as an Activity.
            this.mContext = context.getApplicationContext();
            this.mRewardedVideoAd = new InterstitialAd(myTargetId, this.mContext);
            this.mRewardedVideoAd.setListener(this);
        }

        private void loadAd() {
            isAdLoaded = false;
            if (mRewardedVideoAd != null) {
                // A non-empty payload selects the bid load; a null or empty payload falls back to
                // a plain load by placement id.
                if (!TextUtils.isEmpty(mPayLoad)) {
                    Logger.debug(TAG, "loaded -> request mtr bid");
                    mRewardedVideoAd.loadFromBid(mPayLoad);
                } else {
                    mRewardedVideoAd.load();
                }
                Logger.info(TAG, "load ad");
            }
        }

        @Override
        public String getAdTypeName() {
            return "mtr";
        }

        @Override
        public Object getAdObject() {
            return mRewardedVideoAd;
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // Show is posted to the UI thread and runs later; the method returns true at once
            // whatever the load state, and the passed view is not used.
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRewardedVideoAd != null) {
                        if (isAdLoaded) {
                            // Cleared before show so a second call made before the next onLoad
                            // does nothing.
                            isAdLoaded = false;
                            mRewardedVideoAd.show();
                        }
                    }
                }
            });
            return true;
        }

        @Override
        public void unregisterView() {
            isAdLoaded = false;
            if (mRewardedVideoAd != null) {
                Logger.info(TAG, "unregisterView");
                // The listener is removed before destroy so no further callbacks reach this object
                // after teardown.
                mRewardedVideoAd.setListener(null);
                mRewardedVideoAd.destroy();
            }
        }

        @Override
        public void onLoad(@NonNull InterstitialAd ad) {
            Logger.info(TAG, "onLoad");
            isAdLoaded = true;
            MyTargetRewardedVideoAdapter.this.notifyNativeAdLoaded(this);
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull InterstitialAd ad) {
            Logger.info(TAG, "onNoAd, errorCode = " + reason);
            // The myTarget ad is torn down first, then myTarget's reason string is passed through
            // as the failure code, not the numeric code used for local failures.
            unregisterView();
            MyTargetRewardedVideoAdapter.this.notifyNativeAdFailed(reason);
        }

        @Override
        public void onClick(@NonNull InterstitialAd ad) {
            Logger.info(TAG, "onClick");
            notifyNativeAdClick(this);
        }

        @Override
        public void onDismiss(@NonNull InterstitialAd ad) {
            Logger.info(TAG, "onDismiss");
            // The caller's callback, if still reachable, hears about the dismiss before the
            // mediation layer does.
            if (mWeakCallback != null) {
                RewardedVideoAdCallback callback = mWeakCallback.get();
                if (callback != null) {
                    callback.onAdDismissed();
                }
            }
            notifyFullScreenAdDismiss(this);
        }

        @Override
        public void onVideoCompleted(@NonNull InterstitialAd ad) {
            Logger.info(TAG, "onVideoCompleted");
            // Completion counts as earning the reward: each receiver gets completed and then
            // rewarded, with no separate reward event from myTarget.
            if (mWeakCallback != null) {
                RewardedVideoAdCallback callback = mWeakCallback.get();
                if (callback != null) {
                    callback.onAdCompleted();
                    callback.onAdRewarded();
                }
            }
            notifyRewardedAdCompleted(this);
            notifyRewardedAdRewarded(this);
        }

        @Override
        public void onDisplay(@NonNull InterstitialAd ad) {
            Logger.info(TAG, "onDisplay");
            // Display serves as both the video start for the callback and the impression for the
            // mediation layer.
            if (mWeakCallback != null) {
                RewardedVideoAdCallback callback = mWeakCallback.get();
                if (callback != null) {
                    callback.onAdStarted();
                }
            }
            notifyNativeAdImpression(this);
        }
    }
}
