/*
 * Packs a deferred one-argument call into a Runnable. The constructor records an integer selector
 * and one object. run() uses the selector to pick a call, casts the object to the type that call
 * expects and passes it in. Instances share no state and cannot change after construction.
 */
package com.xiaomi.mobileads.admob;

import androidx.camera.core.impl.v_2;
import androidx.work.MultiCaseRunnable;

import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;

/**
 * Runs one of several deferred actions, selected by {@code code}, on a single captured object.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 through 12 each have a case, and any other value, negative
     * ones included, reaches the default branch.
     */
    public final int code;

    /**
     * Argument for the selected call. Its runtime type is checked only by the cast in run(), so a
     * mismatch throws ClassCastException when the task executes, not when it is built.
     */
    public final Object target;

    /**
     * Takes target first and code second, the reverse of TaskRunnable's general constructor.
     */
    public ActionRunnable(Object target, int code) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        int code = this.code;
        switch (code) {
            case 0: {
                AdmobAppOpenAdapter$AdmobAppOpenAd$1.dispatchOnMain((AdmobAppOpenAdapter$AdmobAppOpenAd$1) this.target);
                return;
            }
            case 1: {
                AdmobAppOpenAdapter$AdmobAppOpenAd$1$1.dispatchEvent((AdmobAppOpenAdapter$AdmobAppOpenAd$1$1) this.target);
                return;
            }
            case 2: {
                AdmobBannerAdapter$AdmobBannerAd$1.dispatchOnMain((AdmobBannerAdapter$AdmobBannerAd$1) this.target);
                return;
            }
            case 3: {
                AdmobBannerAdapter$AdmobBannerAd$1$1.dispatchEvent((AdmobBannerAdapter$AdmobBannerAd$1$1) this.target);
                return;
            }
            case 4: {
                AdmobInterstitialAdapter$AdmobInterstitialAd$1$1.dispatchEvent((AdmobInterstitialAdapter$AdmobInterstitialAd$1$1) this.target);
                return;
            }
            case 5: {
                AdmobNativeAdapter$AdmobNativeAd$2.dispatchEvent((AdmobNativeAdapter$AdmobNativeAd$2) this.target);
                return;
            }
            case 6: {
                // Codes 6, 10 and 12 all cast to v_2 but go to different adapters, so the code
                // alone, not the object's type, decides the destination.
                AdmobAppOpenAdapter.queueUntilInitFinish((v_2) this.target);
                return;
            }
            case 7: {
                AdmobBannerAdapter.queueInitTask((MultiCaseRunnable) this.target);
                return;
            }
            case 8: {
                ((AdmobDelayImpressionOnceHelper) this.target).impressionOnceNow();
                return;
            }
            case 9: {
                AdmobDelayImpressionOnceHelper.notifyImpression((BaseNativeAd) this.target);
                return;
            }
            case 10: {
                AdmobInterstitialAdapter.queueInitTask((v_2) this.target);
                return;
            }
            case 11: {
                AdmobNativeAdapter.queueInitTask((SessionStateHolderB) this.target);
                return;
            }
            case 12: {
                AdmobRewardedVideoAdapter.addInitTask((v_2) this.target);
                return;
            }
            default: {
                ((AdmobRewardedVideoAdapter.AdmobRewardedVideoAd) this.target).dispatchRewardCompletion();
                return;
            }
        }
    }
}
