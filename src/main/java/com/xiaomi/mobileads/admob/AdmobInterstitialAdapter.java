/*
 * Loads and shows Google Mobile Ads interstitials for the host ad SDK. loadNativeAd checks the
 * extras and context and keeps the caller's InterstitialAdCallback weakly. It then posts
 * runLoadInterstitial to the UI thread, or queues it until the ad configuration reports that
 * initialization has finished. runLoadInterstitial builds an AdmobInterstitialAd whose load call
 * sends the request and, on success, installs an event callback that forwards clicks, impressions,
 * dismissals, paid values and show failures. An ad must be loaded before
 * registerViewForInteraction can show it, and unregisterView detaches the callback and destroys
 * the ad.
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
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

import logging.Logger;

/**
 * Google Mobile Ads interstitial ad adapter.
 */

public class AdmobInterstitialAdapter extends NativeAdAdapter {
    // 谷歌Interstitial测试广告位
    private static final String TEST_INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private static final String TAG = "AdmobNextGenInterstitialAdapter";

    /**
     * Replaced on every loadNativeAd call, and null when the extras carry no
     * InterstitialAdCallback. The dismissal and impression events read this outer field when they
     * fire, so a later load changes the callback that events from an earlier ad reach.
     */
    WeakReference<InterstitialAdCallback> mWeakCallback;

    @Override
    public int getReportRes(String placementId) {
        return 0;
    }

    @Override
    public String getReportPkgName(String placementId) {
        // Returns the same "abi" key as getAdKeyType and the ad's getAdTypeName, whatever the
        // placement.
        return "abi";
    }

    @Override
    public String getAdKeyType(){
        return "abi";
    }

    /**
     * 默认缓存时间, 单位: 毫秒
     *
     * @return 默认缓存时间
     */
    @Override
    public long getDefaultCacheTime() {
        // 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
        return 60 * 60 * 1000;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> extras) {
        Logger.i(TAG, "load interstitial");
        // A rejected extras map reports code 10009 before any callback is stored or any load is
        // posted.
        if (!extrasAreValid(extras)) {
            Logger.e(TAG, "load interstitial failed, extras are invalid");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // The context is only null-checked; the load path below never passes it on.
        if (context == null) {
            Logger.e(TAG, "load interstitial failed, context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // Held only weakly, so the adapter does not keep the caller's callback alive. A missing or
        // wrongly typed object leaves no callback.
        Object objectAd = extras.get("extra_object");
        if (objectAd instanceof InterstitialAdCallback) {
            mWeakCallback = new WeakReference<>((InterstitialAdCallback) objectAd);
        } else {
            mWeakCallback = null;
        }

        // A missing or empty id is not caught here; load reports it later with code 10009.
        final String placementId = (String) extras.get("placementid");
        // The lambda keeps the extras map itself, and the price floor, test mode, consent and lid
        // are read from it only when the runnable runs on the UI thread.
        final Runnable mLoadInterstitial = () -> runLoadInterstitial(this, placementId, extras);

        // Both branches post to the UI thread, so queueUntilInit is also called from the UI
        // thread.
        if (AdmobAdapterConfiguration.isInitFinish()) {
            ThreadHelper.postOnUiThread(mLoadInterstitial);
        } else {
            // 初始化未完成时加入初始化完成后的任务队列
            ThreadHelper.postOnUiThread(() -> queueUntilInit(mLoadInterstitial));
        }
    }

    @Override
    public void removeAdapterListener() {
        Logger.i(TAG, "removeAdapterListener");
        setNativeAdAdapterListener(null);
    }

    public static void queueUntilInit(final Runnable runnable) {
        // When the queued runnable runs is decided by the configuration's init-finished queue.
        AdmobAdapterConfiguration.addInitFinishTaskQueue(runnable);
    }

    /**
     * Anything thrown while building the ad or starting its request, Error included, is logged and
     * reported as code 10003, and the trace is closed in finally either way.
     */
    public static void runLoadInterstitial(AdmobInterstitialAdapter _this, String placementId, Map<String, Object> extras) {
        try {
            AdmobAdapterConfiguration.traceBegin("load interstitial");
            // The qualified new binds the inner ad to this adapter, so its load and click
            // notifications go to the adapter that started the load.
            _this.new AdmobInterstitialAd(placementId, AdmobAdapterConfiguration.getPriceFloor(extras), _this.isTestMode(extras)
                    , AdmobAdapterConfiguration.isNonPersonalizedAdsUser(extras), _this.getLid(extras)).load();
        } catch (Throwable throwable) {
            Logger.f(TAG, "load interstitial failed", throwable);
            _this.notifyNativeAdFailed(String.valueOf(10003));
        } finally {
            AdmobAdapterConfiguration.traceEnd();
        }
    }

    /**
     * One instance per load request. It keeps the loaded SDK ad, its revenue and the impression
     * helper, and it is what listeners receive on load, click and dismissal.
     */
    public class AdmobInterstitialAd extends BaseNativeAd {
        /**
         * Null until onAdLoaded, set back to null on a load failure, and returned by getAdObject.
         */
        InterstitialAd mInterstitialAd;
        private final String mPlacementId;
        private final String mPriceFloor;
        private final boolean mIsNonPersonalizedAd;

        /**
         * Starts at -1 and becomes the value in micros from onAdPaid.
         */
        long mAdValue = -1;
        String mAdCurrencyCode = "USD";
        /**
         * Reset before each request. The impression event calls delayImpressionOnce on it, and the
         * paid event calls impressionOnceNow.
         */
        final AdmobDelayImpressionOnceHelper mDelayImpressionOnceHelper;

        private AdmobInterstitialAd(String placementId, String priceFloor, boolean isTest, boolean isNonPersonalizedAd, String lid) {
            mPlacementId = placementId;
            mPriceFloor = priceFloor;
            setIsTestAd(isTest);
            setLid(lid);
            mIsNonPersonalizedAd = isNonPersonalizedAd;
            mDelayImpressionOnceHelper = new AdmobDelayImpressionOnceHelper(this);
        }

        @Override
        public String getAdTypeName() {
            return "abi";
        }

        @Override
        public double getAdValue() {
            // Returns the micros as a double. For example, 250000 micros gives 250000.0, and the
            // result is -1.0 before any paid event.
            return mAdValue;
        }

        @Override
        public String getAdCurrencyCode() {
            return mAdCurrencyCode;
        }

        /**
         * 返回透出的广告对象
         */
        @Override
        public Object getAdObject() {
            return mInterstitialAd;
        }

        private void load() {
            // Checked again when the runnable actually runs; a failure here reports code 10020.
            if (!AdmobAdapterConfiguration.isInitFinish()) {
                Logger.e(TAG, "load interstitial failed, init not finish");
                AdmobInterstitialAdapter.this.notifyNativeAdFailed(String.valueOf(10020));
                return;
            }

            if (TextUtils.isEmpty(mPlacementId)) {
                Logger.e(TAG, "load interstitial failed, placementId is empty");
                AdmobInterstitialAdapter.this.notifyNativeAdFailed(String.valueOf(10009));
                return;
            }
            // Passed to the request as AdMobAdapter source extras. "npa" is set to "1" for
            // non-personalized users, and "rusd" holds the price floor string as given.
            Bundle extras = new Bundle();
            if (mIsNonPersonalizedAd) {
                Logger.b(TAG, "load interstitial set isNonPersonalizedAd");
                extras.putString("npa", "1");
            }
            if (!TextUtils.isEmpty(mPriceFloor)) {
                extras.putString("rusd", mPriceFloor);
                Logger.b(TAG, "load interstitial" + "rusd: " + mPriceFloor);
            }
            String actualPlacementId = mPlacementId;
            // In test mode the unit is swapped for the test unit unless isSystemPropTest is true.
            // The ft_ctype extra is added in either case when it is non-empty.
            if (isTestAd()) {
                if (!AdmobAdapterConfiguration.isSystemPropTest()) {
                    Logger.b(TAG, "Admob load interstitial test ad unit");
                    actualPlacementId = TEST_INTERSTITIAL_UNIT;
                }
                String ctype = AdmobAdapterConfiguration.getFtCType();
                if (ctype != null && !TextUtils.isEmpty(ctype)) {
                    Logger.b(TAG, "test ad type:" + ctype);
                    extras.putString("ft_ctype", ctype);
                }
            }

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder(actualPlacementId);

            adRequestBuilder.putAdSourceExtrasBundle(AdMobAdapter.class, extras);
            mDelayImpressionOnceHelper.reset();
            InterstitialAd.load(adRequestBuilder.build(), new AdLoadCallback<InterstitialAd>() {
                /*保存加载结果并通知加载成功*/
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    Logger.i(TAG, "onAdLoaded");
                    if (interstitialAd != null) {
                        // Stored before the event callback is set and before notifyNativeAdLoaded,
                        // so getAdObject already returns it when listeners react.
                        mInterstitialAd = interstitialAd;

                        ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                        if (responseInfo != null) {
                            setAdmobRespnseId(responseInfo.getResponseId());
                        }
                        interstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
                            /*展示失败回调*/
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
                                Logger.e(TAG, "onAdFailedToShowFullScreenContent, code:" + fullScreenContentError.getCode() + ",msg:" + fullScreenContentError.getMessage());
                                // Forwards the error code's int value and message for this ad.
                                notifyAdImpressionFailed(AdmobInterstitialAd.this, fullScreenContentError.getCode().getValue(), fullScreenContentError.getMessage());
                            }

                            /*展示成功回调*/
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Logger.i(TAG, "onAdShowedFullScreenContent");
                            }

                            /*点击回调*/
                            @Override
                            public void onAdClicked() {
                                Logger.i(TAG, "onAdClicked");
                                // Clicks reach the listener on the UI thread.
                                ThreadHelper.postOnUiThread(() -> AdmobInterstitialAd.this.notifyNativeAdClick(AdmobInterstitialAd.this));
                            }

                            /*关闭回调*/
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Logger.i(TAG, "onAdDismissedFullScreenContent");
                                // When no callback was passed in or it has been collected, only
                                // notifyFullScreenAdDismiss runs.
                                if (AdmobInterstitialAdapter.this.mWeakCallback != null) {
                                    InterstitialAdCallback listener = AdmobInterstitialAdapter.this.mWeakCallback.get();
                                    if (listener != null) {
                                        ThreadHelper.postOnUiThread(() -> listener.onAdDismissed());
                                    }
                                }
                                // Called on the SDK callback thread, not posted, and whether or
                                // not a listener was found.
                                notifyFullScreenAdDismiss(AdmobInterstitialAd.this);
                            }

                            /*展示回调*/
                            @Override
                            public void onAdImpression() {
                                Logger.i(TAG, "onAdImpression");
                                if (AdmobInterstitialAdapter.this.mWeakCallback != null) {
                                    InterstitialAdCallback listener = mWeakCallback.get();
                                    if (listener != null) {
                                        ThreadHelper.postOnUiThread(() -> listener.onAdDisplayed());
                                    }
                                }
                                // Hands the impression to the helper rather than reporting it
                                // here; onAdPaid later calls impressionOnceNow on the same helper.
                                mDelayImpressionOnceHelper.delayImpressionOnce();
                            }

                            /*付费回调*/
                            @Override
                            public void onAdPaid(@NonNull AdValue value) {
                                // For example, a paid value of 250000 micros in "USD" is stored as
                                // is, and getAdValue then returns 250000.0.
                                long valueMicros = value.getValueMicros();
                                mAdValue = valueMicros;
                                mAdCurrencyCode = value.getCurrencyCode();
                                Logger.b(TAG, "onAdPaid:" + mAdValue + "," + mAdCurrencyCode);
                                mDelayImpressionOnceHelper.impressionOnceNow();
                            }
                        });
                        AdmobInterstitialAdapter.this.notifyNativeAdLoaded(AdmobInterstitialAd.this);
                    } else {
                        // No load or failure notification is sent in this branch.
                        Logger.e(TAG, "onAdLoaded failed, interstitialAd is null");
                    }
                }

                /*加载失败回调，切到主线程通知加载失败*/
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Logger.b(TAG, "onAdFailedToLoad: " + loadAdError.getCode());
                    // Clears the reference so getAdObject returns null, and the failure reaches
                    // listeners on the UI thread as the LoadAdError code string.
                    mInterstitialAd = null;
                    ThreadHelper.postOnUiThread(() -> runFailedToLoad(loadAdError));
                }

                private void runFailedToLoad(LoadAdError loadAdError) {
                    AdmobInterstitialAdapter.this.notifyNativeAdFailed(String.valueOf(loadAdError.getCode()));
                }
            });

        }

        /**
         * Returns true when show did not throw. Failures reported by the SDK afterwards arrive
         * through onAdFailedToShowFullScreenContent instead.
         */
        private boolean showIsAd(@NonNull Activity activity, @NonNull InterstitialAd ad) {
            try {
                Logger.b(TAG, "show Interstitial");
                AdmobAdapterConfiguration.traceBegin("show is");
                ad.show(activity);
                return true;
            } catch (Exception exception) {
                Logger.e(TAG, "show Interstitial failed:" + exception);
                return false;
            } finally {
                AdmobAdapterConfiguration.traceEnd();
            }
        }

        @Override
        public boolean registerViewForInteraction(Activity activity) {
            Logger.i(TAG, "registerViewForInteraction");
            if (activity == null) {
                Logger.e(TAG, "registerViewForInteraction failed, activity is null");
                // Null activity.  Return false indicating show failed
                return false;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger.e(TAG, "registerViewForInteraction failed, activity is finishing or destroyed");
                return false;
            }
            final InterstitialAd ad = (InterstitialAd) getAdObject();
            if (ad == null) {
                // No loaded ad.  Return false indicating show failed.
                Logger.e(TAG, "registerViewForInteraction failed, ad is null");
                return false;
            }

            // On the main thread the result reflects the show attempt. From any other thread the
            // show is posted and true is returned before it runs, so an exception there is only
            // logged.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return showIsAd(activity, ad);
            } else {
                ThreadHelper.postOnUiThread(() -> runRegisterView(activity, ad));
            }
            return true;
        }

        private void runRegisterView(Activity activity, InterstitialAd ad) {
            showIsAd(activity, ad);
        }

        // Entry point for the posted AdCallbackRunnable (type 1).
        public static void runRegisterView(AdmobInterstitialAd ad, Activity activity, InterstitialAd interstitialAd) {
            // Static form that delegates to the instance method of the given ad.
            ad.runRegisterView(activity, interstitialAd);
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            Logger.e(TAG, "registerViewForInteraction(View) should not be used!");
            // Interstitials need an Activity, so this overload always reports failure.
            return false;
        }

        @Override
        public void unregisterView() {
            // The event callback is detached before destroy, so no further events from this SDK ad
            // reach this ad's listeners.
            super.unregisterView();
            Logger.i(TAG, "unregisterView");
            if (mInterstitialAd != null) {
                mInterstitialAd.setAdEventCallback(null);
                AdmobAdapterConfiguration.traceBegin("destroy interstitialAd");
                mInterstitialAd.destroy();
                AdmobAdapterConfiguration.traceEnd();
            }
        }
    }
}
