/*
 * Forwards a GAM banner's AdListener events to GamBannerAdapter2 and to the publisher's listener
 * that the adapter saved. Open and close handling is moved to the main thread, because it loads or
 * stops the ad network and runs the adapter's post-show and cleanup steps. A load never reaches
 * the publisher directly; it goes through owner.onAdReceived, which tracks the ad first.
 */
package p.haeg.adapters;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerListener2 extends AdListener {

    public final GamBannerAdapter2 owner;

    public BannerListener2(GamBannerAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        ClassUtils.runOnMainThread(this::onOpened);
    }

    private void onOpened() {
        // The network gets the current view, which may be null if the weak reference has been
        // cleared.
        if (owner.adNetwork != null) {
            owner.adNetwork.load(owner.adRef.get());
        }

        // onPostShow runs only when a publisher listener was saved.
        if (owner.adListener != null) {
            owner.adListener.onAdOpened();
            owner.onPostShow();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        ClassUtils.runOnMainThread(this::onClosed);
    }

    private void onClosed() {
        // reload() comes before the network's onStop and the publisher's onAdClosed.
        owner.reload();
        if (owner.adNetwork != null) {
            owner.adNetwork.onStop();
        }
        if (owner.adListener != null) {
            owner.adListener.onAdClosed();
            // Cleanup is skipped when no publisher listener was saved, so the view keeps
            // innerListener.
            owner.onCleanup();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        // Failures go straight to the publisher without any tracking step.
        if (owner.adListener != null) {
            owner.adListener.onAdFailedToLoad(error);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The publisher's onAdLoaded is not called here; onAdReceived sends it later, or directly
        // if the view is gone.
        owner.reload();
        owner.onAdReceived(null);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (owner.adListener != null) {
            owner.adListener.onAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (owner.adListener != null) {
            owner.adListener.onAdClicked();
        }
    }
}
