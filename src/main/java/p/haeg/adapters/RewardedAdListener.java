/*
 * Receives the MAX rewarded ad callbacks for a RewardedAdWrapper2 and keeps the wrapper's state in
 * step with the app's own listener. On load it attaches the revenue interceptor once, resets the
 * wrapper and hands further work to the task executor and to dispatcher and runnable objects that
 * carry this listener and the ad. Display records the shown ad, sets the displayed flag and sets
 * up revenue reporting. A hide is handled at most once per display and waits on the action queue
 * for the blocking and close events. Most callbacks end by passing the event to the wrapper's
 * externalListener when one is set.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import ad.util.ActionDispatcher2;
import ad.util.AdSupplier;
import ad.util.MaxAdRunnable;
import ad.util.MultiDispatcher;

import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class RewardedAdListener implements MaxRewardedAdListener {
    /**
     * All shared mutable state lives on the wrapper, and this listener keeps none of its own.
     */
    private final RewardedAdWrapper2 wrapper;

    public RewardedAdListener(RewardedAdWrapper2 wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        // The revenue listener swap happens once per wrapper, and reload resets the per-display
        // flags before later work starts.
        wrapper.attachRevenueListener();
        wrapper.reload();
        AdTaskExecutor.getInstance().executeWithCallback(new SafeCallable(new MultiDispatcher(2, this, ad)), new ActionDispatcher2(5, this, ad));
    }

    public kotlin.Unit scheduleAdLoaded(MaxAd ad) {
        // The delay comes from getRetryDelayMillis: 0 ms when nothing is blocked and 1000 ms
        // otherwise.
        ClassUtils.postDelayed(new MaxAdRunnable(this, ad, 1), getRetryDelayMillis());
        return kotlin.Unit.INSTANCE;
    }

    public void dispatchAdCreated(MaxAd ad) {
        // Does nothing once the wrapped ad has been released or collected.
        if (wrapper.adRef == null || wrapper.adRef.get() == null)
            return;

        AdInfo2 adInfo
                = wrapper.buildAdInfo(wrapper.adRef.get(), null, null);

        adInfo.setCreativeId(ad.getCreativeId());
        adInfo.setPlacement(ad.getNetworkPlacement());

        adInfo.setBundle(MaxAdHelper.INSTANCE.getBidCredentials(ad));
        adInfo.setJsonData(MaxAdHelper.INSTANCE.buildRevenueJson(ad));

        String bidderName = null;

        // With bidding, the adapter class from the bid credentials wins. Missing credentials yield
        // "" rather than null, so the adapter-name fallback only applies when they hold no value for
        // that key.
        if (wrapper.bidding != null) {
            bidderName =
                    (adInfo.getBundle() != null)
                            ? adInfo.getBundle().getString("adapter_class")
                            : "";

            if (bidderName == null)
                bidderName = MaxAdHelper.INSTANCE.getNetworkAdapterName(ad);
        } else {
            bidderName = MaxAdHelper.INSTANCE.getNetworkAdapterName(ad);
        }

        // The bidder name passed here can be null when no bidding is set and the helper returns no
        // adapter name.
        wrapper.requestWithRetries(ad, adInfo, bidderName);

        // The pending request's adapter is adopted only when a request for the rewarded format
        // exists; otherwise adNetwork keeps its earlier value.
        if (!wrapper.isMissingRequest(wrapper.pendingRequest, AdFormat.REWARDED)) {
            wrapper.adNetwork = wrapper.pendingRequest.getAdAdapter();
            if (wrapper.adNetwork != null) {
                // The adapter receives the pending request's ad object, not the MaxAd from the
                // callback.
                wrapper.adNetwork.onAdLoaded(wrapper.pendingRequest.requireAdObject());
            }
        }
    }

    public final void reportAdRevenueData(MaxAd ad) {
        // Expects adNetwork and its ad info to be non-null, which onAdDisplayed checks before
        // calling. The ad and the app listener are held only weakly here.
        wrapper.adInterceptor =
                MaxRewardInterceptor.Factory.create(
                        new MediationRewardInterceptorParams<>(
                                new WeakReference<>(ad),
                                wrapper.adNetwork.getAdInfo().getEventBus(),
                                wrapper.adNetwork.getAdInfo().getScope(),
                                wrapper.rewardedAdapter,
                                new WeakReference<>(wrapper.externalListener)));
    }

    public final long getRetryDelayMillis() {
        // Example: with no block active this returns 0 and the load is posted at once. With a
        // block active it returns 1000.
        if (!wrapper.isAnyBlocked()) return 0L;
        return TimeUnit.SECONDS.toMillis(1);
    }

    public void dispatchAdLoaded(MaxAd ad) {
        if (wrapper.externalListener != null) {
            wrapper.externalListener.onAdLoaded(ad);
            // onPostLoad runs only when an app listener exists.
            wrapper.onPostLoad();
        }
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        if (wrapper.externalListener != null) {
            wrapper.externalListener.onAdDisplayFailed(ad, error);
        }
        // onPreRequest runs even when there is no app listener.
        wrapper.onPreRequest();
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        // onAdHidden and the wrapper's notifyAdHidden act only after these two fields are set.
        wrapper.lastShownAd = new WeakReference<>(ad);
        wrapper.displayed.set(true);
        if (wrapper.requestManager != null) {
            wrapper.requestManager.markShown();
        }
        if (wrapper.adNetwork != null) {
            reportAdRevenueData(ad);
            // The adapter is loaded only after the revenue interceptor has been created for this
            // display.
            wrapper.adNetwork.load(wrapper.adRef.get());
        }
        if (wrapper.externalListener != null) {
            wrapper.externalListener.onAdDisplayed(ad);
            wrapper.onPostShow();
        }
    }

    /**
     * defaultValue is not used. Only the ad and this listener are posted.
     */
    public void scheduleAdShown(MaxAd ad, Object defaultValue) {
        ClassUtils.post(new MaxAdRunnable(
                        this,
                        ad,
                        0));
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        // Runs at most once per display: it needs the displayed flag and sets hiddenHandled, and
        // reload clears both.
        if (!wrapper.displayed.get() || wrapper.hiddenHandled.get()) return;
        wrapper.hiddenHandled.set(true);
        if (wrapper.adNetwork != null) {
            wrapper.adNetwork.onAdClosed();
            wrapper.adNetwork.onStop();
        }
        // The app is told only after the action queue has waited on these four events, with the
        // supplier carrying this listener and the ad.
        wrapper.actionQueue.awaitAll(
                new AdEvent2[]{
                        AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                        AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                        AdEvent2.ON_AD_BLOCKED,
                        AdEvent2.ON_AD_CLOSED},
                new AdSupplier(1, this, ad));
    }

    public void dispatchAdHidden(MaxAd ad) {
        if (wrapper.externalListener != null) {
            wrapper.externalListener.onAdHidden(ad);
            // onCleanup runs only when an app listener exists.
            wrapper.onCleanup();
        }
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        long currentClickTime = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within 200 ms
        if (currentClickTime - wrapper.lastClickTime < 200) {
            return;
        }
        // Only accepted clicks move the timestamp. Example: clicks at 1000, 1150 and 1210 ms; the
        // second is dropped, and the third is accepted because it is 210 ms after 1000.
        wrapper.lastClickTime = currentClickTime;
        if (wrapper.adNetwork != null) {
            wrapper.adNetwork.onAdClicked();
        }
        if (wrapper.externalListener != null) {
            wrapper.externalListener.onAdClicked(ad);
        }
    }

    @Override
    public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward reward) {
        // The reward reaches the app only when tryDisplay reports the ad as handled.
        boolean wasHandled = wrapper.tryDisplay(ad);
        if (wasHandled && wrapper.externalListener != null) {
            wrapper.externalListener.onUserRewarded(ad, reward);
        }
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        // Only forwarded, and no wrapper state changes on a load failure.
        if (wrapper.externalListener != null) {
            wrapper.externalListener.onAdLoadFailed(adUnitId, error);
        }
    }
}
