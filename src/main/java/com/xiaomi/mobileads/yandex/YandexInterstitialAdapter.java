/*
 * Loads and shows a Yandex interstitial through the host SDK's native-ad adapter interface.
 * loadNativeAd checks extras and context, keeps the optional host callback weakly and applies
 * consent. It then creates and loads a YandexInterstitialAd on the UI thread. The inner ad's
 * listener reports load, failure, click, impression and dismissal to the adapter, and impression
 * and dismissal also to the host callback. registerViewForInteraction shows a loaded ad, and
 * unregisterView detaches the listener before destroying it.
 */
package com.xiaomi.mobileads.yandex;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.lang.ref.WeakReference;
import java.util.Map;

import logging.Logger;

public class YandexInterstitialAdapter extends NativeAdAdapter {
    private final static String TAG = "YandexInterstitialAdapter";
    /**
     * Held weakly so the adapter does not keep the host callback alive. It is null when the extra
     * had another type, and the listener checks for that.
     */
    private WeakReference<InterstitialAdCallback> mWeakCallback;

    @Override
    public String getAdKeyType() {
        return YandexAdapterConfiguration.KEY_INTERSTITIAL;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> localExtras) {
        // Invalid extras or a null context fail with the same code as a caught exception, and
        // nothing is loaded.
        if (!extrasAreValid(localExtras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        try {
            Object obj = localExtras.get("extra_object");
            if (obj instanceof InterstitialAdCallback) {
                // The callback is kept only when the extra has the right type.
                mWeakCallback = new WeakReference<>((InterstitialAdCallback) obj);
            } else {
                mWeakCallback = null;
            }
            if (localExtras.containsKey("is_non_personalized_ad")) {
                // A null or non-Boolean value throws on unboxing, which the catch below reports as
                // a failure. Consent is the inverse, so true here sets consent to false.
                boolean isNonPersonalizedAd = (boolean) localExtras.get("is_non_personalized_ad");
                MobileAds.setUserConsent(!isNonPersonalizedAd);
                Logger.b(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
            }
            // A non-String value throws ClassCastException and is caught; a null id is passed on
            // unchanged.
            String placementId = (String) localExtras.get("placementid");

            final String finalPlacementId = placementId;
            // Creation and loading are posted, so this returns before any load result, and
            // exceptions inside the runnable are not caught by this try.
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YandexInterstitialAd yandexInterstitialAd = new YandexInterstitialAd(context, finalPlacementId);
                    yandexInterstitialAd.load();
                }
            });

        } catch (Exception e) {
            Logger.f(TAG, "had exception", e);
            notifyNativeAdFailed(String.valueOf(10009));
        }
    }

    @Override
    public int getReportRes(String adNetworkName) {
        return 0;
    }

    @Override
    public long getDefaultCacheTime() {
        // 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
        return 30 * 60 * 1000;
    }

    @Override
    public void removeAdapterListener() {
        Logger.b(TAG, "removeAdapterListener");
        setNativeAdAdapterListener(null);
    }

    @Override
    public String getReportPkgName(String adNetworkName) {
        return YandexAdapterConfiguration.KEY_INTERSTITIAL;
    }

    // ######################################## YandexInterstitialAd ############################################
    public class YandexInterstitialAd extends BaseNativeAd {

        private InterstitialAd mInterstitialAd;
        private AdRequest mAdRequest;

        @Override
        public String getAdTypeName() {
            return YandexAdapterConfiguration.KEY_INTERSTITIAL;
        }

        /**
         * Does nothing without an InterstitialAd; the constructor sets one, and this call reuses
         * the request it built.
         */
        private void load() {
            if (null != mInterstitialAd) {
                mInterstitialAd.loadAd(mAdRequest);
                Logger.i(TAG, "load ad");
            }
        }

        @Override
        public Object getAdObject() {
            return mInterstitialAd;
        }

        /**
         * The view is ignored. Showing is posted to the UI thread, and true is returned even when
         * the ad is not loaded and nothing shows.
         */
        @Override
        public boolean registerViewForInteraction(View view) {
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
            return true;
        }

        /**
         * The listener is cleared before destroy so later SDK events no longer reach this adapter.
         */
        @Override
        public void unregisterView() {
            if (mInterstitialAd != null) {
                mInterstitialAd.setInterstitialAdEventListener(null);
                mInterstitialAd.destroy();
            }
            Logger.b(TAG, "unregisterView");
        }

        /**
         * Called only from loadNativeAd's posted runnable. It builds one empty AdRequest that load
         * reuses.
         */
        private YandexInterstitialAd(Context context, String placementId) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(placementId);
            mAdRequest = new AdRequest.Builder().build();

            mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdLoaded() {

                    Logger.b(TAG, "onAdLoaded");
                    YandexInterstitialAdapter.this.notifyNativeAdLoaded(YandexInterstitialAd.this);

                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    Logger.b(TAG, "onAdFailedToLoad");

                    // Only a non-null error is reported, with the SDK error code as the failure
                    // string.
                    if (adRequestError != null) {
                        Logger.b(TAG, "onAdFailedToLoad: " + adRequestError.getCode());
                        YandexInterstitialAdapter.this.notifyNativeAdFailed(String.valueOf(adRequestError.getCode()));
                    }
                }

                @Override
                public void onAdShown() {
                    Logger.b(TAG, "onAdShown");
                }

                @Override
                public void onAdDismissed() {
                    Logger.b(TAG, "onAdDismissed");

                    // The host callback hears of the dismissal before the adapter is notified.
                    if (mWeakCallback != null) {
                        InterstitialAdCallback callback = mWeakCallback.get();
                        if (callback != null) {
                            callback.onAdDismissed();
                        }
                    }
                    notifyFullScreenAdDismiss(YandexInterstitialAd.this);
                }

                @Override
                public void onAdClicked() {
                    Logger.b(TAG, "onAdClicked");
                    notifyNativeAdClick(YandexInterstitialAd.this);
                }

                @Override
                public void onLeftApplication() {
                    Logger.b(TAG, "onLeftApplication");

                }

                @Override
                public void onReturnedToApplication() {
                    Logger.b(TAG, "onReturnedToApplication");
                }

                @Override
                public void onImpression(@Nullable ImpressionData impressionData) {

                    Logger.b(TAG, "onImpression");

                    // The host's onAdDisplayed is driven by the impression event, not by
                    // onAdShown, which only logs.
                    if (mWeakCallback != null) {
                        InterstitialAdCallback callback = mWeakCallback.get();
                        if (callback != null) {
                            callback.onAdDisplayed();
                        }
                    }
                    notifyNativeAdImpression(YandexInterstitialAd.this);

                }
            });

        }
    }
}
