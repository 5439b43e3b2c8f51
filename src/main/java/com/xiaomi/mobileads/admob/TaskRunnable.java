/*
 * Packs a deferred two-argument call into a Runnable. The constructors store a selector and two
 * objects, and run() switches on the selector, casts both objects to the chosen call's parameter
 * types and invokes it. The calls cover app-open, banner, interstitial, native, icon and rewarded
 * ads, plus image loading, media view layout and SDK initialisation. Instances cannot change after
 * construction, so running the same instance twice repeats the same call.
 */
package com.xiaomi.mobileads.admob;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAd;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.CustomNativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.xiaomi.miglobaladsdk.appopenad.AppOpenAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import java.lang.ref.WeakReference;

/**
 * Runs one of several deferred actions, selected by {@code code}, on two captured objects.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 through 15 have explicit cases, and every other value,
     * including the 16 set by the rewarded-video constructor, takes the default branch.
     */
    public final int code;
    /**
     * First argument for the chosen call. In most cases it is the callback or holder object, but
     * in cases 2 and 4 it carries the error or the loaded ad.
     */
    public final Object target;
    /**
     * Second argument. Neither its type nor null is checked here, so a mismatched value surfaces
     * as a ClassCastException only when run() executes.
     */
    public final Object payload;

    /**
     * General constructor: code comes first, then target and payload in the order run() reads
     * them.
     */
    public TaskRunnable(int code, Object target, Object payload) {
        this.code = code;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes code to 16, which has no explicit case, so run() reaches the default branch. The ad
     * goes into payload and the activity reference into target, which is the order the default
     * branch casts them.
     */
    public TaskRunnable(AdmobRewardedVideoAdapter.AdmobRewardedVideoAd admobRewardedVideoAd, WeakReference activityWeakReference) {
        this.code = 16;
        this.payload = admobRewardedVideoAd;
        this.target = activityWeakReference;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0: {
                AdmobAppOpenAdapter.AdmobAppOpenAd.showAppOpenAd((WeakReference) target, (AppOpenAd) payload);
                return;
            }
            case 1: {
                AdmobAppOpenAdapter$AdmobAppOpenAd$1.handleLoadFailure((AdmobAppOpenAdapter$AdmobAppOpenAd$1) target, (LoadAdError) payload);
                return;
            }
            case 2: {
                // Here the error travels in target and the callback in payload, the reverse of the
                // load-failure cases, where the callback comes first.
                AdmobAppOpenAdapter$AdmobAppOpenAd$1$1.dispatchShowFailure((FullScreenContentError) target, (AppOpenAdCallback) payload);
                return;
            }
            case 3: {
                AdmobBannerAdapter$AdmobBannerAd$1.handleLoadFailure((AdmobBannerAdapter$AdmobBannerAd$1) target, (LoadAdError) payload);
                return;
            }
            case 4: {
                // Target is the loaded ad and payload the Activity to show it from.
                AdmobInterstitialAdapter.AdmobInterstitialAd.showInterstitialAd((InterstitialAd) target, (Activity) payload);
                return;
            }
            case 5: {
                AdmobInterstitialAdapter$AdmobInterstitialAd$1.handleLoadFailure((AdmobInterstitialAdapter$AdmobInterstitialAd$1) target, (LoadAdError) payload);
                return;
            }
            case 6: {
                AdmobNativeAdapter$AdmobAdsAdapter$1.handleCustomNativeAdLoaded((AdmobNativeAdapter$AdmobAdsAdapter$1) target, (CustomNativeAd) payload);
                return;
            }
            case 7: {
                AdmobNativeAdapter$AdmobAdsAdapter$1.handleNativeAdLoaded((AdmobNativeAdapter$AdmobAdsAdapter$1) target, (NativeAd) payload);
                return;
            }
            case 8: {
                AdmobNativeAdapter$AdmobAdsAdapter$1.handleLoadFailure((AdmobNativeAdapter$AdmobAdsAdapter$1) target, (LoadAdError) payload);
                return;
            }
            case 9: {
                AdmobNativeAdapter$AdmobIconAdsAdapter$1.handleLoadFailure((AdmobNativeAdapter$AdmobIconAdsAdapter$1) target, (LoadAdError) payload);
                return;
            }
            case 10: {
                AdmobNativeAdapter$AdmobIconAdsAdapter$1.handleIconAdLoaded((AdmobNativeAdapter$AdmobIconAdsAdapter$1) target, (IconAd) payload);
                return;
            }
            case 11: {
                ((AdmobRewardedVideoAdapter.AdmobRewardedVideoAd.LoadCallback) target).handleLoadFailure((LoadAdError) payload);
                return;
            }
            case 12: {
                ((AdmobRewardedVideoAdapter.AdmobRewardedVideoAd.LoadCallback) target).handleAdLoadedOnMain((RewardedAd) payload);
                return;
            }
            case 13: {
                // A null payload passes the String cast, so any handling of a missing URL is left
                // to loadImage.
                AdmobAdRenderer.loadImage((ImageView) target, (String) payload);
                return;
            }
            case 14: {
                AdmobAdRenderer.applyMediaViewLayout((INativeAd) target, (MediaView) payload);
                return;
            }
            case 15: {
                AdmobAdapterConfiguration.initializeAdmob((Context) target, (InitializationConfig) payload);
                return;
            }
            default: {
                ((AdmobRewardedVideoAdapter.AdmobRewardedVideoAd) payload).showRewardedAd((WeakReference) target, "registerViewForInteraction");
                return;
            }
        }
    }
}
