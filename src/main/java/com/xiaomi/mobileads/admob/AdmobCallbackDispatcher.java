package com.xiaomi.mobileads.admob;

import android.widget.ImageView;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;

// Runs one of several adapter callbacks with a target and an argument; the opcode selects which.
public final class AdmobCallbackDispatcher implements Runnable {
    public final int opcode;
    public final Object target;
    public final Object argument;

    /**
     * Nothing is checked at construction; a target or argument of the wrong type for the opcode
     * fails with ClassCastException only when run() executes.
     */
    public AdmobCallbackDispatcher(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 9:
                AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1.runNotifyAdFailedToLoad((AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1) this.target, (LoadAdError) this.argument);
                return;
            case 10:
                AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1.runNotifyAdLoaded((AdmobRewardedVideoAdapter$AdmobRewardedVideoAd$1) this.target, (RewardedAd) this.argument);
                return;
            case 11:
                // This is the only case whose target is a view, with a string as the argument.
                AdmobAdRenderer.loadIconImage((ImageView) this.target, (String) this.argument);
                return;
            default:
                // Reached by every opcode below 9 or above 11, so an unexpected value notifies an
                // impression instead of being ignored.
                AdmobDelayImpressionOnceHelper.notifyImpressionNow((AdmobDelayImpressionOnceHelper) this.target, (BaseNativeAd) this.argument);
        }
    }
}
