/*
 * Loads and shows rewarded video ads through the Google Mobile Ads SDK for the mediation layer's
 * NativeAdAdapter. loadNativeAd validates the extras, keeps the app callback weakly and reads the
 * non-personalized flag, then posts a type-4 AdCallbackRunnable to the UI thread; that task is
 * wrapped in an AdmobActionRunnable while SDK initialization is unfinished. The task reaches
 * loadRewardedVideo, which builds an AdmobRewardedVideoAd for each request and starts its load,
 * and the load and event callback classes feed their results back into that ad and this adapter.
 * Showing goes through registerViewForInteraction(Activity), and the reward is forwarded both to
 * the app callback and to the base-class listeners.
 */
package com.xiaomi.mobileads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.admob.AdMobAdapter;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.miglobaladsdk.rewardedvideoad.RewardedVideoAdCallback;
import com.xiaomi.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.util4.Logger2;

public class AdmobRewardedVideoAdapter extends NativeAdAdapter {
    private static final String TAG = "AdmobNextGenRewardedVideoAdapter";

    private static final String TEST_RV_UNIT = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Set on each load from the extra_object entry and cleared when that entry is not a
     * RewardedVideoAdCallback. It is read by the dismiss handler and by notifyRewardEarned.
     */
    WeakReference<RewardedVideoAdCallback> mWeakCallback;
    /**
     * Shared by every ad this adapter creates and read when each request is built. A load whose
     * extras lack a Boolean is_non_personalized_ad entry keeps the previous value.
     */
    private boolean mIsNonPersonalizedAd;

    @Override
    public String getReportPkgName(String placement) {
        return "abr";
    }

    @Override
    public int getReportRes(String placement) {
        return 0;
    }

    @Override
    public String getAdKeyType() {
        return "abr";
    }

    @Override
    public void removeAdapterListener() {
        Logger2.d(TAG, "removeAdapterListener");
        setNativeAdAdapterListener(null);
    }

    @Override
    public long getDefaultCacheTime() {
        return 3600000L;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> localExtras) {
        Logger2.i(TAG, "load RewardedVideoAd");
        // Both early exits report 10009 and post nothing.
        if (!extrasAreValid(localExtras)) {
            Logger2.e(TAG, "load RewardedVideoAd failed: extras are not valid");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        if (context == null) {
            Logger2.e(TAG, "load RewardedVideoAd failed, context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        Object extras = localExtras.get("extra_object");
        if (extras instanceof RewardedVideoAdCallback) {
            mWeakCallback = new WeakReference<>((RewardedVideoAdCallback) extras);
        } else {
            mWeakCallback = null;
        }
        // A missing placement id passes through as null here and is rejected later in
        // AdmobRewardedVideoAd.load, also with 10009.
        String placementId = (String)localExtras.get("placementid");
        if (localExtras.containsKey("is_non_personalized_ad")) {
            Object isNpaObj = localExtras.get("is_non_personalized_ad");
            if (isNpaObj instanceof Boolean) {
                mIsNonPersonalizedAd = (boolean) isNpaObj;
            }
        }

        AdCallbackRunnable loadAction = new AdCallbackRunnable(
            this,
            4,
            localExtras,
            placementId
        );

        // Even when initialization is done, the load is posted rather than run inline, so in this
        // branch RewardedAd.load starts from a UI-thread task.
        if (AdmobAdapterConfiguration.isInitFinish()) {
            ThreadHelper.postOnUiThread(loadAction);
        } else {
            Logger2.i(TAG, "load RewardedVideoAd wait for init finish");
            ThreadHelper.postOnUiThread(new AdmobActionRunnable(loadAction, 12));
        }
    }

    // Entry points used by the posted runnables.
    public static void runAddInitFinishTask(AdCallbackRunnable task) {
        // Public bridge to addInitFinishTask, which only forwards the task to
        // AdmobAdapterConfiguration.addInitFinishTaskQueue.
        addInitFinishTask(task);
    }

    public static void runLoadRewardedVideo(AdmobRewardedVideoAdapter adapter, Map map, String placementId) {
        adapter.loadRewardedVideo("load RewardedVideoAd", map, placementId);
    }

    private void loadRewardedVideo(String loadTag,
                                   Map<String, Object> localExtras,
                                   String placementId) {
        // Any Throwable from reading extras, building the ad or starting the load is reported as
        // 10003. traceEnd sits in finally so that traceBegin is closed even on failure.
        try {
            AdmobAdapterConfiguration.traceBegin(loadTag);
            String priceFloor = null;
            // floorPrice is used only when it is a String. Any other type leaves the floor null,
            // and then no rusd extra is sent.
            if (localExtras.containsKey("floorPrice")) {
                Object obj = localExtras.get("floorPrice");
                if (obj instanceof String) {
                    priceFloor = (String) obj;
                }
            }
            AdmobRewardedVideoAd rewardedVideoAd = new AdmobRewardedVideoAd(
                    placementId, priceFloor,
                    isTestMode(localExtras), getLid(localExtras));
            rewardedVideoAd.load();
        } catch (Throwable ex) {
            Logger2.e(TAG, loadTag + " failed" + ex);
            notifyNativeAdFailed(String.valueOf(10003));
        } finally {
            AdmobAdapterConfiguration.traceEnd();
        }
    }

    static void addInitFinishTask(Runnable task) {
        AdmobAdapterConfiguration.addInitFinishTaskQueue(task);
    }

    /**
     * Represents one rewarded ad per load request. It holds the SDK RewardedAd from a successful
     * load until unregisterView, along with the revenue reported for it. It is also the object
     * passed to the adapter's loaded, click, dismiss and reward notifications.
     */
    public class AdmobRewardedVideoAd extends BaseNativeAd {
        // Owning adapter, reached from the load and event callbacks.
        final AdmobRewardedVideoAdapter adapter = AdmobRewardedVideoAdapter.this;

        /**
         * Reset at the start of each load, told of the SDK impression by onAdImpression, and
         * triggered by onAdPaid.
         */
        final AdmobDelayImpressionOnceHelper mDelayImpressionOnceHelper
            = new AdmobDelayImpressionOnceHelper(this);

        private final String mPlacementId;
        private final String mPriceFloor;
        /**
         * Set on the UI thread by the load callback and cleared by unregisterView; while it is
         * null, registerViewForInteraction refuses to show.
         */
        RewardedAd mRewardedVideoAd;
        long mAdValue = -1;
        String mAdCurrencyCode = "USD";

        private AdmobRewardedVideoAd(String placementId,
                                     String priceFloor,
                                     boolean isTestAd,
                                     String lid) {
            mPlacementId = placementId;
            mPriceFloor = priceFloor;
            setLid(lid);
            setIsTestAd(isTestAd);
        }

        private void load() {
            if (TextUtils.isEmpty(mPlacementId)) {
                Logger2.e(TAG, "load RewardedVideoAd failed, placementId is empty");
                AdmobRewardedVideoAdapter.this.notifyNativeAdFailed(String.valueOf(10009));
                return;
            }

            // Initialization is checked again because this runs in a posted task after
            // loadNativeAd's check; failing here reports 10020 instead of waiting.
            if (!AdmobAdapterConfiguration.isInitFinish()) {
                Logger2.e(TAG, "load RewardedVideoAd failed, init not finish");
                AdmobRewardedVideoAdapter.this.notifyNativeAdFailed(String.valueOf(10020));
                return;
            }
            mDelayImpressionOnceHelper.reset();
            try {
                Bundle extras = new Bundle();
                // A non-personalized request carries npa=1 and a string floor price carries rusd,
                // both in the AdMob source extras bundle attached below.
                if (mIsNonPersonalizedAd) {
                    Logger2.d(TAG, "load RewardedVideoAd set isNonPersonalizedAd");
                    extras.putString("npa", "1");
                }

                if (!TextUtils.isEmpty(mPriceFloor)) {
                    extras.putString("rusd", mPriceFloor);
                    Logger2.d(TAG, "load RewardedVideoAd rusd: " + mPriceFloor);
                }

                String adUnitId = mPlacementId;
                // In test mode the placement is replaced by the test unit unless the system test
                // property is set, in which case the real placement id is kept. The ft_ctype extra
                // is added whenever a type is configured, whatever that property says.
                if (isTestAd()) {
                    if (!AdmobAdapterConfiguration.isSystemPropTest()) {
                        Logger2.d(TAG, "Admob load reward test ad unit");
                        adUnitId = TEST_RV_UNIT;
                    }
                    String adType = AdmobAdapterConfiguration.getFtCType();
                    if (!TextUtils.isEmpty(adType)) {
                        Logger2.d(TAG, "test ad type:" + adType);
                        extras.putString("ft_ctype", adType);
                    }
                }

                AdRequest.Builder builder = new AdRequest.Builder(adUnitId);
                builder.putAdSourceExtrasBundle(AdMobAdapter.class, extras);
                // A new load callback is created per request and holds this ad, so each result
                // lands on the ad that issued the request.
                RewardedAd.load(builder.build(), new AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1(this));
            } catch (Exception ex) {
                Logger2.e(TAG, "load RewardedVideoAd failed", ex);
                AdmobRewardedVideoAdapter.this.notifyNativeAdFailed("Internal error:" + ex);
            }
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // Showing a rewarded ad takes an Activity, so this View overload always refuses.
            Logger2.e(TAG, "registerViewForInteraction(View) should not be used!");
            return false;
        }

        @Override
        public boolean registerViewForInteraction(Activity activity) {
            Logger2.i(TAG, "registerViewForInteraction(Activity)");
            if (activity == null) {
                Logger2.e(TAG, "registerViewForInteraction(Activity) failed, activity is null");
                return false;
            }
            // A finishing or destroyed activity is refused before any show attempt.
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger2.e(TAG, "registerViewForInteraction(Activity) failed, activity is finishing or destroyed");
                return false;
            }
            RewardedAd rewardedAd = mRewardedVideoAd;
            if (rewardedAd == null) {
                Logger2.e(TAG, "registerViewForInteraction(Activity) failed, ad is null");
                return false;
            }
            // On the main thread the show result is returned directly. Otherwise the show is
            // posted, and true then means only that it was scheduled, not that it succeeded.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return showRvAd(activity, rewardedAd);
            }
            // The activity is held weakly so the queued task does not keep it alive; if it is
            // collected first, showRvAdFromReference returns without showing or notifying. The SDK
            // ad is captured now, so the task shows this exact instance.
            final WeakReference<Activity> weakReference = new WeakReference<>(activity);
            ThreadHelper.postOnUiThread(
                new AdCallbackRunnable(
                    AdmobRewardedVideoAd.this,
                    5,
                    weakReference,
                    rewardedAd)
            );
            return true;
        }

        // Entry points used by the posted runnables.
        public static void runNotifyRewardEarned(AdmobRewardedVideoAd ad) {
            ad.notifyRewardEarned();
        }

        public static void runShowRvAdFromReference(AdmobRewardedVideoAd ad, WeakReference reference, RewardedAd rewardedAd) {
            ad.showRvAdFromReference(reference, rewardedAd);
        }

        private void showRvAdFromReference(WeakReference<Activity> weakReference, RewardedAd rewardedAd) {
            Activity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            showRvAd(activity, rewardedAd);
        }

        /**
         * If the app callback is still reachable, it gets onAdCompleted and then onAdRewarded. The
         * base-class completed and rewarded notifications follow in the same order in either case.
         */
        private void notifyRewardEarned() {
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

        private boolean showRvAd(@NonNull Activity activity,
                                 @NonNull RewardedAd rewardedAd) {
            // The reward is not delivered inline: this listener only logs and posts an
            // AdmobActionRunnable of type 13 for this ad to the UI thread.
            OnUserEarnedRewardListener onUserEarnedRewardListener = (RewardItem rewardItem) -> {
                Logger2.i(TAG, "onUserEarnedReward");
                ThreadHelper.postOnUiThread(
                    new AdmobActionRunnable(this, 13));
            };
            // false is returned only when show throws; the trace is closed in finally either way.
            try {
                Logger2.d(TAG, "show rewarded");
                AdmobAdapterConfiguration.traceBegin("show rewarded");
                rewardedAd.show(activity, onUserEarnedRewardListener);
            } catch (Exception ex) {
                Logger2.e(TAG, "registerViewForInteraction failed", ex);
                return false;
            } finally {
                AdmobAdapterConfiguration.traceEnd();
            }
            return true;
        }

        @Override
        public void unregisterView() {
            // The event listener is detached before destroy, and the field is nulled, so repeated
            // calls run only the base cleanup and getAdObject then returns null.
            super.unregisterView();
            if (mRewardedVideoAd != null) {
                Logger2.i(TAG, "unregisterView");
                mRewardedVideoAd.setAdEventCallback(null);
                AdmobAdapterConfiguration.traceBegin("destroy rewarded");
                mRewardedVideoAd.destroy();
                AdmobAdapterConfiguration.traceEnd();
                mRewardedVideoAd = null;
            }
        }

        @Override
        public String getAdTypeName() {
            return "abr";
        }

        @Override
        public Object getAdObject() {
            return mRewardedVideoAd;
        }

        @Override
        public double getAdValue() {
            // Returns -1 until onAdPaid has stored a value in micros.
            return mAdValue;
        }

        @Override
        public String getAdCurrencyCode() {
            return mAdCurrencyCode;
        }
    }
}
