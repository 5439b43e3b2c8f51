/*
 * GAM rewarded-ad handler. getAdListener hands out its own loadListener in place of the
 * publisher's load callback. On a load it resets state, puts the RewardedAd into the
 * AHGamRewardedAd wrapper, picks the first adapter that filled without error and passes both to
 * AdTaskExecutor. onAdLoadedInternal notifies the publisher, starts paid-event forwarding, saves
 * the ad's existing full-screen callback as the publisher's and installs FullScreenListener
 * instead. processLoadedAd resolves the verified network through requestWithRetries. Block reasons
 * also go to an optional AdBlockCallback, and release puts the publisher's callback back before
 * tearing down. The static methods at the end expose private state and methods to
 * FullScreenListener and helper tasks.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.util.ActionDispatcher2;
import ad.util.LifecycleTask;
import ad.util.ResultMapper;
import ad.util.RewardedAdSupplier;
import ad.util.RewardedAdTask;
import ad.util.WrappedCallback;
import kotlin.jvm.functions.Function1;

public class RewardedAdHandler extends AbstractAdHandler<AHGamRewardedAd> {
    /**
     * The publisher's own full-screen callback, read from the ad before FullScreenListener
     * replaces it; FullScreenListener forwards to it and release restores it.
     */
    public FullScreenContentCallback fullScreenCallback;
    /**
     * The publisher's load callback from the params; GAM is given loadListener instead, which
     * forwards here.
     */
    public RewardedAdLoadCallback loadCallback;
    public AdBlockCallback blockListener;
    public RewardedConfig2 adapter;
    /**
     * Guards FullScreenListener against a second dismissal; reset in onAdReceived and release.
     */
    public final AtomicBoolean dismissed = new AtomicBoolean(false);

    /**
     * At most one forwarder is held: startPaidEventTask releases the old one before creating the
     * next.
     */
    public PaidEventForwarder paidEventTask = null;

    public RewardedAdHandler(@NonNull MediationParams params) {
        super(params);
        setupFromConfig(params);
    }

    public RewardedAdHandler(@NonNull MediationParams params, AdBlockCallback callback) {
        super(params);
        this.blockListener = callback;
        setupFromConfig(params);
    }

    /**
     * Field initializers such as fullScreenListener and loadListener have already run here, since
     * Java runs them after super returns. adNetwork is still null, so attachFullScreenCallback
     * inside prepareAd does nothing yet.
     */
    public final void setupFromConfig(MediationParams params) {
        resolveAdapter();
        this.loadCallback = (RewardedAdLoadCallback) params.getAdListener();
        prepareAd();
    }

    /**
     * The cast fails with ClassCastException if the manager returns another config type;
     * refreshCallbacks looks it up again.
     */
    public final void resolveAdapter() {
        adapter = (RewardedConfig2) AdapterManager.defaultInstance().getAdapter(AdSdk.GAM, AdFormat.REWARDED);
    }

    @Override
    public void onBeforeLoad() {
    }

    @Override
    public void attachFullScreenCallback() {
        // Installs the listener only when the wrapper, its GAM ad and a verified network all
        // exist; otherwise the publisher's callback stays in place.
        if (adRef.get() != null && adRef.get().getGamRewardedAd() != null && adNetwork != null) {
            adRef.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenListener);
        }
    }

    @Override
    public void addBlockingAction() {
        actions.add(new EventBusParams<>(
                AdEvent2.ON_AD_BLOCKING_ON_DISPLAY,
                new ResultMapper(
                        this, 4)));
    }

    public final void startPaidEventTask(RewardedAd ad) {
        // Lets the forwarder set its listener on this specific ad through setPaidEventListener.
        Function1<OnPaidEventListener, kotlin.Unit> listenerApplier = paidListener -> setPaidEventListener(ad, (OnPaidEventListener) paidListener);
        releasePaidEvent();
        paidEventTask = new PaidEventForwarder(
                new RewardedAdSupplier(ad, 0),
                listenerApplier,
                scope,
                actionQueue,
                null);
    }

    public static kotlin.Unit setPaidEventListener(RewardedAd ad, OnPaidEventListener listener) {
        ad.setOnPaidEventListener(listener);
        return kotlin.Unit.INSTANCE;
    }

    private void notifyLoadCallback(RewardedAd ad) {
        if (loadCallback != null) loadCallback.onAdLoaded(ad);
    }

    private void notifyDismissed() {
        fullScreenListener.onAdDismissedFullScreenContent();
    }

    /**
     * The ad's callback is saved before attachFullScreenCallback. In the other order the handler
     * would save its own FullScreenListener as the publisher's callback, and release would restore
     * that.
     */
    void onAdLoadedInternal(RewardedAd ad) {
        if (loadCallback != null) {
            loadCallback.onAdLoaded(ad);
            onPostLoad();
        }
        startPaidEventTask(ad);
        fullScreenCallback = ad.getFullScreenContentCallback();
        attachFullScreenCallback();
    }

    private void postAdLoad(RewardedAd ad, Object ret) {
        ClassUtils.postTask(new RewardedAdTask(this, ad, 1));
    }

    private void processLoadedAd(RewardedAd ad, String adapterName) {
        // Stops if the wrapper has been collected, before any reporting.
        if (adRef == null || adRef.get() == null) return;
        AdInfo2 adInfo = buildAdInfo(
                adRef.get(),
                (String) null,
                (Object) null);
        AdResponseReporter.report(ad.getResponseInfo(), adInfo);
        AdResponseReporter.report(ad, adInfo, adapterName);
        // After this, pendingRequest may be null; isMissingRequest then reports the ad as not
        // verified and adNetwork keeps its previous value.
        requestWithRetries(
                adRef.get().getGamRewardedAd(),
                adInfo,
                adapterName);
        if (!isMissingRequest(pendingRequest, AdFormat.REWARDED)) {
            adNetwork = pendingRequest.getAdAdapter();
            if (adNetwork != null) {
                adNetwork.onAdLoaded(pendingRequest.requireAdObject());
            }
        }
    }

    public FullScreenContentCallback fullScreenListener = new FullScreenListener(this);

    /**
     * On load, reload clears the previous ad's state and re-registers actions before onAdReceived
     * processes the new ad; a failure is only forwarded.
     */
    public RewardedAdLoadCallback loadListener = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            super.onAdLoaded(ad);
            reload();
            onAdReceived(ad);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (loadCallback != null) {
                loadCallback.onAdFailedToLoad(loadAdError);
            }
        }
    };

    @Override
    public void refreshCallbacks() {
        super.refreshCallbacks();
        resolveAdapter();
    }

    @Nullable
    @Override
    public Object getAdListener() {
        // getAdPayload returns this same listener, so whoever loads the ad with it reports through
        // this handler first.
        return loadListener;
    }

    @Nullable
    @Override
    public Object getAdPayload() {
        return getAdListener();
    }

    @NonNull
    public AdInfo2 buildAdInfo(AHGamRewardedAd ad, String adapterName, Object ret) {
        {
            RewardedAd gamRewardedAd = ad.getGamRewardedAd();
            if (gamRewardedAd != null) {
                adUnitId = gamRewardedAd.getAdUnitId();
            }

            return new AdInfo2(AdSdk.GAM, gamRewardedAd, AdFormat.REWARDED, adUnitId);
        }
    }

    @Override
    public void onAdReceived(@Nullable Object ret) {
        // Resets the dismiss guard and marks the load before the null check, so even a null ad
        // counts as loaded.
        dismissed.set(false);
        requestManager.markLoaded();
        if (ret != null) {
            RewardedAd gamRewardedAd = (RewardedAd) ret;
            if (adRef.get() == null) {
                // With the wrapper collected, the ad goes to a posted task instead of being
                // stored.
                ClassUtils.postTask(new RewardedAdTask(this, gamRewardedAd, 0));
            } else {
                adRef.get().setRewardedAd(gamRewardedAd);
                // first adapter that filled without an error
                String adapterName = null;
                try {
                    // For example, responses [A with an error, B without, C] give B. If none
                    // qualifies, or reading the responses throws, the GAM name is used; the
                    // exception is logged.
                    for (AdapterResponseInfo info : gamRewardedAd.getResponseInfo().getAdapterResponses()) {
                        if (info.getAdError() == null && !TextUtils.isEmpty(info.getAdapterClassName())) {
                            adapterName = info.getAdapterClassName();
                            break;
                        }
                    }
                } catch (Exception e) {
                    SdkLogger.logException(e);
                }
                if (adapterName == null) {
                    adapterName = AdSdk.GAM.getName();
                }

                AdTaskExecutor.getInstance().executeWithCallback(
                        new SafeCallable(new WrappedCallback(this, 0, gamRewardedAd, adapterName)),
                        new ActionDispatcher2(0, this, gamRewardedAd)
                );
            }
        }
    }

    @Override
    public void release() {
        // hand the publisher's own callback back to the ad
        if (adRef.get() != null && adRef.get().getGamRewardedAd() != null && adNetwork != null) {
            adRef.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenCallback);
        }

        fullScreenCallback = null;
        loadListener = null;
        fullScreenListener = null;
        dismissed.set(false);
        // Comes after the restore above because that restore needs adNetwork, which clearState
        // inside super.release sets to null. The paid-event forwarder is released after everything
        // else.
        super.release();
        loadCallback = null;
        blockListener = null;
        releasePaidEvent();
    }

    public final void releasePaidEvent() {
        if (paidEventTask != null) {
            paidEventTask.release();
            paidEventTask = null;
        }
    }

    public final kotlin.Unit onAdBlockingOnDisplay(boolean blocked) {
        try {
            // Runs the lifecycle task directly rather than posting it, and logs any exception so
            // the Unit result is still returned.
            ClassUtils.runTask(new LifecycleTask(this, 2));
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public kotlin.Unit onBlockReasons(AdBlockReason[] reasons) {
        // The base flags are set before the optional callback sees the same reasons.
        super.onBlockReasons(reasons);
        if (blockListener != null) {
            blockListener.onAdBlocked(reasons);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void reload() {
        // Runs on every load; the block listener passed to the constructor is kept for the
        // loaded ad and dropped only by release().
        super.reload();
    }

    /**
     * Static bridges used by FullScreenListener and helper tasks; the many adRef and adNetwork
     * getters all return the same two fields.
     */
    public static void dispatchDismissed(RewardedAdHandler arg0) {
        arg0.notifyDismissed();
    }

    public static void dispatchProcessLoaded(RewardedAdHandler arg0, RewardedAd arg1, String arg2) {
        arg0.processLoadedAd(arg1, arg2);
    }

    public static OnPaidEventListener getPaidEventListener(RewardedAd arg0) {
        {
            return arg0.getOnPaidEventListener();
        }
    }

    public static RewardedAdLoadCallback getLoadCallback(RewardedAdHandler arg0) {
        {
            return arg0.loadCallback;
        }
    }

    public static ImpressionTracker getAdRequestManager(RewardedAdHandler arg0) {
        {
            return arg0.requestManager;
        }
    }

    public static VerifiedAd getAdNetwork(RewardedAdHandler arg0) {
        return arg0.adNetwork;
    }

    public static void dispatchLoadedAd(RewardedAdHandler arg0, RewardedAd arg1) {
        arg0.onAdLoadedInternal(arg1);
    }

    public static void dispatchPostLoad(RewardedAdHandler arg0, RewardedAd arg1, Object arg2) {
        arg0.postAdLoad(arg1, arg2);
    }

    public static void dispatchNotifyLoaded(RewardedAdHandler arg0, RewardedAd arg1) {
        arg0.notifyLoadCallback(arg1);
    }

    public static AtomicBoolean getDismissFlag(RewardedAdHandler arg0) {
        {
            return arg0.dismissed;
        }
    }

    public static VerifiedAd getCurrentAdNetwork(RewardedAdHandler arg0) {
        return arg0.adNetwork;
    }

    public static WeakReference getAdRefForLoad(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static WeakReference getAdRefForPaid(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static AdVerifier setVerifier(RewardedAdHandler arg0, AdVerifier arg1) {
        // Assigns and returns the same verifier, so a caller can chain the call.
        arg0.verifier = arg1;
        return arg1;
    }

    public static VerifiedAd getAdNetworkHandle(RewardedAdHandler arg0) {
        return arg0.adNetwork;
    }

    public static WeakReference getAdRefForBlock(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static WeakReference getAdRefForRelease(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static FullScreenContentCallback getFullScreenCallback(RewardedAdHandler arg0) {
        {
            return arg0.fullScreenCallback;
        }
    }

    public static void dispatchPostShow(RewardedAdHandler arg0) {
        arg0.onPostShow();
    }

    public static WeakReference getAdRefForShow(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static RewardedConfig2 getAdapter(RewardedAdHandler arg0) {
        return arg0.adapter;
    }

    public static WeakReference getAdRefForDismiss(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static WeakReference getAdRefForReset(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static void dispatchPreRequest(RewardedAdHandler arg0) {
        arg0.onPreRequest();
    }

    public static VerifiedAd getAdNetworkForShow(RewardedAdHandler arg0) {
        return arg0.adNetwork;
    }

    public static VerifiedAd getAdNetworkForClose(RewardedAdHandler arg0) {
        return arg0.adNetwork;
    }

    public static EventBus getAdActions(RewardedAdHandler arg0) {
        {
            return arg0.actionQueue;
        }
    }

    public static VerifiedAd getAdNetworkForClick(RewardedAdHandler arg0) {
        return arg0.adNetwork;
    }

    public static VerifiedAd getAdNetworkForImpression(RewardedAdHandler arg0) {
        return arg0.adNetwork;
    }

    public static WeakReference getAdRefForBid(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static WeakReference getAdRefForClose(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static WeakReference getAdRefForFullscreen(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static void dispatchOnCleanup(RewardedAdHandler arg0) {
        arg0.onCleanup();
    }

    public static WeakReference getAdRefForBlockStart(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static WeakReference getAdRefForBlockEnd(RewardedAdHandler arg0) {
        return arg0.adRef;
    }

    public static VerifiedAd getAdNetworkForLog(RewardedAdHandler arg0) {
        return arg0.adNetwork;
    }
}
