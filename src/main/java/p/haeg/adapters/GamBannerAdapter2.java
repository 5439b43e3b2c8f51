/*
 * Wraps a GAM AdManagerAdView. onBeforeLoad saves the publisher's listener,
 * attachFullScreenCallback puts BannerListener2 on the view in its place, and onCleanup restores
 * the saved one. When a load completes, onAdReceived builds an AdInfo2 with the banner size, runs
 * the impression tracking as a task and, once it has finished, tells the publisher's listener on
 * the main thread. Paid events are routed through a PaidEventForwarder that is created at most
 * once until cleanup releases it.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import kotlin.Unit;

public class GamBannerAdapter2 extends AbstractAdHandler<AdManagerAdView> {

    /**
     * The BannerListener2 for this adapter, also returned as the ad payload; installed on the view
     * by attachFullScreenCallback.
     */
    public final AdListener innerListener;
    /**
     * The publisher's own listener, saved before load; null means events are not forwarded and
     * post-load and cleanup steps are skipped.
     */
    public AdListener adListener = null;
    public PaidEventForwarder paidEventTracker = null;

    public GamBannerAdapter2(@NonNull MediationParams adNetworkParams) {
        super(adNetworkParams);
        this.innerListener = new BannerListener2(this);
        prepareAd();
    }

    @NonNull
    public AdInfo2 createAdapter(AdManagerAdView view, String adUnitIdFallback, Object payload) {
        // The fallback and payload arguments are ignored; as a side effect, the view's ad unit id
        // is stored in adUnitId.
        adUnitId = view.getAdUnitId();
        return new AdInfo2(AdSdk.GAM, view, AdFormat.BANNER, adUnitId);
    }

    @Override
    public void onCleanup() {
        if (paidEventTracker != null) {
            // Releasing and nulling the tracker lets initPaidTracker create a new one on the next
            // load.
            paidEventTracker.release();
            paidEventTracker = null;
        }
        // Give the view its original listener back
        if (adRef != null && adRef.get() != null) {
            adRef.get().setAdListener(adListener);
        }
        super.onCleanup();
    }

    @Override
    @Nullable
    public Object getAdPayload() {
        return innerListener;
    }

    @Override
    public void onBeforeLoad() {
        // Keep the publisher's listener so events can be forwarded to it
        adListener = adRef.get().getAdListener();
    }

    @Override
    public void attachFullScreenCallback() {
        if (adRef != null && adRef.get() != null) {
            adRef.get().setAdListener(innerListener);
        }
    }

    @Override
    public void addBlockingAction() {
    }

    private void onTrackingDone(Object result) {
        ClassUtils.runOnMainThread(this::notifyListenerAdLoaded);
    }

    @Override
    public void onAdReceived(@Nullable Object response) {
        // The request is marked loaded even when the view is already gone.
        if (requestManager != null) {
            requestManager.markLoaded();
        }

        if (adRef.get() == null) {
            // With the view collected there is nothing to track, so the publisher is told at once.
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            return;
        }

        initPaidTracker();

        // For example, with no response info the name falls back to the GAM SDK name; otherwise it
        // is the mediation adapter class name from the response.
        String primaryNetworkName = adRef.get().getResponseInfo() != null
                ? adRef.get().getResponseInfo().getMediationAdapterClassName()
                : AdSdk.GAM.getName();

        AdInfo2 adInfo = createAdapter(adRef.get(), null, null);

        // A size is attached only when the view reports one; otherwise adInfo keeps no dimensions.
        if (adRef.get().getAdSize() != null) {
            adInfo.setAdSize(new AdDimensions(
                    AdFormat.BANNER,
                    adRef.get().getAdSize().getWidth(),
                    adRef.get().getAdSize().getHeight()));
        }

        // Tracking runs as a task; the publisher's listener is told once it has finished
        AdTaskExecutor.getInstance().executeWithCallback(
                new SafeCallable(() -> trackImpression(adInfo, primaryNetworkName)),
                this::onTrackingDone);
    }

    /**
     * Idempotent: a second load keeps the existing tracker, so the paid listener is wrapped only
     * once.
     */
    public final void initPaidTracker() {
        if (paidEventTracker != null) {
            return;
        }
        paidEventTracker = new PaidEventForwarder(
                this::fetchPaidListener,
                value -> setPaidListener((OnPaidEventListener) value),
                scope,
                actionQueue,
                new RevenueExtractor(scope, actionQueue));
    }


    private void trackImpression(AdInfo2 adapter, String adapterName) {
        // Runs on the executor, so the view may be gone by now; then nothing is reported.
        if (adRef != null && adRef.get() != null) {
            AdResponseReporter.report(adRef.get().getResponseInfo(), adapter);
            AdResponseReporter.report(adRef.get(), adapter, adapterName);
            requestWithRetries(adRef.get(), adapter, adapterName);
            // adNetwork is replaced only when a banner request is pending; otherwise the previous
            // network is kept.
            if (!isMissingRequest(pendingRequest, AdFormat.BANNER)) {
                adNetwork = pendingRequest.getAdAdapter();
                if (adNetwork != null) {
                    adNetwork.onAdLoaded(pendingRequest.requireAdObject());
                    if (paidEventTracker != null) {
                        paidEventTracker.notifyVisibility(true);
                    }
                }
            }
        }
    }

    /**
     * onPostLoad() runs only when a publisher listener was saved.
     */
    private void notifyListenerAdLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
            onPostLoad();
        }
    }

    /**
     * Both paid-listener accessors read adRef.get() without a null check, so they rely on the view
     * still existing.
     */
    private OnPaidEventListener fetchPaidListener() {
        return adRef.get().getOnPaidEventListener();
    }


    private Unit setPaidListener(OnPaidEventListener value) {
        adRef.get().setOnPaidEventListener(value);
        return Unit.INSTANCE;
    }
}
