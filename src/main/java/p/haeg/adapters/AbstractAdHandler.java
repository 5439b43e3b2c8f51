/*
 * Base for a mediation handler that wraps one publisher ad object, held weakly, and tracks whether
 * it was blocked before or on display using two atomic flags. A subclass supplies onBeforeLoad,
 * attachFullScreenCallback and addBlockingAction. The constructor registers the format in the
 * primary cache, and prepareAd runs onBeforeLoad and then attachFullScreenCallback.
 * registerActions gathers the subclass's blocking action and the ON_AD_BLOCKED action into one
 * list and subscribes them together on the handler's own EventBus. reload and release both go
 * through clearState, which drops the verified network, the pending request, the verifier and the
 * subscriptions; release also nulls the listener, bidding and tracker and cancels the coroutine
 * scope.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding;
import com.mibefen.sdk.engine.listeners.AHListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.util.ResultMapper;

public abstract class AbstractAdHandler<T> implements AdBase {

    public final AdFormat adFormat;
    /**
     * get() returns null once the publisher's ad object has been collected, and callers such as
     * onAdDisplayed and isMissingRequest pass that result on as is.
     */
    public WeakReference<T> adRef;
    public VerifiedAd adNetwork;
    public BaseAdHolder pendingRequest;
    public InAppBidding bidding;
    /**
     * blocked is set by onBlockReasons for reasons without an app-experience block, and
     * blockedOnShow for reasons with one; clearState resets both to false.
     */
    public final AtomicBoolean blocked = new AtomicBoolean(false);
    public final AtomicBoolean blockedOnShow = new AtomicBoolean(false);
    public AHListener listener;
    public String adUnitId;
    public AdInfo4<?, ?> verifier;
    /**
     * Filled by registerActions and subscribed to actionQueue as one batch; releaseActions
     * unsubscribes and empties it, so each reload starts from an empty list.
     */
    public final List<EventBusParams<?>> actions;
    public EventBus actionQueue;
    /**
     * Taken from the shared IO scope holder at construction; release cancels it and sets the field
     * to null.
     */
    public kotlinx.coroutines.CoroutineScope scope = CoroutineScopeHolder.INSTANCE.getIOscope();
    public ImpressionTracker requestManager = new ImpressionTracker();

    public AbstractAdHandler(@NonNull MediationParams params) {
        this.listener = params.getListener();
        // Unchecked cast: an object of the wrong type only fails later, where get() is used as T.
        this.adRef = new WeakReference<>((T) params.getAdObject());
        this.adFormat = params.getAdFormat();
        this.actions = new ArrayList<>();
        this.actionQueue = new EventBus(scope);
        this.bidding = params.getInAppBidding();

        // With a null format nothing is written to the cache.
        if (adFormat != null) {
            AdCacheRegistry.INSTANCE.getPrimaryCache().put(adFormat, IntegrationStatus.SUCCESS_INIT);
        }
    }

    /**
     * Subclass constructors call this after their own setup, so the hooks can see fields set
     * there.
     */
    public void prepareAd() {
        onBeforeLoad();
        attachFullScreenCallback();
    }

    public abstract void onBeforeLoad();

    public abstract void attachFullScreenCallback();

    public abstract void addBlockingAction();

    /**
     * If this is called again without releaseActions in between, the same actions are appended to
     * the list a second time; reload avoids that by clearing first.
     */
    public void registerActions() {
        addBlockingAction();
        addBlockAction();
        actionQueue.subscribeAll(actions);
    }

    public void reload() {
        clearState();
        registerActions();
    }

    /**
     * Each released resource is set to null, so a second call skips it; the flags are reset first,
     * so isAnyBlocked reads false while the rest is being torn down.
     */
    public final void clearState() {
        blocked.set(false);
        blockedOnShow.set(false);
        if (adNetwork != null) {
            adNetwork.release();
            adNetwork = null;
        }
        if (requestManager != null) {
            requestManager.clear();
        }
        releaseRequest();
        if (verifier != null) {
            verifier.release();
            verifier = null;
        }
        releaseActions();
    }

    /**
     * Besides this handler's own subscriptions, this clears the two foreground-activity events on
     * the quality manager's shared dispatcher, which is not owned by this handler.
     */
    public final void releaseActions() {
        if (actionQueue != null) {
            actionQueue.unsubscribeAll(actions);
            actionQueue.reset();
            actions.clear();
        }
        EventBus dispatcher = AdQualityManager.instance.getDispatcher();
        if (dispatcher != null) {
            dispatcher.clearEvent(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_CHANGED);
            dispatcher.clearEvent(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_STOPPED);
        }
    }

    /**
     * Re-installs the full-screen callback first, then clears the verified network's listener.
     */
    public void refreshCallbacks() {
        attachFullScreenCallback();
        if (adNetwork != null) {
            adNetwork.clearListener();
        }
    }

    @Nullable
    public abstract Object getAdPayload();

    @Override
    @NonNull
    public AdResult getAdResult() {
        // With no verified network yet, the result is UNKNOWN rather than null.
        if (adNetwork != null) {
            return adNetwork.getVerificationResult();
        }
        return new AdResult(AdStateResult.UNKNOWN);
    }

    @NonNull
    public AdNetworkParams buildRequest(@NonNull Object payload, @NonNull AdInfo2 adInfo, @NonNull String adapterName) {
        // Builds a fresh params object on each call around the current tracker, queue, listener
        // and bidding, so values changed since the last call are picked up.
        AdNetworkParams params = new AdNetworkParams(requestManager, adInfo, payload, actionQueue, this.listener, this.bidding);
        // The adapter name is the params' placement id, as AdMediator's buildAdRequest sets it.
        params.setPlacementId(adapterName);
        return params;
    }

    public boolean isBlocked() {
        return blocked.get();
    }

    public boolean isBlockedOnShow() {
        return blockedOnShow.get();
    }

    public boolean isAnyBlocked() {
        return isBlocked() || isBlockedOnShow();
    }

    /**
     * Returns false without notifying the verifier if either this handler or the verifier is
     * blocked. Otherwise it notifies the verifier, if there is one, and returns true even when
     * there is none.
     */
    public boolean tryDisplay(Object payload) {
        if (isBlocked() || isVerifierBlocked()) {
            return false;
        }
        dispatchToVerifier(payload);
        return true;
    }

    public boolean isVerifierBlocked() {
        return verifier != null && verifier.isBlocked();
    }

    public final void dispatchToVerifier(Object payload) {
        if (verifier != null) {
            verifier.notifyDisplay();
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "MH{" +
                "adFormat=" + adFormat +
                ", ANH=" + adNetwork +
                '}';
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function. App-experience reasons only mark
     * blockedOnShow, which tryDisplay does not check; other reasons set blocked, which makes
     * tryDisplay return false.
     */
    public kotlin.Unit onBlockReasons(@Nullable AdBlockReason[] reasons) {
        if (AppExperienceBlockCheck.INSTANCE.hasAppExperienceBlock(reasons)) {
            blockedOnShow.set(true);
        } else {
            blocked.set(true);
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Always appended after the subclass's blocking action, because registerActions calls
     * addBlockingAction first.
     */
    public final void addBlockAction() {
        actions.add(new EventBusParams<>(
                AdEvent2.ON_AD_BLOCKED,
                new ResultMapper(
                        this, 5)));
    }

    /**
     * A null request is reported to the tracker and listener as not verified, with AdSdk.NONE and
     * AD_NETWORK_NOT_SUPPORTED, and the method returns true. A non-null request returns false with
     * no side effects.
     */
    public boolean isMissingRequest(@Nullable BaseAdHolder request, @NonNull AdFormat adFormat) {
        if (request == null) {
            requestManager.onAdNotVerified(adRef.get(), adFormat, AdSdk.NONE, adUnitId, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, listener);
            return true;
        }
        return false;
    }

    public void onAdReceived(@Nullable Object adObject) {
    }

    public void onAdDisplayed() {
        if (adNetwork != null) {
            adNetwork.load(adRef.get());
        }
    }

    /**
     * clearState runs first, while the tracker and scope still exist; the scope is cancelled last.
     */
    public void release() {
        clearState();
        listener = null;
        if (adRef != null) {
            adRef.clear();
        }
        bidding = null;
        requestManager = null;
        CoroutineScopeHolder.INSTANCE.cancelScope(scope);
        scope = null;
    }

    public void onPreRequest() {
    }

    public void onPostLoad() {
    }

    public void onPostShow() {
    }

    public void onCleanup() {
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public AdResult getDisplayResult() {
        return new AdResult(AdStateResult.UNKNOWN);
    }

    public Object getAdListener() {
        return getAdPayload();
    }

    public void reportImpression() {
        if (adNetwork != null) {
            adNetwork.reportImpression();
        }
    }

    /**
     * The holder's ad is cleared before the reference is dropped.
     */
    public final void releaseRequest() {
        if (pendingRequest != null) {
            pendingRequest.clearAd();
            pendingRequest = null;
        }
    }

    public void requestWithRetries(Object payload, AdInfo2 adInfo, String adapterName) {
        // up to five attempts while the selected adapter redirects to another one
        ScarBiddingRedirectData redirectData = null;
        // Each attempt releases the previous request and passes on the redirect data from the
        // previous attempt. For example, if the first adapter redirects to B and B does not
        // redirect, there are two attempts and pendingRequest holds B's request. After the fifth
        // attempt the loop ends with that attempt's result, even if it asked for another redirect.
        for (int i = 1; i <= 5; i++) {
            releaseRequest();
            AdNetworkParams params = buildRequest(payload, adInfo, adapterName);
            params.setPlayer(redirectData);
            pendingRequest = AdNetworkSelector.INSTANCE.resolveAdapter(params);
            redirectData = AdapterParamsKt.getAdParams(pendingRequest);
            if (redirectData != null && redirectData.consumePending()) {
                // The SDK is reset to NONE before the next attempt, so the redirected adapter is
                // resolved by name instead of by the earlier SDK.
                adInfo.setAdNetworkSdk(AdSdk.NONE);
                adapterName = redirectData.getAdapterName();
                continue;
            }
            break;
        }
    }
}
