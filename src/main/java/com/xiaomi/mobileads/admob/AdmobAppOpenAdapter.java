/*
 * Loads and shows AdMob app-open ads for a mediation SDK that treats them as native ads.
 * loadNativeAd validates the request, keeps weak references to the caller's callback object, and
 * runs loadAppOpenAd on the UI thread, either at once or through the configuration's init-finish
 * queue. Each load creates an AdmobAppOpenAd, which builds an AdRequest with extras and reports
 * success or failure back through the adapter's notify methods. The loaded ad's event callback
 * forwards dismiss, show errors, impressions, revenue and clicks. The ad is shown through
 * registerViewForInteraction(Activity) and destroyed by unregisterView. The adapter's weak
 * callback fields are shared with every ad it created and are read when each event fires.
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
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.xiaomi.miglobaladsdk.appopenad.AppOpenAdCallback;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

import logging.Logger;

public class AdmobAppOpenAdapter extends NativeAdAdapter {

    private static final String TEST_AD_UNIT = "ca-app-pub-3940256099942544/9257395921";
    private static final String TAG = "AdmobNextGenAppOpenAdapter";
    /**
     * Set on every loadNativeAd call that passes validation: it holds "extra_object" only when
     * that object is an InterstitialAdCallback, and is null otherwise. Dismiss and impression
     * handlers read this field when the event fires, so a later load on the same adapter changes
     * which callback an earlier ad reports to. If the referent has been collected, the dismiss
     * notice is skipped.
     */
    WeakReference<InterstitialAdCallback> mWeakCallback;
    /**
     * Same as mWeakCallback but for AppOpenAdCallback, and used only for show errors. One object
     * that implements both interfaces fills both fields.
     */
    WeakReference<AppOpenAdCallback> mOpenWeakCallback;

    @Override
    public void loadNativeAd(Context context, Map<String, Object> map) {
        Logger.i(TAG, "load appOpenAd");
        // Both early returns use the same failure code and leave the weak callback fields from any
        // earlier load untouched.
        if (!extrasAreValid(map)) {
            Logger.e(TAG, "load appOpenAd failed, params error");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger.e(TAG, "load appOpenAd failed, context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // The two instanceof checks are independent, so either, both or neither field may end up
        // set.
        Object asyncLoadCallback = map.get("extra_object");
        if (asyncLoadCallback instanceof InterstitialAdCallback) {
            mWeakCallback = new WeakReference<>((InterstitialAdCallback) asyncLoadCallback);
        } else {
            mWeakCallback = null;
        }
        if (asyncLoadCallback instanceof AppOpenAdCallback) {
            mOpenWeakCallback = new WeakReference<>((AppOpenAdCallback) asyncLoadCallback);
        } else {
            mOpenWeakCallback = null;
        }

        // A non-String value here throws ClassCastException outside loadAppOpenAd's try block. A
        // null or empty id passes this point and is rejected later in load() with 10009.
        final String placementId = (String) map.get("placementid");
        Runnable r = () -> loadAppOpenAd(placementId, map);
        // When init is already done, the load is posted straight to the UI thread. Otherwise only
        // the enqueue is posted, and the load itself waits for the configuration to run its
        // init-finish queue.
        if (AdmobAdapterConfiguration.isInitFinish()) {
            ThreadHelper.postOnUiThread(r);
        } else {
            Logger.i(TAG, "load appOpenAd wait for init finish");
            // Defer the load until the AdMob SDK has finished initializing
            Runnable runnable = () -> AdmobAdapterConfiguration.addInitFinishTaskQueue(r);
            ThreadHelper.postOnUiThread(runnable);
        }
    }

    @Override
    public String getAdKeyType() {
        // Same key as getAdTypeName and getReportPkgName.
        return "abo";
    }

    /**
     * A fresh AdmobAppOpenAd is created for each call. Any Throwable thrown while building or
     * starting the request becomes failure 10003, and the trace is closed in finally even then.
     * Errors delivered later through AdLoadCallback are not caught here.
     */
    void loadAppOpenAd(String placementId, Map<String, Object> map) {
        try {
            AdmobAdapterConfiguration.traceBegin("load appOpenAd");
            AdmobAppOpenAd admobAppOpenAd =
                    new AdmobAppOpenAd(placementId, AdmobAdapterConfiguration.getPriceFloor(map),
                            AdmobAdapterConfiguration.isNonPersonalizedAdsUser(map), isTestMode(map),
                            getLid(map));
            admobAppOpenAd.load();
        } catch (Throwable e) {
            Logger.f(TAG, "load appOpenAd failed", e);
            notifyNativeAdFailed(String.valueOf(10003));
        } finally {
            AdmobAdapterConfiguration.traceEnd();
        }
    }

    public class AdmobAppOpenAd extends BaseNativeAd {
        AppOpenAd mAppOpenAd;
        /**
         * Revenue in micros, or -1 until onAdPaid arrives. For example, a paid event of 1500000
         * micros makes getAdValue return 1500000.0.
         */
        long mAdValue = -1;
        /**
         * Stays "USD" until onAdPaid overwrites it with the SDK's currency code.
         */
        String mAdCurrencyCode = "USD";
        private final String mPriceFloor;
        private final boolean mIsNonPersonalizedAd;
        private final String mPlacementId;
        /**
         * Reset before each request. onAdImpression schedules a delayed impression and onAdPaid
         * forces it now; the helper's "once" naming implies a single report per load.
         */
        final AdmobDelayImpressionOnceHelper mDelayImpressionOnceHelper;

        public AdmobAppOpenAd(
                String placementId, String priceFloor, boolean isNonPersonalizedAd, boolean isTestAd,
                String lid) {
            this.setLid(lid);
            mPlacementId = placementId;
            mPriceFloor = priceFloor;
            mIsNonPersonalizedAd = isNonPersonalizedAd;
            this.setIsTestAd(isTestAd);
            mDelayImpressionOnceHelper = new AdmobDelayImpressionOnceHelper(this);
        }

        @Override
        public String getAdTypeName() {
            return "abo";
        }

        @Override
        public double getAdValue() {
            return mAdValue;
        }

        @Override
        public String getAdCurrencyCode() {
            return mAdCurrencyCode;
        }

        @Override
        public Object getAdObject() {
            // The AppOpenAd is never exposed, so callers must show it through
            // registerViewForInteraction(Activity).
            return null;
        }

        public void load() {
            if (TextUtils.isEmpty(mPlacementId)) {
                Logger.e(TAG, "load appOpenAd failed, placementId is null");
                AdmobAppOpenAdapter.this.notifyNativeAdFailed(String.valueOf(10009));
                return;
            }
            // The queued path runs only after init, but load() checks again and fails with 10020
            // if init has not finished.
            if (!AdmobAdapterConfiguration.isInitFinish()) {
                Logger.e(TAG, "load appOpenAd failed, init not finish");
                AdmobAppOpenAdapter.this.notifyNativeAdFailed(String.valueOf(10020));
                return;
            }

            // Despite its name, this bundle carries every ad-source extra: npa, rusd and ft_ctype.
            // It is attached even when empty.
            Bundle npaBundle = new Bundle();
            if (mIsNonPersonalizedAd) {
                Logger.d(TAG, "load appOpenAd set isNonPersonalizedAd");
                npaBundle.putString("npa", "1");
            }
            // Price floor passed to AdMob as the "rusd" extra
            if (!TextUtils.isEmpty(mPriceFloor)) {
                Logger.d(TAG, "load appOpenAd rusd:" + mPriceFloor);
                npaBundle.putString("rusd", mPriceFloor);
            }

            String placementId = mPlacementId;
            // In test mode the real placement is swapped for the test unit unless the
            // system-property test flag is set. ft_ctype is added in both cases whenever a type is
            // configured.
            if (isTestAd()) {
                if (!AdmobAdapterConfiguration.isSystemPropTest()) {
                    Logger.d(TAG, "Admob load app open test ad unit");
                    placementId = TEST_AD_UNIT;
                }
                String ctype = AdmobAdapterConfiguration.getFtCType();
                if (!TextUtils.isEmpty(ctype)) {
                    Logger.d(TAG, "test ad type:" + ctype);
                    npaBundle.putString("ft_ctype", ctype);
                }
            }

            AdRequest.Builder builder = new AdRequest.Builder(placementId);
            builder.putAdSourceExtrasBundle(AdMobAdapter.class, npaBundle);
            mDelayImpressionOnceHelper.reset();
            AppOpenAd.load(
                    builder.build(),
                    new AdLoadCallback<AppOpenAd>() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Cleanup and the failure report both run on the UI thread. The SDK's
                            // numeric error code is passed on as the failure reason.
                            ThreadHelper.postOnUiThread(() -> {
                                unregisterView();
                                Logger.e(TAG, "onAdFailedToLoad, code:" + loadAdError.getCode()
                                        + ", msg:" + loadAdError.getMessage());
                                AdmobAppOpenAdapter.this.notifyNativeAdFailed(
                                        String.valueOf(loadAdError.getCode()));
                            });
                        }

                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                            Logger.i(TAG, "onAdLoaded:" + appOpenAd);
                            // Guards against a null ad despite @NonNull and reports it as 10003.
                            if (appOpenAd == null) {
                                Logger.e(TAG, "onAdLoaded: appOpenAd is null");
                                AdmobAppOpenAdapter.this.notifyNativeAdFailed(String.valueOf(10003));
                                return;
                            }
                            // The ad is stored before the loaded notice is posted, so a
                            // registerViewForInteraction made in response to that notice finds it.
                            mAppOpenAd = appOpenAd;
                            appOpenAd.setAdEventCallback(new AppOpenAdEventCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Logger.i(TAG, "onAdShowedFullScreenContent");
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Logger.i(TAG, "onAdDismissedFullScreenContent");
                                    WeakReference<InterstitialAdCallback> cbRef = AdmobAppOpenAdapter.this.mWeakCallback;
                                    if (cbRef != null) {
                                        InterstitialAdCallback cb = cbRef.get();
                                        if (cb != null) {
                                            // onAdDismissed is posted to the UI thread, while
                                            // notifyFullScreenAdDismiss runs directly on the SDK
                                            // callback's thread.
                                            ThreadHelper.postOnUiThread(() -> cb.onAdDismissed());
                                        }
                                    }
                                    notifyFullScreenAdDismiss(AdmobAppOpenAd.this);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
                                    Logger.e(TAG, "onAdFailedToShowFullScreenContent, code:" + fullScreenContentError.getCode()
                                                    + ", msg:" + fullScreenContentError.getMessage());
                                    // The steps run in this order: impression failure is reported,
                                    // the ad is destroyed (mAppOpenAd becomes null, so another
                                    // show attempt returns false), then onAdShowError is posted
                                    // with the error code's string form.
                                    notifyAdImpressionFailed(AdmobAppOpenAd.this, fullScreenContentError.getCode().getValue(), fullScreenContentError.getMessage());
                                    unregisterView();
                                    WeakReference<AppOpenAdCallback> cbRef = AdmobAppOpenAdapter.this.mOpenWeakCallback;
                                    if (cbRef != null) {
                                        AppOpenAdCallback cb = cbRef.get();
                                        if (cb != null) {
                                            ThreadHelper.postOnUiThread(
                                                    () -> cb.onAdShowError("" + fullScreenContentError.getCode()));
                                        }
                                    }
                                }

                                @Override
                                public void onAdImpression() {
                                    Logger.i(TAG, "onAdImpression");
                                    // Passes the adapter's current interstitial callback
                                    // reference, which may be null.
                                    mDelayImpressionOnceHelper.delayImpressionOnce(AdmobAppOpenAdapter.this.mWeakCallback);
                                }

                                @Override
                                public void onAdPaid(@NonNull AdValue adValue) {
                                    // The value is stored before impressionOnceNow, so anything
                                    // the helper reads from this ad already sees the new revenue
                                    // and currency.
                                    mAdValue = adValue.getValueMicros();
                                    mAdCurrencyCode = adValue.getCurrencyCode();
                                    Logger.i(TAG, "onAdPaid, value:" + mAdValue
                                                    + ", currency:" + mAdCurrencyCode);
                                    mDelayImpressionOnceHelper.impressionOnceNow();
                                }

                                @Override
                                public void onAdClicked() {
                                    Logger.i(TAG, "onAdClicked");
                                    // Click notices are posted to the UI thread, like the load
                                    // results.
                                    ThreadHelper.postOnUiThread(
                                            () -> notifyNativeAdClick(AdmobAppOpenAd.this));
                                }
                            });
                            // Posted only after the event callback is attached, so no event
                            // arrives before the ad is set up.
                            ThreadHelper.postOnUiThread(
                                    () -> AdmobAppOpenAdapter.this.notifyNativeAdLoaded(AdmobAppOpenAd.this));
                        }
                    });
        }

        @Override
        public boolean registerViewForInteraction(Activity activity) {
            Logger.i(TAG, "registerViewForInteraction(Activity)");
            if (activity == null) {
                Logger.e(TAG, "registerViewForInteraction failed, activity is null");
                return false;
            }
            // A finishing or destroyed activity cannot host the full-screen ad, so it is rejected
            // before any show attempt.
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger.e(TAG, "registerViewForInteraction failed, activity is finishing or destroyed");
                return false;
            }
            // A local copy keeps the show path working even if unregisterView clears the field
            // meanwhile.
            AppOpenAd appOpenAd = mAppOpenAd;
            if (appOpenAd == null) {
                Logger.e(TAG, "registerViewForInteraction failed, ad is null");
                return false;
            }
            boolean flag;
            // On the main thread the real show result is returned. From another thread the show is
            // posted and true is returned at once; the later result is ignored, and nothing is
            // shown if the activity is collected first.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                flag = showOpenAd(activity, appOpenAd);
            } else {
                // Show on the UI thread without holding the activity strongly
                WeakReference<Activity> actRef = new WeakReference<>(activity);
                Runnable r = () -> {
                    Activity act = actRef.get();
                    if (act != null) {
                        showOpenAd(act, appOpenAd);
                    }
                };
                ThreadHelper.postOnUiThread(r);
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // Only activity-based showing is supported, so this always returns false.
            Logger.e(TAG, "registerViewForInteraction(View) should not be used!");
            return false;
        }

        /**
         * Returns true only when show() returns without throwing. A thrown exception is logged and
         * yields false, and the trace is closed either way.
         */
        private boolean showOpenAd(@NonNull Activity activity, @NonNull AppOpenAd appOpenAd) {
            boolean flag = false;
            try {
                Logger.d(TAG, "showOpenAd");
                AdmobAdapterConfiguration.traceBegin("show appOpenAd");
                appOpenAd.show(activity);
                flag = true;
            } catch (Exception e) {
                Logger.e(TAG, "showOpenAd failed, " + e.getMessage());
            } finally {
                AdmobAdapterConfiguration.traceEnd();
            }
            return flag;
        }

        // Entry point for the posted AdCallbackRunnable (type 0): shows the ad if the activity is
        // still there.
        public static void runShowOpenAd(AdmobAppOpenAd ad, WeakReference<Activity> actRef, AppOpenAd appOpenAd) {
            // Does nothing once the activity has been garbage-collected.
            Activity act = actRef.get();
            if (act != null) {
                ad.showOpenAd(act, appOpenAd);
            }
        }

        @Override
        public void unregisterView() {
            super.unregisterView();
            Logger.i(TAG, "unregisterView");
            AppOpenAd appOpenAd = mAppOpenAd;
            if (appOpenAd != null) {
                // The event callback is detached before destroy so the destroyed ad sends no more
                // events. Nulling the field makes repeated calls harmless and makes later show
                // attempts return false.
                appOpenAd.setAdEventCallback(null);
                AdmobAdapterConfiguration.traceBegin("destroy appOpenAd");
                appOpenAd.destroy();
                AdmobAdapterConfiguration.traceEnd();
                mAppOpenAd = null;
            }
        }
    }

    @Override
    public int getReportRes(String placementId) {
        return 0;
    }

    @Override
    public long getDefaultCacheTime() {
        // A fixed default cache time; this adapter has no per-placement override.
        return 14400000L;
    }

    @Override
    public String getReportPkgName(String placementId) {
        // Reuses the same "abo" key as the ad type.
        return "abo";
    }
}
