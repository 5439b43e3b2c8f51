/*
 * Receives MAX interstitial callbacks for an InterstitialAdWrapper2, updates the wrapper's state
 * and then relays each event to the publisher's listener. On load it hooks revenue, resets
 * per-show state and submits scheduleLoaded to AdTaskExecutor with forwardLoaded as its callback;
 * handleAdLoaded later runs on the main thread after getRetryDelay and attaches the resolved
 * network adapter. Display and hide share the owner's displayed and hiddenHandled flags, so a hide
 * is processed only after a display and once per load. The publisher's onAdHidden is posted only
 * as the completion of the action queue's awaitAll.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class InterstitialAdListener2 implements MaxAdListener {

    private final InterstitialAdWrapper2 owner;

    public InterstitialAdListener2(InterstitialAdWrapper2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        owner.hookRevenue();

        // reload clears displayed, hiddenHandled and currentAd, so flags left over from the
        // previous show cannot suppress the next display or hide.
        owner.reload();

        AdTaskExecutor.getInstance().executeWithCallback(new SafeCallable(() -> scheduleLoaded(ad)), result -> forwardLoaded(ad));
    }


    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        // A weak reference keeps the shown ad reachable for notifyHidden without keeping it alive.
        owner.currentAd = new WeakReference<>(ad);
        owner.displayed.set(true);

        if (owner.requestManager != null) owner.requestManager.markShown();
        if (owner.adNetwork != null) owner.adNetwork.load(owner.adRef.get());
        if (owner.externalListener != null) {
            owner.externalListener.onAdDisplayed(ad);
            owner.onPostShow();
        }

    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        // Both MAX and the wrapper's notifyHidden can deliver a hide, so hides before any display,
        // and any repeat before the next reload, are dropped here.
        if (!owner.displayed.get() || owner.hiddenHandled.get()) return;
        owner.hiddenHandled.set(true);

        if (owner.adNetwork != null) {
            owner.adNetwork.onAdClosed();
            owner.adNetwork.onStop();
        }
        // Network cleanup runs at once, but the publisher's hide is deferred until awaitAll
        // finishes with these four events.
        owner.actionQueue.awaitAll(
                new AdEvent2[]{
                        AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                        AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                        AdEvent2.ON_AD_BLOCKED,
                        AdEvent2.ON_AD_CLOSED
                },
                () -> {
                    postPendingEvent(ad, null);
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        if (owner.externalListener != null) owner.externalListener.onAdLoadFailed(adUnitId, error);
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        // Ignore clicks arriving within 200 ms of the previous one.
        long now = System.currentTimeMillis();
        long prev = owner.lastClickTime;
        // Example: a click at 1000 ms sets lastClickTime; one at 1150 ms gives 150 < 200 and is
        // dropped without moving the timestamp, and one at 1250 ms passes. The wrapper seeds
        // lastClickTime at construction, so clicks within 200 ms of that are dropped too.
        if ((now - prev) < 200) return;
        owner.lastClickTime = now;

        if (owner.adNetwork != null) owner.adNetwork.onAdClicked();
        if (owner.externalListener != null) owner.externalListener.onAdClicked(ad);
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        if (owner.externalListener != null) owner.externalListener.onAdDisplayFailed(ad, error);
        owner.onPreRequest();
    }

    private Unit scheduleLoaded(MaxAd ad) {
        // With no block the delay is 0, which still defers handleAdLoaded to a later main-thread
        // turn.
        ClassUtils.postToMainThreadDelayed(() -> handleAdLoaded(ad), this.getRetryDelay());
        return Unit.INSTANCE;
    }

    private void postPendingEvent(MaxAd ad, Object ignored) {
        ClassUtils.postToMainThread(() -> forwardHidden(ad));
    }

    private void handleAdLoaded(MaxAd ad) {
        // By the time the delayed post runs the wrapped ad may have been collected; nothing is
        // attached then.
        if (owner.adRef == null || owner.adRef.get() == null) return;

        AdInfo2 adInfo = owner.createAdInfo(owner.adRef.get(), null, null);
        adInfo.setCreativeId(ad.getCreativeId());
        adInfo.setPlacement(ad.getNetworkPlacement());
        adInfo.setBundle(MaxAdHelper.INSTANCE.getBidCredentials(ad));
        adInfo.setJsonData(MaxAdHelper.INSTANCE.buildRevenueJson(ad));

        String adapterName;
        if (owner.bidding != null) {
            // With bidding, the name comes from the bid-credentials bundle's adapter_class key; a
            // missing bundle yields "" with no fallback, while a missing key falls back to the
            // adapter name read from the ad.
            adapterName = adInfo.getBundle() != null ? adInfo.getBundle().getString("adapter_class") : "";
            if (adapterName == null) {
                adapterName = MaxAdHelper.INSTANCE.getNetworkAdapterName(ad);
            }
        } else {
            adapterName = MaxAdHelper.INSTANCE.getNetworkAdapterName(ad);
        }

        owner.requestWithRetries(ad, adInfo, adapterName);

        // If isMissingRequest rejects pendingRequest, adNetwork keeps its previous value.
        if (owner.isMissingRequest(owner.pendingRequest, AdFormat.INTERSTITIAL)) return;

        owner.adNetwork = owner.pendingRequest.getAdAdapter();

        if (owner.adNetwork != null) {
            owner.adNetwork.onAdLoaded(owner.pendingRequest.requireAdObject());
        }
    }

    private void forwardLoaded(MaxAd ad) {
        if (owner.externalListener != null) {
            owner.externalListener.onAdLoaded(ad);
            // onPostLoad runs only when a publisher listener exists, just as onCleanup does in
            // forwardHidden.
            owner.onPostLoad();
        }
    }

    private void forwardHidden(MaxAd ad) {
        if (owner.externalListener != null) {
            owner.externalListener.onAdHidden(ad);
            owner.onCleanup();
        }
    }

    public final long getRetryDelay() {
        // 1000 ms while the ad is blocked, otherwise no delay (as RewardedAdListener's).
        if (owner.isAnyBlocked()) return TimeUnit.SECONDS.toMillis(1);
        return 0;
    }
}
