package ad.util;

import com.applovin.mediation.MaxAd;

import p.haeg.adapters.RewardedAdListener;

/**
 * Sends one of two notifications for a captured listener and ad.
 */
public final class MaxAdRunnable implements Runnable {
    // Selects which listener notification runs.
    public final int kind;
    public final RewardedAdListener owner;
    public final MaxAd ad;

    public MaxAdRunnable(RewardedAdListener rewardedAdListener, MaxAd maxAd, int i) {
        this.kind = i;
        this.owner = rewardedAdListener;
        this.ad = maxAd;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind 0 sends the hidden notification, and every other value runs the load analysis.
        switch (this.kind) {
            case 0:
                this.owner.dispatchAdHidden(this.ad);
                return;
            default:
                this.owner.dispatchAdCreated(this.ad);
                return;
        }
    }
}
