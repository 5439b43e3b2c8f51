/*
 * Sits between an AdMob rewarded ad and the app so that the app's own load and full-screen
 * callbacks still fire, with this handler's processing added in between. The constructor installs
 * LoadCallbackBridge as the listener that getAdListener hands out. On a load, the bridge stores
 * the ad in adRef and runs reporting on AdTaskExecutor. When that finishes, it gives the ad to the
 * app's callback, hooks a paid-event forwarder, and swaps the ad's full-screen callback for
 * FullScreenCallbackBridge, saving the original in fullScreenCallback. FullScreenCallbackBridge
 * relays events to adNetwork and to that saved callback, and release puts the original callback
 * back.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class AdMobRewardedWrapper extends AbstractAdHandler<AHAdMobRewardedAd> {

    /**
     * Bridge returned by getAdListener and getAdPayload; it is null after release.
     */
    public RewardedAdLoadCallback loadCallback;
    /**
     * Callback the caller passed in params; it receives load results only after this wrapper has
     * handled them.
     */
    public RewardedAdLoadCallback externalLoadCallback;
    /**
     * Adapter looked up in AdapterManager for AdMob rewarded; rebindHolder passes it into the
     * pending request.
     */
    public AdMobRewardedAd mediatedAd;
    /**
     * Full-screen callback the ad had before the bridge replaced it. It is captured in
     * notifyLoaded, events are relayed to it, and release restores it on the ad.
     */
    public FullScreenContentCallback fullScreenCallback;
    /**
     * Paid-event forwarder for the current ad; any previous one is released before it is replaced
     * or dropped.
     */
    public PaidEventForwarder pendingRequest3 = null;
    /**
     * Set by the first dismissal so that repeats are ignored; it is reset on every load and in
     * release.
     */
    public final AtomicBoolean dismissedFlag = new AtomicBoolean(false);
    public FullScreenContentCallback contentCallback;

    /**
     * The external callback is read before the bridges are built, and prepareAd runs only after
     * loadCallback and contentCallback exist.
     */
    public AdMobRewardedWrapper(@NonNull MediationParams params) {
        super(params);
        initMediatedAd();
        externalLoadCallback = (RewardedAdLoadCallback) params.getAdListener();
        loadCallback = new LoadCallbackBridge();
        contentCallback = new FullScreenCallbackBridge();
        prepareAd();
    }

    /**
     * Nulls the field after releasing, so a second call does nothing.
     */
    public final void releasePendingRequest() {
        if (pendingRequest3 != null) {
            pendingRequest3.release();
            pendingRequest3 = null;
        }
    }

    public final void initMediatedAd() {
        mediatedAd = (AdMobRewardedAd) AdapterManager.defaultInstance().getAdapter(AdSdk.ADMOB, AdFormat.REWARDED);
    }

    /**
     * Looks up mediatedAd again after the base refresh.
     */
    @Override
    public void refreshCallbacks() {
        super.refreshCallbacks();
        initMediatedAd();
    }

    @Override
    public void onBeforeLoad() {
    }

    @Override
    public void attachFullScreenCallback() {
        // Needs the wrapped ad and adNetwork to be present. Otherwise the ad keeps whatever
        // callback it already had.
        if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null && adNetwork != null) {
            adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(contentCallback);
        }
    }

    @Override
    public void release() {
        // The ad's original callback is put back before the bridge fields are nulled, so the ad
        // keeps reporting to the app after the wrapper lets go; the guard mirrors
        // attachFullScreenCallback.
        if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null && adNetwork != null) {
            adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        loadCallback = null;
        contentCallback = null;
        externalLoadCallback = null;
        dismissedFlag.set(false);
        releasePendingRequest();

        super.release();
    }

    @Nullable
    @Override
    public Object getAdListener() {
        return loadCallback;
    }

    @Override
    public void addBlockingAction() {
        // Dismisses the ad when it gets blocked while on display.
        actions.add(new EventBusParams(AdEvent2.ON_AD_BLOCKING_ON_DISPLAY, this::requestShow));
    }

    /**
     * Same object as getAdListener, the load bridge.
     */
    @Nullable
    @Override
    public Object getAdPayload() {
        return getAdListener();
    }

    /**
     * Takes AdMob's load results in place of the app's callback and forwards them once this
     * handler's own work is done.
     */
    public class LoadCallbackBridge extends RewardedAdLoadCallback {

        /**
         * Static helpers that call the bridge's instance methods or read the ad's paid-event
         * listener.
         */
        public static void forwardLoaded(LoadCallbackBridge bridge, RewardedAd rewardedAd) {
            bridge.notifyLoaded(rewardedAd);
        }

        public static void forwardLoadedWithExtra(LoadCallbackBridge bridge, RewardedAd rewardedAd, Object extra) {
            bridge.forwardLoadedWithExtra(rewardedAd, extra);
        }

        public static OnPaidEventListener getPaidEventListener(RewardedAd rewardedAd) {
            return rewardedAd.getOnPaidEventListener();
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            // A new ad starts with dismissal unhandled.
            dismissedFlag.set(false);
            reload();
            // With no holder, the ad goes straight to the app. Otherwise it is stored, the adapter
            // name is worked out on the calling thread, and handleLoadedAd runs on AdTaskExecutor,
            // whose completion then delivers the ad.
            if (adRef.get() == null) {
                handleAdLoaded(rewardedAd);
                return;
            }
            adRef.get().setRewardedAd(rewardedAd);
            String name = extractAdapterName(rewardedAd);
            AdTaskExecutor.getInstance().executeWithCallback(new SafeCallable(() -> handleLoadedAd(rewardedAd, name)),
                    result -> forwardLoadedWithExtra(rewardedAd, result));
        }

        // First adapter that filled without an error, otherwise AdMob itself.
        private String extractAdapterName(@NonNull RewardedAd rewardedAd) {
            String name = null;
            for (AdapterResponseInfo adapterResponseInfo : rewardedAd.getResponseInfo().getAdapterResponses()) {
                // Example: given responses [A with an error, B without an error and named "B"],
                // the name is "B". If every entry has an error or an empty class name, AdMob's own
                // name is used.
                if (adapterResponseInfo.getAdError() == null && !TextUtils.isEmpty(adapterResponseInfo.getAdapterClassName())) {
                    name = adapterResponseInfo.getAdapterClassName();
                    break;
                }
            }
            if (name == null) {
                name = AdSdk.ADMOB.getName();
            }
            return name;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Failures skip all processing and go straight to the app's callback, if there is one.
            super.onAdFailedToLoad(loadAdError);
            if (externalLoadCallback != null) {
                externalLoadCallback.onAdFailedToLoad(loadAdError);
            }
        }

        /**
         * Delivers the ad through notifyLoaded on runSafeAsync; the extra value is not read here.
         */
        private void forwardLoadedWithExtra(@NonNull RewardedAd rewardedAd, Object extra) {
            ClassUtils.runSafeAsync(() -> notifyLoaded(rewardedAd));
        }

        /**
         * Runs on AdTaskExecutor. It builds an AdInfo2 from the holder, reports the response info
         * and the ad with the adapter name, and calls requestWithRetries before checking
         * pendingRequest.
         */
        private void handleLoadedAd(@NonNull RewardedAd rewardedAd, String name) {
            if (adRef != null && adRef.get() != null) {
                AdInfo2 adInfo2 = buildAdInfo(adRef.get(), null, null);

                AdResponseReporter.report(rewardedAd.getResponseInfo(), adInfo2);
                AdResponseReporter.report(rewardedAd, adInfo2, name);
                requestWithRetries(adRef.get().getAdMobRewardedAd(), adInfo2, name);

                // When a pending request for the rewarded format exists, adNetwork is taken from it and told of
                // the load, so later show and click events reach it.
                if (!isMissingRequest(pendingRequest, AdFormat.REWARDED)) {
                    adNetwork = pendingRequest.getAdAdapter();
                    if (adNetwork != null) {
                        adNetwork.onAdLoaded(pendingRequest.requireAdObject());
                    }
                }
            }
        }

        private void notifyLoaded(@NonNull RewardedAd rewardedAd) {
            handleAdLoaded(rewardedAd);
            attachPaidListener(rewardedAd);
            fullScreenCallback = rewardedAd.getFullScreenContentCallback();
            attachFullScreenCallback();
        }

        /**
         * Drops any earlier forwarder, then builds one around this ad's paid-event listener getter
         * and setter, sharing scope and actionQueue.
         */
        public final void attachPaidListener(RewardedAd rewardedAd) {
            releasePendingRequest();
            pendingRequest3 = new PaidEventForwarder(rewardedAd::getOnPaidEventListener, listener -> {
                rewardedAd.setOnPaidEventListener((OnPaidEventListener) listener);
                return Unit.INSTANCE;
            }, scope, actionQueue, null);
        }
    }

    public final void handleAdLoaded(@NonNull RewardedAd ad) {
        // onPostLoad runs only when an external callback exists. The holder is given the ad again
        // even if onAdLoaded already did it.
        if (externalLoadCallback != null) {
            externalLoadCallback.onAdLoaded(ad);
            onPostLoad();
        }
        if (adRef.get() != null) {
            adRef.get().setRewardedAd(ad);
        }
    }

    @NonNull
    public AdInfo2 buildAdInfo(AHAdMobRewardedAd adAdapter, String creativeId, Object sizeData) {
        AdFormat adFormat = AdFormat.REWARDED;
        RewardedAd rewardedAd = adAdapter.getAdMobRewardedAd();
        if (rewardedAd != null) {
            adUnitId = rewardedAd.getAdUnitId();
        }
        return new AdInfo2(AdSdk.ADMOB, rewardedAd, adFormat, adUnitId);
    }

    /**
     * Triggered by the blocking-on-display event: it fires the bridge's dismissal as if the user
     * had closed the ad. The loaded argument is not read, and exceptions go to logException.
     */
    public final Unit requestShow(boolean loaded) {
        try {
            ClassUtils.runSafe(this::notifyDismissed);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
        return Unit.INSTANCE;
    }

    private void notifyDismissed() {
        // Goes through contentCallback, so dismissedFlag applies and a later real dismissal from
        // AdMob is ignored.
        contentCallback.onAdDismissedFullScreenContent();
    }

    /**
     * Installed on the AdMob ad; it forwards each event to adNetwork and to the saved app
     * callback.
     */
    public class FullScreenCallbackBridge extends FullScreenContentCallback {

        @Override
        public void onAdDismissedFullScreenContent() {
            // Handle the dismissal only once.
            if (dismissedFlag.get()) return;
            dismissedFlag.set(true);
            super.onAdDismissedFullScreenContent();
            if (adNetwork != null) {
                adNetwork.onAdClosed();
            }
            // Cleanup is handed to actionQueue.awaitAll with these four events, and
            // releaseAdAndCallbacks runs when that completes.
            AdEvent2[] adEvents = {AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, AdEvent2.ON_AD_BLOCKED, AdEvent2.ON_AD_CLOSED};
            actionQueue.awaitAll(adEvents, this::releaseAdAndCallbacks);
        }

        private Unit releaseAdAndCallbacks() {
            // The app's dismissal is delivered asynchronously, while the ad's callback and the
            // holder's ad are cleared right away.
            ClassUtils.runSafeAsync(this::clearCallbacks);
            if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null) {
                adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
            }
            if (adRef.get() != null) {
                adRef.get().setRewardedAd(null);
            }
            return Unit.INSTANCE;
        }

        private void clearCallbacks() {
            // This is the only place the app hears of a dismissal; onCleanup runs only when there
            // is an app callback to notify.
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
                onCleanup();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // The show is recorded first. With adNetwork set, the pending request is rebuilt
            // around the ad before adNetwork.load.
            requestManager.markShown();
            if (adNetwork != null) {
                // Assumes adRef still holds the ad whenever adNetwork is set.
                rebindHolder();
                adNetwork.load(adRef.get().getAdMobRewardedAd());
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
                onPostShow();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            // A failed show tells the app, detaches the ad from the bridge and the holder, then
            // runs onPreRequest; dismissedFlag stays as it was.
            super.onAdFailedToShowFullScreenContent(adError);
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null) {
                adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
            }
            if (adRef.get() != null) {
                adRef.get().setRewardedAd(null);
            }
            onPreRequest();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // Clicks reach adNetwork before the ad's own callback.
            if (adNetwork != null) {
                adNetwork.onAdClicked();
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdClicked();
            }
        }

        @Override
        public void onAdImpression() {
            // Impressions go only to the app's callback, not to adNetwork.
            super.onAdImpression();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        public final void rebindHolder() {
            // Holds the ad weakly, together with adNetwork's event bus and scope and mediatedAd;
            // it needs adRef and adNetwork to be non-null.
            pendingRequest = RewardedListenerAdapterKt.Companion.createPendingRequest(new MediationRewardInterceptorParams<>(new WeakReference<>(adRef.get().getAdMobRewardedAd()), adNetwork.getAdInfo().getEventBus(), adNetwork.getAdInfo().getScope(), mediatedAd, null));
        }
    }
}
