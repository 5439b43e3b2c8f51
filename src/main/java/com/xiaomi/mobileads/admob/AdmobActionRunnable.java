/*
 * Pairs one object with an integer code so that a single Runnable class can carry any of seven
 * adapter calls. The constructor stores both in final fields. run() reads them, casts the target
 * to the type the chosen branch needs, and makes one call. Codes 6 to 12 each select their own
 * branch, and codes 0 to 5 fall to the default.
 */
package com.xiaomi.mobileads.admob;

import androidx.work.MultiCaseRunnable;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;

// Runs one of several single-target adapter actions; the opcode selects which.
public final class AdmobActionRunnable implements Runnable {
    public final int opcode;
    /**
     * Held as Object, so its real type is checked only by the cast in run(). For example, a
     * MediaView built with code 7 throws ClassCastException when run() executes, not at
     * construction.
     */
    public final Object target;

    /**
     * The parameters take the target first and the code second, the reverse of the field order.
     */
    public AdmobActionRunnable(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        Object target = this.target;
        switch (opcode) {
            case 6:
                AdmobAdRenderer.fillMediaView((MediaView) target);
                return;
            case 7:
                AdmobAdapterConfiguration.addInitFinishTaskQueue((AdCallbackRunnable) target);
                return;
            case 8:
                AdmobBannerAdapter.queueInitTask((MultiCaseRunnable) target);
                return;
            case 9:
                ((AdmobDelayImpressionOnceHelper) target).impressionOnceNow();
                return;
            case 10:
                AdmobInterstitialAdapter.queueUntilInit((AdCallbackRunnable) target);
                return;
            case 11:
                AdmobNativeAdapter.queueInitFinishTask((AdmobNativeLoadRunnable) target);
                return;
            case 12:
                AdmobRewardedVideoAdapter.addInitFinishTask((AdCallbackRunnable) target);
                return;
            default:
                // Any opcode outside 6 to 12 ends here, so an unknown value sends a reward
                // notification.
                AdmobRewardedVideoAdapter.AdmobRewardedVideoAd.runNotifyRewardEarned((AdmobRewardedVideoAdapter.AdmobRewardedVideoAd) target);
        }
    }
}
