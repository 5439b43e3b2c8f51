/*
 * Adapts a Google Mobile Ads banner to the mediation SDK's native-ad adapter contract.
 * loadNativeAd checks the extras, resolves an Activity and a size, then posts loadBannerInternal
 * to the UI thread, or hands it to AdmobAdapterConfiguration's init-finish queue when SDK init has
 * not finished. loadBannerInternal builds an AdmobBannerAd and calls loadAd, which sends a
 * BannerAdRequest and reports the loaded or failed result back through the adapter on the UI
 * thread. The loaded ad puts its banner view into a caller's container in
 * registerViewForInteraction and tears it down in unregisterView. The container is kept in the
 * outer adapter's mContainerView, so both removeAdapterListener and unregisterView empty it.
 */
package com.xiaomi.mobileads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.admob.AdMobAdapter;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions;
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import app.util4.Logger2;

public class AdmobBannerAdapter extends NativeAdAdapter {

    private static final String TAG = "AdmobNextGenBannerAdapter";

    /**
     * Used in place of the configured placement only in test mode when
     * AdmobAdapterConfiguration.isSystemPropTest() is false; the adaptive unit is chosen when
     * mIsAdaptiveBanner is set.
     */
    private static final String TEST_BANNER = "ca-app-pub-3940256099942544/6300978111";
    private static final String TEST_ADAPTIVE_BANNER = "ca-app-pub-3940256099942544/9214589741";

    /**
     * Set from is_adaptivebanner only when that extra is a Boolean, so otherwise it keeps the
     * value from an earlier load on this adapter (false at first); loadBannerInternal reads it
     * when the load actually runs.
     */
    private boolean mIsAdaptiveBanner;
    /**
     * Container currently holding the banner view; written by
     * AdmobBannerAd.registerViewForInteraction and emptied and cleared by removeAdapterListener or
     * unregisterView.
     */
    private android.view.ViewGroup mContainerView;
    private List<BannerAdSize> mBannerSizes;

    @Override
    public void loadNativeAd(Context context, Map<String, Object> localExtras) {
        try {
            Logger2.i(TAG, "load banner");
            // Each early failure reports through notifyNativeAdFailed and returns before anything
            // is posted, so no request is sent.
            if (!extrasAreValid(localExtras)) {
                Logger2.e(TAG, "load banner failed, extras are invalid");
                notifyNativeAdFailed(String.valueOf(10009));
                return;
            }

            if (context == null) {
                Logger2.e(TAG, "load banner failed, context is null");
                notifyNativeAdFailed(String.valueOf(10009));
                return;
            }

            // When support_webview is present, false stops the load; a null or non-Boolean value
            // throws on the unboxing cast and ends in the catch below with 10009.
            if (localExtras.containsKey("support_webview")) {
                boolean supportWebView = (boolean) localExtras.get("support_webview");
                if (!supportWebView) {
                    Logger2.e(TAG, "load banner failed, WebView banner is not supported!");
                    notifyNativeAdFailed("WebView not supported");
                    return;
                }
            }

            String placementId = (String) localExtras.get("placementid");
            Object isAdaptiveBanner = localExtras.get("is_adaptivebanner");
            if (isAdaptiveBanner instanceof Boolean) {
                mIsAdaptiveBanner = (boolean) isAdaptiveBanner;
            }

            // Reset so that sizes from a previous load are never reused when this request lacks
            // banner_ad_sizes.
            mBannerSizes = null;
            if (localExtras.containsKey("banner_ad_sizes")) {
                mBannerSizes = (List<BannerAdSize>) localExtras.get("banner_ad_sizes");
            }

            if (mBannerSizes == null || mBannerSizes.isEmpty()) {
                Logger2.e(TAG, "load banner failed, AdSize cannot be null");
                notifyNativeAdFailed(String.valueOf(10009));
                return;
            }

            // Prefers the Activity held weakly in launcher_activity; a cleared reference or a
            // non-Activity value falls through to the context check below.
            Activity activity = null;
            if (localExtras.containsKey("launcher_activity")) {
                Object launcherObj = localExtras.get("launcher_activity");
                if (launcherObj instanceof WeakReference) {
                    Object tmpActivity = ((WeakReference<?>) launcherObj).get();
                    if (tmpActivity instanceof Activity) {
                        activity = (Activity) tmpActivity;
                    }
                }
            }
            // fall back to the given context when no launcher activity was passed
            if (activity == null && context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity == null) {
                Logger2.e(TAG, "load banner failed, activity is null");
                notifyNativeAdFailed(String.valueOf(10027));
                return;
            }

            // Only the first requested size is used: a 320x50 entry gives AdSize(320, 50), which
            // adaptive mode then replaces with an anchored adaptive size for width 320.
            BannerAdSize bannerAdSize = mBannerSizes.get(0);
            Logger2.debug(TAG, "load banner width" + bannerAdSize.getWidth() + "height" + bannerAdSize.getHeight());

            AdSize mAdSize = new AdSize(bannerAdSize.getWidth(),
                    bannerAdSize.getHeight());

            if (mIsAdaptiveBanner) {
                mAdSize = getAdSize(context, mAdSize.getWidth());
                Logger2.debug(TAG, "load banner adaptive width" + mAdSize.getWidth() + "height" + mAdSize.getHeight());
            }

            // The Activity is held weakly by the deferred runnable, so a queued load does not keep
            // it reachable; registerViewForInteraction checks it later.
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            // Copied to a local because mAdSize is reassigned above and a lambda may only capture
            // effectively final variables.
            AdSize bannerSize = mAdSize;
            Runnable adRunnable = () -> loadBannerInternal("load banner", activityRef, placementId, localExtras, bannerSize);
            // After init the load is posted straight to the UI thread; otherwise queueInitTask
            // itself is posted to the UI thread and hands the runnable to
            // AdmobAdapterConfiguration.addInitFinishTaskQueue.
            if (AdmobAdapterConfiguration.isInitFinish()) {
                ThreadHelper.postOnUiThread(adRunnable);
            } else {
                // queue the load until the SDK init has finished
                Logger2.i(TAG, "load banner wait for init finish");
                ThreadHelper.postOnUiThread(() -> queueInitTask(adRunnable));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "load banner failed", e);
            notifyNativeAdFailed(String.valueOf(10009));
        }
    }

    @Override
    public void removeAdapterListener() {
        // Detaches the listener and empties the container holding the banner, but does not destroy
        // the BannerAd; AdmobBannerAd.unregisterView does that.
        setNativeAdAdapterListener(null);

        if (mContainerView != null) {
            mContainerView.removeAllViews();
            mContainerView = null;
        }
    }

    @Override
    public String getAdKeyType() {
        return "abb";
    }

    @Override
    public int getReportRes(String iconUrl) {
        return 0;
    }

    @Override
    public String getReportPkgName(String mainPkgName) {
        return "abb";
    }

    @Override
    public long getDefaultCacheTime() {
        // One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
        return 60 * 60 * 1000;
    }

    private AdSize getAdSize(Context context, int width) {
        // A width of 0 means the screen width in dp: widthPixels 1080 at density 2.75 gives (int)
        // 392.7 = 392; with no WindowManager the default 320 stays. A nonzero width passes through
        // unchanged.
        if (width == 0) {
            // init width to 320 as default
            width = 320;

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                width = (int) (outMetrics.widthPixels / density);
            }
        }

        // The SDK picks the height for this width in the current orientation, so the height
        // requested in banner_ad_sizes is dropped.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
    }

    public static void queueInitTask(Runnable runnable) {
         // Static and unaware of the adapter; the runnable already captures the adapter and all
         // load arguments.
         AdmobAdapterConfiguration.addInitFinishTaskQueue(runnable);
    }

    /** The banner load as a task (androidx.work.MultiCaseRunnable kind 6) runs it. */
    public static void invokeLoadBanner(AdmobBannerAdapter adapter, WeakReference<Activity> activityRef, String placementId, Map<String, Object> localExtras, AdSize bannerSize) {
        // Runs the same load as the deferred runnable in loadNativeAd, for callers that hold the
        // adapter instance.
        adapter.loadBannerInternal("load banner", activityRef, placementId, localExtras, bannerSize);
    }

    private void loadBannerInternal(String traceTxt, WeakReference<Activity> activityRef, String placementId, Map<String, Object> localExtras, AdSize bannerSize) {
        try {
            // traceBegin is paired with traceEnd in finally, so the trace section closes even when
            // construction or loadAd throws.
            AdmobAdapterConfiguration.traceBegin(traceTxt);

            // Price floor, non-personalized flag, test mode and lid are read from localExtras
            // here, so a queued load sees the map as it is when the runnable runs, not as it was
            // in loadNativeAd.
            new AdmobBannerAd(activityRef, placementId, AdmobAdapterConfiguration.getPriceFloor(localExtras), bannerSize, mIsAdaptiveBanner, isTestMode(localExtras), AdmobAdapterConfiguration.isNonPersonalizedAdsUser(localExtras), getLid(localExtras)).loadAd();
        } catch (Throwable e) {
            Logger2.error(TAG, traceTxt + " failed", e);
            // Any Throwable, Errors included, becomes failure code 10003.
            notifyNativeAdFailed(String.valueOf(10003));
        } finally {
            AdmobAdapterConfiguration.traceEnd();
        }
    }

    /**
     * Holds one load's parameters and, after a successful load, the BannerAd; its own
     * mIsAdaptiveBanner shadows the adapter's field, fixing the value for this ad.
     */
    public class AdmobBannerAd extends BaseNativeAd {

        private final WeakReference<Activity> mActivityRef;
        private final String mPlacementId;
        private final String mPriceFloor;
        private final AdSize mAdSize;
        private final boolean mIsAdaptiveBanner;
        private final boolean mIsNonPersonalizedAd;
        BannerAd mBannerAd;
        /**
         * -1 until onAdPaid stores the paid value in micros; getAdValue widens it to double.
         */
        long mAdValue = -1;
        /**
         * Default currency until onAdPaid supplies the SDK's code.
         */
        String mAdCurrencyCode = "USD";
        /**
         * Bound weakly to this ad and reset at each loadAd, so one impression can be reported per
         * load.
         */
        final AdmobDelayImpressionOnceHelper mAdmobDelayImpressionOnceHelper;

        private AdmobBannerAd(WeakReference<Activity> activityRef, String placementId, String priceFloor,
                AdSize adSize, boolean isAdaptiveBanner, boolean testMode, boolean isNonPersonalizedAd, String lid) {

            mActivityRef = activityRef;
            mPlacementId = placementId;
            mPriceFloor = priceFloor;
            mAdSize = adSize;
            mIsAdaptiveBanner = isAdaptiveBanner;
            setIsTestAd(testMode);
            setLid(lid);
            mIsNonPersonalizedAd = isNonPersonalizedAd;
            mAdmobDelayImpressionOnceHelper = new AdmobDelayImpressionOnceHelper(this);
        }

        @Override
        public String getAdTypeName() {
            return "abb";
        }

        @Override
        public boolean registerViewForInteraction(View container) {
            Logger2.i(TAG, "registerViewForInteraction");

            // Cleared first so a failed registration leaves no stale container in the shared
            // field; the old container's children are not removed here.
            mContainerView = null;

            if (container == null) {
                Logger2.e(TAG, "registerViewForInteraction failed, container is null!");
                return false;
            }

            if (mBannerAd == null) {
                Logger2.e(TAG, "registerViewForInteraction failed, bannerAd not fill!");
                return false;
            }

            // The banner view is created against the Activity captured at load time, not the
            // container's context; a collected or finishing Activity fails the registration.
            Activity activity = mActivityRef.get();
            if (activity == null || activity.isFinishing()) {
                Logger2.e(TAG, "registerViewForInteraction failed, internal error, init activity is null or finishing!");
                return false;
            }

            if (!(container instanceof ViewGroup)) {
                Logger2.e(TAG, "registerViewForInteraction failed, container is not ViewGroup!");
                return false;
            }

            View adView = mBannerAd.getView(activity);
            if (adView == null) {
                Logger2.e(TAG, "registerViewForInteraction failed, bannerAd not fill!");
                return false;
            }

            // A View can have only one parent, so the banner is detached from any earlier
            // container before addView, which would otherwise throw IllegalStateException.
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup)  {
                ((ViewGroup) parent).removeView(adView);
            }

            mContainerView = (ViewGroup) container;
            // clear anything still in the container before adding the banner
            mContainerView.removeAllViews();
            mContainerView.addView(adView);

            return true;
        }

        @Override
        public void unregisterView() {
            super.unregisterView();

            Logger2.i(TAG, "unregisterView");

            if (mContainerView != null) {
                mContainerView.removeAllViews();
                mContainerView = null;
            }

            // Destroy runs inside its own trace section, then callbacks are cleared and the
            // reference dropped, so getAdObject returns null and registerViewForInteraction fails
            // until a new load.
            if (mBannerAd != null) {
                AdmobAdapterConfiguration.traceBegin("destroy banner");
                mBannerAd.destroy();
                AdmobAdapterConfiguration.traceEnd();

                mBannerAd.setAdEventCallback(null);
                mBannerAd.setBannerAdRefreshCallback(null);
                mBannerAd = null;
            }
        }

        @Override
        public Object getAdObject() {
            return mBannerAd == null ? null : mBannerAd;
        }

        @Override
        public String getAdCurrencyCode() {
            return mAdCurrencyCode;
        }

        @Override
        public double getAdValue() {
            return mAdValue;
        }

        private void loadAd() {
            // Checked again at request time; a false result reports 10020 and sends no request.
            if (!AdmobAdapterConfiguration.isInitFinish()) {
                Logger2.e(TAG, "load banner failed, init not finish");
                AdmobBannerAdapter.this.notifyNativeAdFailed(String.valueOf(10020));
                return;
            }

            // These extras reach the AdMob adapter as its ad-source bundle: npa=1 asks for
            // non-personalized ads, and rusd carries the price floor string only when it is
            // non-empty.
            Bundle extras = new Bundle();
            if (mIsNonPersonalizedAd) {
                Logger2.debug(TAG, "load banner set isNonPersonalizedAd");
                extras.putString("npa", "1");
            }

            if (!TextUtils.isEmpty(mPriceFloor)) {
                extras.putString("rusd", mPriceFloor);
                Logger2.debug(TAG, "load banner rusd: " + mPriceFloor);
            }

            VideoOptions videoOptions = new VideoOptions.Builder()
                    // Set whether to start video ads muted.
                    .setStartMuted(true)
                    .build();
            Logger2.debug(TAG, "load banner videoOptions: " + videoOptions);

            String placementId = mPlacementId;
            // In test mode the configured placement is swapped for a test unit unless
            // isSystemPropTest is true; ft_ctype is added in both test cases when it is non-empty.
            if (isTestAd()) {
                if (!AdmobAdapterConfiguration.isSystemPropTest()) {
                    Logger2.debug(TAG, "Admob load banner test ad unit");
                    placementId = mIsAdaptiveBanner ? TEST_ADAPTIVE_BANNER : TEST_BANNER;
                }

                String ftType = AdmobAdapterConfiguration.getFtCType();
                if (!TextUtils.isEmpty(ftType)) {
                    Logger2.debug(TAG, "test ad type:" + ftType);
                    extras.putString("ft_ctype", ftType);
                }
            }

            BannerAdRequest.Builder builder = new BannerAdRequest.Builder(placementId, mAdSize).setVideoOptions(videoOptions);
            builder.putAdSourceExtrasBundle(AdMobAdapter.class, extras);

            // Cleared before each request so this load's impression can be reported even if an
            // earlier load already reported one.
            mAdmobDelayImpressionOnceHelper.reset();
            BannerAd.load(builder.build(), new AdLoadCallback<BannerAd>() {
                @Override
                public void onAdLoaded(@NonNull BannerAd ad) {
                    // Stored before the loaded notification is posted, so
                    // registerViewForInteraction finds it once listeners hear of the load.
                    mBannerAd = ad;
                    Logger2.i(TAG, "onAdLoaded");

                    ad.setAdEventCallback(new BannerAdEventCallback() {

                        @Override
                        public void onAdClicked() {
                            Logger2.i(TAG, "onAdClicked");
                            ThreadHelper.postOnUiThread(() -> AdmobBannerAd.this.notifyNativeAdClick(AdmobBannerAd.this));
                        }

                        @Override
                        public void onAdImpression() {
                            Logger2.i(TAG, "onAdImpression");
                            // Schedules a delayed impression report; onAdPaid may report sooner,
                            // and the helper lets only the first through.
                            mAdmobDelayImpressionOnceHelper.delayImpressionOnce();
                        }

                        @Override
                        public void onAdPaid(@NonNull AdValue adValue) {
                            mAdValue = adValue.getValueMicros();
                            mAdCurrencyCode = adValue.getCurrencyCode();
                            Logger2.i(TAG, "onAdPaid, value:" + mAdValue + ", currency:" + mAdCurrencyCode);

                            // report the impression as soon as the paid event arrives
                            mAdmobDelayImpressionOnceHelper.impressionOnceNow();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Logger2.i(TAG, "onAdDismissedFullScreenContent");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError adError) {
                            Logger2.e(TAG, "onAdFailedToShowFullScreenContent, code:" + adError.getCode() + "msg:" + adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Logger2.i(TAG, "onAdShowedFullScreenContent");
                        }
                    });

                    // The loaded result goes out on the UI thread only after the event callback is
                    // attached.
                    ThreadHelper.postOnUiThread(() -> AdmobBannerAdapter.this.notifyNativeAdLoaded(AdmobBannerAd.this));
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Logger2.e(TAG, "onAdFailedToLoad, code:" + loadAdError.getCode() + ", msg:" + loadAdError.getMessage());
                    // The SDK's own error code becomes the failure reason, unlike the fixed codes
                    // used for local checks.
                    ThreadHelper.postOnUiThread(() -> AdmobBannerAdapter.this.notifyNativeAdFailed(String.valueOf(loadAdError.getCode())));
                }
            });
        }
    }
}
