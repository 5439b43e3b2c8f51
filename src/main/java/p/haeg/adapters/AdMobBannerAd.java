/*
 * Wraps an AdMob AdView so the SDK sees its events before the publisher does. onBeforeLoad saves
 * the publisher's AdListener and attachFullScreenCallback puts internalListener on the view; that
 * listener forwards events to the saved one, and release puts the saved listener back. On a load,
 * onAdReceived builds an AdInfo2 with the banner size and hands attachAd to AdTaskExecutor. Its
 * callback then forwards onAdLoaded to the publisher. Paid events pass through a
 * PaidEventForwarder that reads and sets the view's OnPaidEventListener.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;

import java.lang.ref.Reference;

import kotlin.Unit;

public class AdMobBannerAd extends AbstractAdHandler<AdView> {

    /**
     * The publisher's listener, captured in onBeforeLoad; while it is null, events are not
     * forwarded.
     */
    public AdListener adListener = null;
    public PaidEventForwarder paidEventHelper = null;


    public AdMobBannerAd(@NonNull MediationParams adInstance) {
        super(adInstance);
        prepareAd();
    }

    @Override
    public void release() {
        // The forwarder is released and dropped first, so the next onAdReceived builds a new one.
        if (paidEventHelper != null) {
            paidEventHelper.release();
            paidEventHelper = null;
        }
        Reference<AdView> adRef = this.adRef;
        if (adRef != null && adRef.get() != null) {
            this.adRef.get().setAdListener(adListener);
        }
        super.release();
    }

    @Override
    public void addBlockingAction() {

    }

    @Override
    public void onBeforeLoad() {
        // Must run before attachFullScreenCallback: once internalListener is on the view, this
        // read would return it, and each forwarded event would call internalListener itself again.
        // Also assumes adRef and its view are set.
        this.adListener = adRef.get().getAdListener();
    }

    @Override
    public void onAdReceived(@Nullable Object ad) {
        if (requestManager != null) {
            requestManager.markLoaded();
        }
        // With the view gone, the publisher gets onAdLoaded directly and nothing is attached;
        // onPostLoad is not called on this path.
        if (adRef.get() == null) {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            return;
        }
        initPaidEventHelper();
        String adapterName;
        // The adapter name is the mediation adapter class from the response, or the AdMob SDK name
        // when there is no response info.
        if (adRef.get().getResponseInfo() != null) {
            adapterName = adRef.get().getResponseInfo().getMediationAdapterClassName();
        } else {
            adapterName = AdSdk.ADMOB.getName();
        }
        // Sets adUnitId as a side effect; the adapterName and payload arguments are not used.
        AdInfo2 adInfo = createAdWrapper(adRef.get(), null, null);
        if (adRef.get().getAdSize() != null) {
            adInfo.setAdSize(new AdDimensions(AdFormat.BANNER, adRef.get().getAdSize().getWidth(), adRef.get().getAdSize().getHeight()));
        }
        AdTaskExecutor.getInstance().executeWithCallback(new SafeCallable(
                () -> attachAd(adInfo, adapterName)),
                result -> onAttachFinished(result)
        );
    }

    private void onAttachFinished(Object result) {
        // The result is ignored, so the publisher is told about the load whatever attachAd did.
        ClassAvailability.post(() -> notifyAdLoadedListener());
    }

    @NonNull
    public AdInfo2 createAdWrapper(AdView adObject, String adapterName, Object payload) {
        this.adUnitId = adObject.getAdUnitId();
        return new AdInfo2(AdSdk.ADMOB, adObject, AdFormat.BANNER, adUnitId);
    }

    @Override
    public void attachFullScreenCallback() {
        if (adRef != null && adRef.get() != null) {
            this.adRef.get().setAdListener(internalListener);
        }
    }

    private void attachAd(AdInfo2 adInfoWrapper, String adObjectType) {
        // The view can be collected between onAdReceived and the moment this task runs.
        if (adRef == null || adRef.get() == null) {
            return;
        }
        AdResponseReporter.report(adRef.get().getResponseInfo(), adInfoWrapper);
        AdResponseReporter.report(adRef.get(), adInfoWrapper, adObjectType);
        requestWithRetries(adRef.get(), adInfoWrapper, adObjectType);
        if (!isMissingRequest(pendingRequest, AdFormat.BANNER)) {
            this.adNetwork = pendingRequest.getAdAdapter();
            if (this.adNetwork != null) {
                this.adNetwork.onAdLoaded(pendingRequest.requireAdObject());
                if (this.paidEventHelper != null) {
                    this.paidEventHelper.notifyVisibility(true);
                }
            }
        }
    }

    @Override
    public @Nullable Object getAdPayload() {
        return null;
    }

    /**
     * Builds the forwarder once; later calls return at once until release clears it.
     */
    public final void initPaidEventHelper() {
        if (this.paidEventHelper != null) {
            return;
        }
        this.paidEventHelper = new PaidEventForwarder(
                () -> readPaidEventListener(),
                listener -> {
                    adRef.get().setOnPaidEventListener(listener);
                    return Unit.INSTANCE;
                },
                scope,
                actionQueue,
                new RevenueExtractor(scope, actionQueue)
        );
    }

    private void notifyAdLoadedListener() {
        if (adListener != null) {
            adListener.onAdLoaded();
            onPostLoad();
        }
    }

    private OnPaidEventListener readPaidEventListener() {
        return adRef.get().getOnPaidEventListener();
    }


    public final com.google.android.gms.ads.AdListener internalListener = new AdMobListener(this);

}
