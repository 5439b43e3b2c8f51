/*
 * Builds an hc0 from the c of the w90 held by kt0.c, passing the same AdRequest twice, the
 * rewarded-interstitial format and two false flags, then returns h.get() cast to kj2.
 */
package app.ads;

import dramerex.hc0;
import dramerex.kj2;
import dramerex.kt0;
import dramerex.w90;
import dramerex.yn2;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class RewardedInterstitialRequests {
    public static kj2 loadRewardedInterstitial(AdRequest request) {
        return (kj2) new hc0(((w90) kt0.c.getValue()).c,
                request,
                request, yn2.REWARDED_INTERSTITIAL,
                false, false).h.get();
    }
}
