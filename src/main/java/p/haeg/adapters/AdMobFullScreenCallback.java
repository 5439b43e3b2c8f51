/*
 * Stands between AdMob's full-screen events for an interstitial and the owning AdMobInterstitial2.
 * Each event goes to the owner's network adapter and to the publisher's callback saved in
 * fullScreenCallback. Dismissal is handled once per load, guarded by the owner's dismissed flag,
 * and is then handed to the owner's action queue together with the blocking and limit events. A
 * failed show detaches this callback from the AdMob ad and drops the interstitial from the holder.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import ad.util.LifecycleTask;
import ad.util.SupplierDispatcher;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;

public class AdMobFullScreenCallback extends FullScreenContentCallback {

    private final AdMobInterstitial2 owner;

    /**
     * Forwards the dismissal to the publisher and then cleans up the owner; it does nothing once
     * release has cleared the publisher callback.
     */
    public void notifyDismissed() {
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdDismissedFullScreenContent();
            owner.onCleanup();
        }
    }

    /**
     * Posts a lifecycle task, then removes the AdMob callback and the held interstitial, so AdMob
     * stops calling into this object.
     */
    public Unit clearCallbacks() {
        ClassUtils.postTask(new LifecycleTask(this, 6));
        if (owner.adRef.get() != null) {
            InterstitialAd interstitial = owner.adRef.get().getAdMobInterstitialAd();
            if (interstitial != null) interstitial.setFullScreenContentCallback(null);
        }
        if (owner.adRef.get() != null) {
            owner.adRef.get().setInterstitialAd(null);
        }
        return Unit.INSTANCE;
    }

    public AdMobFullScreenCallback(AdMobInterstitial2 adMobInterstitial) {
        this.owner = adMobInterstitial;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (owner.adNetwork != null) {
            owner.adNetwork.onAdClicked();
        }
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Only the first dismissal is handled
        if (owner.dismissed.get()) return;
        // The flag is set before any forwarding, so repeated dismissals, from AdMob or from
        // onDismissed, are ignored; a new load or release clears it.
        owner.dismissed.set(true);

        super.onAdDismissedFullScreenContent();
        if (owner.adNetwork != null) {
            owner.adNetwork.onAdClosed();
        }

        // Defers the next step to the owner's action queue, keyed on these four events, so
        // blocking, limit and close outcomes are handled together with the dismissal.
        owner.actionQueue.awaitAll(new AdEvent2[]{
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                AdEvent2.ON_AD_BLOCKED,
                AdEvent2.ON_AD_CLOSED
        }, new SupplierDispatcher(this, 4));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
        }
        // Drops the failed ad from the holder so it is not shown again, then prepares the owner
        // for the next request.
        if (owner.adRef.get() != null) {
            InterstitialAd interstitial = owner.adRef.get().getAdMobInterstitialAd();
            if (interstitial != null) interstitial.setFullScreenContentCallback(null);
        }
        if (owner.adRef.get() != null) {
            owner.adRef.get().setInterstitialAd(null);
        }

        owner.onPreRequest();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // The show is recorded before the network adapter loads the pending ad object and before
        // the publisher hears of it.
        owner.requestManager.markShown();
        if (owner.adNetwork != null && owner.pendingRequest != null) {
            owner.adNetwork.load(owner.pendingRequest.requireAdObject());
        }
        // onPostShow runs only when a publisher callback exists.
        if (owner.fullScreenCallback != null) {
            owner.fullScreenCallback.onAdShowedFullScreenContent();
            owner.onPostShow();
        }
    }
}
