/*
 * Receives LevelPlay interstitial events for one IronSourceInterstitialAdapter3. In each callback
 * it first updates that adapter's shared state (loadingFlag, loadTimer, adNetwork,
 * requestManager), then forwards the event to the app's userListener when one is set. onAdReady
 * cancels the running winner job and passes the tracker this AdInfo. onAdOpened either loads the
 * ad into adNetwork now or, for a network the tracker doesn't report as winning, reruns loadAdInfo
 * on the main thread. onAdClosed hands the app's close callback to the adapter's action queue
 * together with four events, instead of calling it directly.
 */
package p.haeg.adapters;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import kotlin.Unit;

public class Listener implements LevelPlayInterstitialListener {
    private final IronSourceInterstitialAdapter3 adapter;

    public Listener(IronSourceInterstitialAdapter3 owner) {
        adapter = owner;
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        // Cleared first, so a later loadAdInfo won't dispatch a load for this ready ad unless
        // onAdOpened or handleLoaded sets the flag again.
        adapter.loadingFlag.set(false);
        adapter.reload();
        boolean versionOk = IronSourceReflector.getInstance().isInitialized();
        if (versionOk) {
            if (adapter.loadTimer != null) {
                adapter.loadTimer.cancelWinnerJob();
                adapter.loadTimer.onAdShowing(adInfo, 100L);
            }
        } else {
            adapter.reportVersionMismatch();
        }
        if (adapter.userListener != null) {
            adapter.userListener.onAdReady(adInfo);
            adapter.onPostLoad();
        }
    }

    private Unit forwardReady(AdInfo adInfo) {
        // handleClosed reruns loadAdInfo with no mismatch, then calls onPostShow, which refreshes
        // LevelPlayBridge for interstitials.
        ClassUtils.execute(() -> handleClosed(adInfo));
        return Unit.INSTANCE;
    }

    private void forwardClosed(AdInfo adInfo) {
        if (adapter.userListener != null) {
            adapter.userListener.onAdClosed(adInfo);
            adapter.onCleanup();
        }
    }

    private void handleClosed(AdInfo adInfo) {
        adapter.loadAdInfo(adInfo, false);
        adapter.onPostShow();
    }

    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {
        if (adapter.userListener != null) adapter.userListener.onAdLoadFailed(ironSourceError);
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        if (adapter.adNetwork != null) adapter.adNetwork.onAdClicked();
        if (adapter.userListener != null) adapter.userListener.onAdClicked(adInfo);
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        if (adapter.requestManager != null) adapter.requestManager.onFullScreenClosed();
        if (adapter.adNetwork != null) adapter.adNetwork.onAdClosed();

        // The app's onAdClosed and onCleanup are not called here. They are passed to awaitAll with
        // these four events, so when they run depends on the queue.
        adapter.actionQueue.awaitAll(
            new AdEvent2[]{
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                AdEvent2.ON_AD_BLOCKED,
                AdEvent2.ON_AD_CLOSED
            },
            () -> { forwardClosed(adInfo); return Unit.INSTANCE; }
        );
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        if (adapter.requestManager != null) adapter.requestManager.markShown();

        if (adapter.loadTimer != null) {
            // A winning network loads into adNetwork at once. If adNetwork is still null, the flag
            // makes the next loadAdInfo perform that load instead.
            if (adapter.loadTimer.isWinningNetwork(adInfo)) {
                if (!tryShowAd()) adapter.loadingFlag.set(true);
            } else {
                adapter.reload();
                handleLoaded(adInfo);
            }
        } else {
            tryShowAd();
        }

        if (adapter.userListener != null) {
            adapter.userListener.onAdOpened(adInfo);
            adapter.onPostShow();
        }
    }

    /**
     * Called only from onAdOpened's branch where loadTimer is non-null, so loadTimer is used here
     * without a check. Setting loadingFlag makes the rerun of loadAdInfo dispatch the load once
     * adNetwork is found.
     */
    public final void handleLoaded(AdInfo ad) {
        adapter.loadTimer.cancelWinnerJob();
        adapter.loadingFlag.set(true);
        AdTaskExecutor.getInstance().executeOnMain(new SafeCallable(
            () -> forwardReady(ad)
        ));
    }

    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        if (adapter.userListener != null) adapter.userListener.onAdShowFailed(ironSourceError, adInfo);
        adapter.onPreRequest();
    }

    @Override
    public void onAdShowSucceeded(AdInfo adInfo) {
        if (adapter.userListener != null) adapter.userListener.onAdShowSucceeded(adInfo);
    }

    /**
     * Returns true only when adNetwork existed and was given the ad object; false means nothing
     * was loaded.
     */
    public final boolean tryShowAd() {
        if (adapter.adNetwork != null) {
            adapter.adNetwork.load(adapter.adRef.get());
            return true;
        }
        return false;
    }
}
