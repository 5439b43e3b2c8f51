/*
 * Loads and shows PAG rewarded video ads through the framework's NativeAdAdapter contract.
 * loadNativeAd checks the extras, skips non-personalized requests and keeps an optional
 * RewardedVideoAdCallback weakly. It then starts a PangleRewardedVideoAd that listens for both
 * load and interaction events. Showing goes through registerViewForInteraction(Activity), which
 * calls the SDK on the main thread. Show, dismiss and reward events go to the weak callback while
 * it is still alive, and always to the framework's notify methods.
 */
package com.xiaomi.mobileads.pangle;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.miglobaladsdk.rewardedvideoad.RewardedVideoAdCallback;
import com.xiaomi.utils.ThreadHelper;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PangleRewardedVideoAdapter extends NativeAdAdapter {
    private final String TAG = "PangleRewardedVideoAdapter";
    /**
     * Placement ids that replace the server placement in test mode; the bid one is chosen when a
     * payload is present.
     */
    private static final String RV_TEST_UNIT = "980088192";
    private static final String RV_TEST_UNIT_BID = "980088190";
    /**
     * Shared by every ad this adapter loads and reset on each loadNativeAd, so a later load
     * changes which callback earlier ads report to; once the referent is collected, only the
     * framework notifications are sent.
     */
    private WeakReference<RewardedVideoAdCallback> mWeakCallback;

    @Override
    public String getAdKeyType() {
        return "pgr";
    }

    @Override
    public long getDefaultCacheTime() {
        return 3600000L;
    }

    @Override
    public String getReportPkgName(String groupId) {
        return "pgr";
    }

    @Override
    public int getReportRes(String groupId) {
        return 0;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> serverExtras) {
        // Same checks and failure codes as the native adapter, but no context is stored here.
        if (!extrasAreValid(serverExtras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger.i(TAG, "Context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        // Only a Boolean true stops the request; an absent key, false or a non-Boolean value
        // continue.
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
        // The callback is taken only when extra_object has the right type; otherwise none is
        // kept.
        Object callback = serverExtras.get("extra_object");
        if (callback instanceof RewardedVideoAdCallback) {
            mWeakCallback = new WeakReference<>((RewardedVideoAdCallback) callback);
        } else {
            mWeakCallback = null;
        }
        String payload = null;
        if (serverExtras.containsKey("payLoad")) {
            Object tempPayLoad = serverExtras.get("payLoad");
            if (tempPayLoad instanceof String) {
                payload = (String) tempPayLoad;
            }
        }
        // A non-String placement throws ClassCastException; null is passed to the SDK unless test
        // mode overrides it.
        String placementId = (String) serverExtras.get("placementid");
        // Held only by a local variable: after this call the adapter keeps no reference to the ad,
        // which reaches the framework through notifyNativeAdLoaded.
        PangleRewardedVideoAdapter.PangleRewardedVideoAd pangleRv = new PangleRewardedVideoAdapter.PangleRewardedVideoAd(isTestMode(serverExtras), getLid(serverExtras));
        pangleRv.loadAd(placementId, payload);
    }

    public class PangleRewardedVideoAd extends BaseNativeAd implements PAGRewardedAdLoadListener, PAGRewardedAdInteractionListener {

        /**
         * Null until onAdLoaded and again after unregisterView;
         * registerViewForInteraction(Activity) refuses to show while it is null.
         */
        private PAGRewardedAd mPAGRewardedAd;

        public PangleRewardedVideoAd(boolean isTestAd, String lid) {
            setIsTestAd(isTestAd);
            setLid(lid);
        }

        @Override
        public Object getAdObject() {
            return mPAGRewardedAd;
        }

        @Override
        public String getAdTypeName() {
            return "pgr";
        }

        @Override
        public boolean isNativeAd() {
            // Reported as not native, and the single-View overload below never shows it.
            return false;
        }

        public void loadAd(String currentPlacementId, String payload) {
            // In test mode the placement id is replaced: RV_TEST_UNIT_BID for a non-empty payload,
            // RV_TEST_UNIT otherwise; the payload is still attached below.
            if (isTestAd()) {
                String ut;
                boolean isHbCase = !TextUtils.isEmpty(payload);
                if (isHbCase) {
                    ut = RV_TEST_UNIT_BID;
                    Logger.debug(TAG, "Pangle load reward test bid ad unit");
                } else {
                    ut = RV_TEST_UNIT;
                    Logger.debug(TAG, "Pangle load reward test ad unit");
                }
                currentPlacementId = ut;
            }
            Logger.debug(TAG, "load pangle RewardedVideoAd: " + currentPlacementId);
            PAGRewardedRequest request = new PAGRewardedRequest();
            if (!TextUtils.isEmpty(payload)) {
                request.setAdString(payload);
            }
            // The result arrives through onAdLoaded or onError on this object.
            PAGRewardedAd.loadAd(currentPlacementId, request, this);
        }

        @Override
        public void onAdClicked() {
            Logger.debug(TAG, "onAdClicked");
            notifyNativeAdClick(this);
        }

        @Override
        public void onAdDismissed() {
            Logger.debug(TAG, "onAdDismissed");
            // The caller's callback runs first, then the framework is told the full-screen ad was
            // dismissed; a collected callback is skipped.
            if (mWeakCallback != null) {
                RewardedVideoAdCallback callback = mWeakCallback.get();
                if (callback != null) {
                    Logger.i(TAG, "onAdDismissed()");
                    callback.onAdDismissed();
                }
            }
            notifyFullScreenAdDismiss(this);
        }

        @Override
        public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
            if (pagRewardedAd != null) {
                mPAGRewardedAd = pagRewardedAd;
                // The interaction listener is attached on load, so show, click, dismiss and reward
                // events reach this object until unregisterView detaches it.
                pagRewardedAd.setAdInteractionListener(this);
                Logger.debug(TAG, "onAdLoaded");
                PangleRewardedVideoAdapter.this.notifyNativeAdLoaded(this);
            } else {
                // A null ad counts as no fill and is reported with a text reason instead of a
                // numeric code.
                PangleRewardedVideoAdapter.this.notifyNativeAdFailed("PangleRewardedVideoAd onAdLoaded no fill");
            }
        }

        @Override
        public void onAdShowed() {
            // No once-only guard here: each onAdShowed starts the callback and reports an
            // impression.
            Logger.debug(TAG, "onImpression");
            if (mWeakCallback != null) {
                RewardedVideoAdCallback callback = mWeakCallback.get();
                if (callback != null) {
                    callback.onAdStarted();
                }
            }
            notifyNativeAdImpression(this);
        }

        @Override
        public void onError(int code, String message) {
            Logger.e(TAG, "onError code: " + code + ", message: " + message);
            // SDK errors become a failed-load notification carrying the code as a decimal string,
            // so a code of 3 becomes "3".
            PangleRewardedVideoAdapter.this.notifyNativeAdFailed(String.valueOf(code));
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
            Logger.debug(TAG, "onUserEarnedReward");
            // Completion is always reported before the reward, to the callback and then to the
            // framework, once for each earn event.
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
        public void onUserEarnedRewardFail(int code, String message) {
            // A failed reward is only logged; neither the callback nor the framework is notified.
            Logger.e(TAG, "onUserEarnedRewardFail code : " + code + ", message : " + message);
        }

        @Override
        public boolean registerViewForInteraction(View mainView) {
            // This overload never shows the ad; showing needs the Activity overload.
            return false;
        }

        @Override
        public boolean registerViewForInteraction(Activity activity) {
            Logger.debug(TAG, "registerViewForInteraction(activity)");
            // Each check fails fast with false and a log, before any thread switch.
            if (activity == null) {
                Logger.e(TAG, "registerViewForInteraction failed, activity is null");
                return false;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger.e(TAG, "registerViewForInteraction failed, activity is finishing or destroyed");
                return false;
            }
            // Copied to a final local so the posted task shows the ad captured now, even if
            // unregisterView clears the field before the task runs.
            final PAGRewardedAd ad = mPAGRewardedAd;
            if (ad == null) {
                Logger.e(TAG, "registerViewForInteraction failed, ad is null");
                return false;
            }
            // On the main thread the show result is returned directly; otherwise the show is
            // posted and true is returned at once, so a later failure in showRv is only logged.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return showRv(activity, ad);
            } else {
                ThreadHelper.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRv(activity, ad);
                    }
                });
                return true;
            }
        }

        private boolean showRv(@NonNull Activity activity, @NonNull PAGRewardedAd ad) {
            try {
                Logger.debug(TAG, "show rv");
                // Any exception from the SDK show is caught, logged and turned into false.
                ad.show(activity);
                return true;
            } catch (Exception e) {
                Logger.e(TAG, "show rv failed:" + e);
                return false;
            }
        }

        @Override
        public void unregisterView() {
            super.unregisterView();
            // Detaching the listener stops SDK callbacks to this object after release; getAdObject
            // then returns null.
            if (mPAGRewardedAd != null) {
                mPAGRewardedAd.setAdInteractionListener(null);
                mPAGRewardedAd = null;
            }
        }
    }
}
