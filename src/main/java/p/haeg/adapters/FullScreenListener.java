/*
 * GAM FullScreenContentCallback that RewardedAdHandler installs on the rewarded ad. It reports
 * clicks, shows and closes to the handler's verified network and forwards click, impression, show
 * and show-failure events to the publisher's callback saved in the handler. Dismissal runs once
 * per load through the handler's dismissed flag. It then waits on the handler's EventBus for
 * duration, click-threshold, blocked and closed events before going on through SupplierDispatcher.
 * Cleanup and show failure detach the callback from the GAM ad and clear the wrapper's RewardedAd.
 * Showing builds a verifier and loads the verified network with the GAM ad.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.lang.ref.WeakReference;

import ad.util.LifecycleTask;
import ad.util.SupplierDispatcher;

public class FullScreenListener extends FullScreenContentCallback {

    public final RewardedAdHandler outer;

    public FullScreenListener(RewardedAdHandler outer) {
        this.outer = outer;
    }

    /**
     * Static entry points so helper objects can reach the private methods below.
     */
    public static void dispatchForwardDismissed(FullScreenListener listener) {
        listener.forwardDismissed();
    }

    public static kotlin.Unit dispatchCleanup(FullScreenListener listener) {
        return listener.handleCleanup();
    }

    /**
     * The publisher's dismiss and the onCleanup hook both run only when a publisher callback was
     * saved.
     */
    private void forwardDismissed() {
        if (RewardedAdHandler.getFullScreenCallback(outer) != null) {
            RewardedAdHandler.getFullScreenCallback(outer).onAdDismissedFullScreenContent();
            RewardedAdHandler.dispatchOnCleanup(outer);
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // The click and impression getters both return the handler's adNetwork, so this null check
        // covers the call.
        if (RewardedAdHandler.getAdNetworkForClick(outer) != null) {
            RewardedAdHandler.getAdNetworkForImpression(outer).onAdClicked();
        }
        if (RewardedAdHandler.getFullScreenCallback(outer) != null) {
            RewardedAdHandler.getFullScreenCallback(outer).onAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Returns on any repeat dismissal until onAdReceived or release resets the flag;
        // RewardedAdHandler.notifyDismissed also enters here.
        if (RewardedAdHandler.getDismissFlag(outer).get()) {
            return;
        }
        RewardedAdHandler.getDismissFlag(outer).set(true);
        super.onAdDismissedFullScreenContent();
        if (RewardedAdHandler.getAdNetworkForShow(outer) != null) {
            RewardedAdHandler.getAdNetworkForClose(outer).onAdClosed();
        }
        // The rest of dismissal goes through the dispatcher given here; nothing after this call
        // waits for it.
        RewardedAdHandler.getAdActions(outer).awaitAll(new AdEvent2[]{
                        AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                        AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                        AdEvent2.ON_AD_BLOCKED,
                        AdEvent2.ON_AD_CLOSED
                },
                new SupplierDispatcher(this, 3));
    }

    /**
     * Posts the lifecycle task first, then removes this listener from the GAM ad and clears the
     * wrapper's RewardedAd so neither keeps the other.
     */
    private kotlin.Unit handleCleanup() {
        ClassUtils.postTask(new LifecycleTask(this, 3));

        if (RewardedAdHandler.getAdRefForBid(outer).get() != null
                && ((AHGamRewardedAd) RewardedAdHandler.getAdRefForClose(outer).get()).getGamRewardedAd() != null) {
            ((AHGamRewardedAd) RewardedAdHandler.getAdRefForLoad(outer).get()).getGamRewardedAd().setFullScreenContentCallback(null);
        }
        if (RewardedAdHandler.getAdRefForPaid(outer).get() != null) {
            ((AHGamRewardedAd) RewardedAdHandler.getAdRefForFullscreen(outer).get()).setRewardedAd(null);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);

        if (RewardedAdHandler.getFullScreenCallback(outer) != null) {
            RewardedAdHandler.getFullScreenCallback(outer).onAdFailedToShowFullScreenContent(adError);
        }

        if (RewardedAdHandler.getAdRefForDismiss(outer).get() != null
                && ((AHGamRewardedAd) RewardedAdHandler.getAdRefForBlock(outer).get()).getGamRewardedAd() != null) {
            ((AHGamRewardedAd) RewardedAdHandler.getAdRefForRelease(outer).get()).getGamRewardedAd().setFullScreenContentCallback(null);
        }
        if (RewardedAdHandler.getAdRefForReset(outer).get() != null) {
            ((AHGamRewardedAd) RewardedAdHandler.getAdRefForReset(outer).get()).setRewardedAd(null);
        }
        RewardedAdHandler.dispatchPreRequest(outer);
    }


    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (RewardedAdHandler.getFullScreenCallback(outer) != null) {
            RewardedAdHandler.getFullScreenCallback(outer).onAdImpression();
        }
    }

    /**
     * Needs a live ad object and a non-null adNetwork, which onAdShowedFullScreenContent checks
     * before calling. The verifier stored here is what tryDisplay and isVerifierBlocked consult.
     */
    public final void buildAdState() {
        RewardedAdHandler.setVerifier(outer, AdInfo4.Companion.create(
                new MediationRewardInterceptorParams<>(
                        new WeakReference<>(((AHGamRewardedAd) RewardedAdHandler.getAdRefForShow(outer).get()).getGamRewardedAd()),
                        RewardedAdHandler.getAdNetwork(outer).getAdInfo().getEventBus(),
                        RewardedAdHandler.getAdNetworkHandle(outer).getAdInfo().getScope(),
                        RewardedAdHandler.getAdapter(outer),
                        null)));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // Marked as shown before any verifier is built, even when there is no verified network.
        RewardedAdHandler.getAdRequestManager(outer).markShown();
        if (RewardedAdHandler.getCurrentAdNetwork(outer) != null && RewardedAdHandler.getAdRefForBlockStart(outer).get() != null) {
            buildAdState();
            RewardedAdHandler.getAdNetworkForLog(outer).load(((AHGamRewardedAd) RewardedAdHandler.getAdRefForBlockEnd(outer).get()).getGamRewardedAd());
        }
        // The publisher's show callback and the post-show hook run only if a publisher callback
        // was saved.
        if (RewardedAdHandler.getFullScreenCallback(outer) != null) {
            RewardedAdHandler.getFullScreenCallback(outer).onAdShowedFullScreenContent();
            RewardedAdHandler.dispatchPostShow(outer);
        }
    }
}
