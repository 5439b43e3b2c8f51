/*
 * Adapts the Yandex rewarded ad to the host framework's native-ad adapter contract. loadNativeAd
 * checks the extras and context, weakly keeps an optional RewardedVideoAdCallback, applies the
 * consent flag, then builds an inner YandexRewardedVideo on the UI thread and starts its load.
 * Listener events go both to that callback, when still reachable, and to the adapter's notify
 * methods. The framework shows the ad later through registerViewForInteraction, and unregisterView
 * tears it down, which a load failure also triggers.
 */
package com.xiaomi.mobileads.yandex;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.miglobaladsdk.rewardedvideoad.RewardedVideoAdCallback;
import com.xiaomi.utils.ThreadHelper;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.util4.Logger2;

public class YandexRewardedVideoAdapter extends NativeAdAdapter {

    private static final String TAG = "YandexRewardedVideoAdapter";

    /**
     * Held weakly so the adapter does not keep the caller's callback reachable; every listener
     * checks both the reference and its referent before use.
     */
    private WeakReference<RewardedVideoAdCallback> mWeakCallback;

    @Override
    public void loadNativeAd(final Context context, final Map<String, Object> localExtras) {
        Logger2.i(TAG, "load Yandex RewardedVideo");

        // Invalid extras, a null context and any exception below all report the same failure code
        // string.
        if (!extrasAreValid(localExtras)) {
            Logger2.i(TAG, "load Yandex RewardedVideo failed: extras are not valid");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger2.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        try {
            Object adCallback = localExtras.get("extra_object");
            if (adCallback instanceof RewardedVideoAdCallback) {
                mWeakCallback = new WeakReference<>((RewardedVideoAdCallback) adCallback);
            } else {
                // Reset to null so a callback captured by an earlier load on this adapter is not
                // reused when the new extras carry none.
                mWeakCallback = null;
            }
            if (localExtras.containsKey("is_non_personalized_ad")) {
                // A missing-value null or a non-Boolean here throws during the cast or unboxing,
                // which the catch below turns into a failure report.
                boolean isNonPersonalizedAd = (Boolean) localExtras.get("is_non_personalized_ad");
                // Consent is the inverse of the flag: non-personalized true gives consent false.
                MobileAds.setUserConsent(!isNonPersonalizedAd);
                Logger2.b(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
            }
            final String placementId = (String) localExtras.get("placementid");
            // Construction and loading run on the UI thread, so the try block only covers setup;
            // errors raised inside the runnable are not caught here.
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //初始化yandex的rewarded ad
                    new YandexRewardedVideo(context, placementId).loadAd();
                }
            });
        } catch (Exception exception) {
            Logger2.f(TAG, "had exception", exception);
            notifyNativeAdFailed(String.valueOf(10009));
        }

    }

    @Override
    public void removeAdapterListener() {
        Logger2.b(TAG, "removeAdapterListener");
        setNativeAdAdapterListener(null);
    }

    @Override
    public String getReportPkgName(String pkg) {
        return "ydr";
    }

    @Override
    public int getReportRes(String pkg) {
        return 0;
    }

    @Override
    public String getAdKeyType() {
        return "ydr";
    }

    @Override
    public long getDefaultCacheTime() {
        // 30 * 60 * 1000 is 1,800,000, which is thirty minutes when read as milliseconds.
        return 30 * 60 * 1000;
    }

    /**
     * Non-static inner class so its listener can read mWeakCallback and call the enclosing
     * adapter's notify methods.
     */
    public class YandexRewardedVideo extends BaseNativeAd {

        private Context mContext;

        private RewardedAd mRewardedAd;

        private YandexRewardedVideo(Context context, String placementId) {
            // The application context is kept instead of the caller's, so the ad does not hold on
            // to an Activity.
            mContext = context.getApplicationContext();

            // Create the rewarded ad
            mRewardedAd = new RewardedAd(mContext);
            mRewardedAd.setAdUnitId(placementId);
        }

        private void loadAd() {
            // Building an ad request
            AdRequest adRequest = new AdRequest.Builder().build();

            //rewarded ad
            mRewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
                @Override
                public void onAdShown() {
                    // Called when ad is shown
                    Logger2.i(TAG, "onAdShown");
                }

                /**
                 * Called when an impression has been recorded for the ad
                 * 记录广告曝光时被调用
                 * @param impressionData ImpressionData object. It can be null if impression data is not available.
                 */
                @Override
                public void onImpression(@Nullable ImpressionData impressionData) {
                    // Called when an impression is recorded for an ad
                    Logger2.b(TAG, "onImpression");
                    // An impression is what tells the caller the ad started; the framework is then
                    // notified with this wrapper.
                    if (mWeakCallback != null) {
                        RewardedVideoAdCallback adCallback = mWeakCallback.get();
                        if (adCallback != null) {
                            adCallback.onAdStarted();
                        }
                    }
                    notifyNativeAdImpression(YandexRewardedVideo.this);
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    // The ad is destroyed before reporting; a null error destroys it without
                    // notifying any failure.
                    unregisterView();
                    if (adRequestError != null) {
                        Logger2.e(TAG, "onAdFailedToLoad, onError: " + adRequestError.getDescription());
                        YandexRewardedVideoAdapter.this.notifyNativeAdFailed(String.valueOf(adRequestError.getCode()));
                    }
                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad
                    Logger2.i(TAG, "onAdClicked");
                    notifyNativeAdClick(YandexRewardedVideo.this);
                }

                @Override
                public void onLeftApplication() {
                    Logger2.i(TAG, "onLeftApplication");
                }

                @Override
                public void onReturnedToApplication() {

                }

                @Override
                public void onAdLoaded() {
                    // Called when an ad is loaded
                    Logger2.i(TAG, "onAdLoaded");
                    // The wrapper, not the raw SDK ad, is handed on, so the framework later calls
                    // registerViewForInteraction and unregisterView on it.
                    YandexRewardedVideoAdapter.this.notifyNativeAdLoaded(YandexRewardedVideo.this);
                }

                @Override
                public void onAdDismissed() {
                    // Called when ad is dismissed
                    Logger2.i(TAG, "onAdDismissed");
                    if (mWeakCallback != null) {
                        RewardedVideoAdCallback adCallback = mWeakCallback.get();
                        if (adCallback != null) {
                            adCallback.onAdDismissed();
                        }
                    }
                    notifyFullScreenAdDismiss(YandexRewardedVideo.this);
                }

                @Override
                public void onRewarded(@NonNull Reward reward) {
                    Logger2.i(TAG, "onRewarded");
                    if (mWeakCallback != null) {
                        RewardedVideoAdCallback adCallback = mWeakCallback.get();
                        if (adCallback != null) {
                            // Completion is reported before reward, in the same order for the
                            // callback and for the framework notifications below.
                            adCallback.onAdCompleted();
                            adCallback.onAdRewarded();
                        }
                    }
                    notifyRewardedAdCompleted(YandexRewardedVideo.this);
                    notifyRewardedAdRewarded(YandexRewardedVideo.this);
                }
            });


            // Loading an ad
            mRewardedAd.loadAd(adRequest);
        }

        @Override
        public boolean registerViewForInteraction(final View view) {

            // Show the ad on the UI thread once it is loaded
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mRewardedAd != null && mRewardedAd.isLoaded()) {
                        mRewardedAd.show();
                    }
                }
            });

            return true;
        }

        @Override
        public void unregisterView() {
            if (mRewardedAd != null) {
                Logger2.i(TAG, "unregisterView");
                // The listener is cleared before destroy so no later SDK event reaches the notify
                // methods for a torn-down ad.
                mRewardedAd.setRewardedAdEventListener(null);
                mRewardedAd.destroy();
            }
        }

        @Override
        public String getAdTypeName() {
            return "ydr";
        }

        @Override
        public Object getAdObject() {
            // Exposes the underlying SDK object, which stays non-null even after destroy.
            return mRewardedAd;
        }
    }
}
