/*
 * Supplies a rewarded ad's paid-event listener on demand through Function0. kind decides which of
 * two helper classes is asked for it.
 */
package ad.util;

import com.google.android.gms.ads.rewarded.RewardedAd;

import kotlin.jvm.functions.Function0;
import p.haeg.adapters.AdMobRewardedWrapper.LoadCallbackBridge;
import p.haeg.adapters.RewardedAdHandler;

public final class RewardedAdSupplier implements Function0 {
    // Selects which handler supplies the value.
    public final int kind;
    public final RewardedAd ad;

    public RewardedAdSupplier(RewardedAd rewardedAd, int i) {
        this.kind = i;
        this.ad = rewardedAd;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RewardedAdHandler.getPaidEventListener(this.ad);
            // Every kind other than 0, not just 1, reads the listener through this branch.
            default:
                return LoadCallbackBridge.getPaidEventListener(this.ad);
        }
    }
}
