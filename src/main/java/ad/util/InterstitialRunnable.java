/*
 * Defers one of four ad actions to a Runnable: paid-event handling for an interstitial, forwarding
 * a loaded rewarded ad, or passing a flag or a string to AdWebController2. kind decides both the
 * method and how target and ad are cast. The constructor arguments must therefore match the types
 * that kind expects, or run() throws ClassCastException.
 */
package ad.util;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.concurrent.atomic.AtomicBoolean;

import p.haeg.adapters.AdMobLoadCallback;
import p.haeg.adapters.AdWebController2;
import p.haeg.adapters.AdMobRewardedWrapper.LoadCallbackBridge;

public final class InterstitialRunnable implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    public final Object target;
    public final Object ad;

    public InterstitialRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.ad = obj2;
    }

    /**
     * Used for kind 0, where target must be an AdMobLoadCallback and ad an InterstitialAd.
     */
    private final void loadInterstitial() {
        ((AdMobLoadCallback) this.target).handlePaidEvents((InterstitialAd) this.ad);
    }

    private final void showRewarded() {
        LoadCallbackBridge.forwardLoaded((LoadCallbackBridge) this.target, (RewardedAd) this.ad);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0, 3 and 5 are handled explicitly. 6 and any other value cast ad to String.
        switch (this.kind) {
            case 0:
                loadInterstitial();
                return;
            case 3:
                showRewarded();
                return;
            case 5:
                AdWebController2.processFlag((AdWebController2) this.target, (AtomicBoolean) this.ad);
                return;
            default:
                AdWebController2.handleString((AdWebController2) this.target, (String) this.ad);
                return;
        }
    }
}
