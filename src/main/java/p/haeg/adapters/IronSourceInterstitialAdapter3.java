/*
 * Wraps an ironSource LevelPlay interstitial so the SDK can observe it. The constructor keeps the
 * app's own listener, exposes the SDK's Listener through getAdListener and getAdPayload, and
 * starts a MediationWinnerTracker. When the tracker calls back, loadAdInfo builds an AdInfo2
 * context from the LevelPlay AdInfo and issues a request; if a pending request exists, it hands
 * the ad object to adNetwork. loadingFlag is shared with Listener and marks that adNetwork still
 * needs a load call, which loadAdInfo then dispatches once. release cancels the tracker and drops
 * the app listener.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.levelplay.interstitial.IronsourceInterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class IronSourceInterstitialAdapter3 extends AbstractAdHandler<IronsourceInterstitialAd> {

    /**
     * Set by Listener when the ad opened before adNetwork existed, or while a non-winning network
     * is being handled. It is cleared in onAdReady and just before loadAdInfo schedules
     * dispatchLoadedCallback.
     */
    public final AtomicBoolean loadingFlag = new AtomicBoolean(false);
    /**
     * Created once with this adapter as owner and exposed in place of userListener. It does its
     * own handling for each event, then forwards that event to userListener.
     */
    public final LevelPlayInterstitialListener adListener = new Listener(this);
    public MediationWinnerTracker loadTimer;
    public LevelPlayInterstitialListener userListener;

    public IronSourceInterstitialAdapter3(@NonNull MediationParams params) {
        super(params);
        userListener = (LevelPlayInterstitialListener) params.getAdListener();
        // Refreshed here and again after every show (see onPostShow).
        LevelPlayBridge.INSTANCE.refreshForFormat(AdFormat.INTERSTITIAL);
        prepareAd();
        // TimeUnit converts 35 seconds to 35000 ms for the tracker. The tracker's callback
        // receives untyped values, which are cast here to AdInfo and boolean for loadAdInfo.
        loadTimer = new MediationWinnerTracker(scope, (info, mismatch) -> loadAdInfo((AdInfo) info, (boolean) mismatch), TimeUnit.SECONDS.toMillis(35));
    }

    @Override
    public Object getAdListener() {
        return adListener;
    }

    @Override
    public void addBlockingAction() {
    }

    @Override
    public void attachFullScreenCallback() {

    }

    @Override
    public void onBeforeLoad() {

    }

    @NonNull
    @Override
    public Object getAdPayload() {
        return getAdListener();
    }

    @NonNull
    public AdInfo2 buildAdContext(IronsourceInterstitialAd ad, String unitId, Object payload) {
        // Overwrites the shared adUnitId field with the ad's placement id. It falls back to the
        // name of the INTERSTITIAL ad unit when that id is null or empty.
        adUnitId = ad.getPlacementId();
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = IronSource.AD_UNIT.INTERSTITIAL.toString();
        }
        return new AdInfo2(AdSdk.IRONSOURCE, ad, AdFormat.INTERSTITIAL, adUnitId);
    }

    public final Unit loadAdInfo(AdInfo info, boolean reportMismatch) {
        // A mismatch flag short-circuits the whole method: the ad is reported as not verified, and
        // no context or request is built.
        if (reportMismatch) {
            reportVersionMismatch();
            return Unit.INSTANCE;
        }

        String networkName = info.getAdNetwork();
        AdInfo2 context = buildAdContext(adRef.get(), null, null);
        context.setInstanceId(info.getInstanceId());
        context.setAdNetworkSdk(AdSdkResolver.INSTANCE.getAdSdkByName(info.getAdNetwork()));
        context.setJsonData(LevelPlayBridge.INSTANCE.adInfoToJson(info));
        requestWithRetries(IronSourceReflector.getInstance().getStats(), context, networkName);
        // Reads pendingRequest after the request call above. When no interstitial request is
        // pending, adNetwork keeps its old value and nothing is loaded.
        if (!isMissingRequest(pendingRequest, AdFormat.INTERSTITIAL)) {
            adNetwork = pendingRequest.getAdAdapter();
            if (adNetwork != null) {
                adNetwork.onAdLoaded(pendingRequest.requireAdObject());
                // dispatchLoadedCallback is scheduled only when Listener flagged a pending load.
                // The flag is cleared first, so a later loadAdInfo call cannot schedule it a
                // second time.
                if (loadingFlag.get()) {
                    loadingFlag.set(false);
                    ClassUtils.execute(this::dispatchLoadedCallback);
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void release() {
        super.release();
        // After release, Listener sees a null loadTimer, so onAdOpened takes its no-tracker branch
        // and loads straight into adNetwork.
        if (loadTimer != null) loadTimer.cancelWinnerJob();
        loadTimer = null;
        userListener = null;
    }

    private void dispatchLoadedCallback() {
        if (adNetwork != null)
            adNetwork.load(adRef.get());
    }

    public final void reportVersionMismatch() {
        // With no request manager there is nowhere to report, so the mismatch is dropped without
        // any effect.
        if (requestManager == null) return;
        requestManager.onAdNotVerified(
            adRef.get(),
            AdFormat.INTERSTITIAL,
            AdSdk.NONE,
            adUnitId,
            DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH,
            listener
        );
    }

    @Override
    public void onPostShow() {
        super.onPostShow();
        LevelPlayBridge.INSTANCE.refreshForFormat(AdFormat.INTERSTITIAL);
    }
}
