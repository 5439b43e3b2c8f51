/*
 * Runs one deferred adapter call, chosen by an integer type, so a single Runnable class can be
 * posted to the UI thread for six different jobs. The constructor only stores owner, arg and
 * extra. run then casts them to the types the chosen case expects, so a mismatched triple fails
 * with ClassCastException only when the task runs, not when it is built.
 */
package com.xiaomi.mobileads.admob;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class AdCallbackRunnable implements Runnable {

    public final int type;
    public final Object owner;
    public final Object arg;
    public final Object extra;

    public AdCallbackRunnable(Object owner, int type, Object arg, Object extra) {
        this.type = type;
        this.owner = owner;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Types 0 to 4 are matched explicitly. Any other value, including the 5 posted by the
        // rewarded ad, shows a rewarded ad.
        switch (type) {
            case 0:
                AdmobAppOpenAdapter.AdmobAppOpenAd.runShowOpenAd((AdmobAppOpenAdapter.AdmobAppOpenAd) owner, (WeakReference) arg, (AppOpenAd) extra);
                break;
            case 1:
                AdmobInterstitialAdapter.AdmobInterstitialAd.runRegisterView((AdmobInterstitialAdapter.AdmobInterstitialAd) owner, (Activity) arg, (InterstitialAd) extra);
                break;
            case 2:
                ((AdmobAppOpenAdapter) owner).loadAppOpenAd((String) arg, (Map) extra);
                break;
            case 3:
                AdmobInterstitialAdapter.runLoadInterstitial((AdmobInterstitialAdapter) owner, (String) arg, (Map) extra);
                break;
            case 4:
                // Case 4 takes the extras map in arg and the placement id in extra, the reverse of
                // cases 2 and 3.
                AdmobRewardedVideoAdapter.runLoadRewardedVideo((AdmobRewardedVideoAdapter) owner, (Map) arg, (String) extra);
                break;
            default:
                AdmobRewardedVideoAdapter.AdmobRewardedVideoAd.runShowRvAdFromReference((AdmobRewardedVideoAdapter.AdmobRewardedVideoAd) owner, (WeakReference) arg, (RewardedAd) extra);
                break;
        }
    }
}
