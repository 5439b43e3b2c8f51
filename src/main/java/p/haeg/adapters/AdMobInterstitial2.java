/*
 * Wraps an AdMob interstitial so that its load and full-screen events pass through this SDK before
 * they reach the publisher. The constructor keeps the publisher's load listener and prepares the
 * ad. AdMobLoadCallback and AdMobFullScreenCallback hold this object as their owner and read and
 * write its public fields: the dismissed flag, the saved publisher callback and the paid-event
 * forwarder. release gives the AdMob ad back the publisher's callback, frees the forwarder and
 * clears every listener.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.util.LifecycleTask;
import ad.util.ResultMapper;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class AdMobInterstitial2 extends AbstractAdHandler<AHAdMobInterstitialAd> {

    /**
     * Shared with AdMobFullScreenCallback so that only the first dismissal of each load is
     * processed.
     */
    public final AtomicBoolean dismissed = new AtomicBoolean(false);

    /**
     * The publisher's own full-screen callback, read from the loaded ad before this object's
     * listener replaces it.
     */
    public FullScreenContentCallback fullScreenCallback;
    /**
     * Forwards paid events; only one is held at a time, because releasePendingRequest frees the
     * old forwarder before a new one is made.
     */
    public PaidEventForwarder pendingRequest2 = null;
    /**
     * Returned by getAdPayload; it receives load results and passes both readiness and failures on
     * to loadListener.
     */
    public InterstitialAdLoadCallback loadCallback = new AdMobLoadCallback(this);
    public FullScreenContentCallback fullScreenListener = new AdMobFullScreenCallback(this);
    public InterstitialAdLoadCallback loadListener;

    @Override
    public void onBeforeLoad() {}

    /**
     * Routes an outside dismissal through the same listener, so the dismissed guard applies to it
     * as well.
     */
    public void onDismissed() {
        fullScreenListener.onAdDismissedFullScreenContent();
    }

    @Override
    public void attachFullScreenCallback() {
        // The listener is installed only when both an ad and a network adapter are present;
        // otherwise the publisher's callback stays on the ad.
        if (adRef.get() != null && adRef.get().getAdMobInterstitialAd() != null && adNetwork != null) {
            adRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(fullScreenListener);
        }
    }

    public final void releasePendingRequest() {
        if (pendingRequest2 != null) {
            pendingRequest2.release();
            pendingRequest2 = null;
        }
    }

    @Override
    public void addBlockingAction() {
        actions.add(new EventBusParams(AdEvent2.ON_AD_BLOCKING_ON_DISPLAY, new ResultMapper(this, 6)));
    }

    @Nullable
    @Override
    public Object getAdPayload() {
        // Returns the load callback, not an ad object.
        return loadCallback;
    }

    @NonNull
    public AdInfo2 createAdInfo(AHAdMobInterstitialAd ad, String adFormat, Object adObject) {
        InterstitialAd interstitialAd = ad.getAdMobInterstitialAd();
        if (interstitialAd != null) {
            // Caches the AdMob ad unit id in adUnitId; when no interstitial is held, the previous
            // value is used instead.
            adUnitId = interstitialAd.getAdUnitId();
        }
        return new AdInfo2(AdSdk.ADMOB, interstitialAd, AdFormat.INTERSTITIAL, adUnitId);
    }

    @Override
    public void release() {
        if (adRef.get() != null) {
            InterstitialAd interstitialAd = adRef.get().getAdMobInterstitialAd();
            if (interstitialAd != null && adNetwork != null) {
                // The publisher's callback is put back on the AdMob ad before the fields are
                // cleared, so later events reach the publisher directly.
                interstitialAd.setFullScreenContentCallback(fullScreenCallback);
            }
            adRef.get().releaseResources();
        }
        fullScreenCallback = null;
        loadCallback =  null;
        fullScreenListener = null;
        loadListener = null;
        dismissed.set(false);
        releasePendingRequest();
        super.release();
    }

    public final void onAdReady(@NonNull InterstitialAd ad) {
        // onPostLoad runs only when a publisher listener exists.
        if (loadListener != null) {
            loadListener.onAdLoaded(ad);
            onPostLoad();
        }
    }

    /**
     * postLoad is not read, and any exception from running the task is logged rather than thrown.
     */
    public final Unit loadAd(boolean postLoad) {
        try {
            ClassUtils.runTask(new LifecycleTask(this, 5));
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
        return Unit.INSTANCE;
    }

    public AdMobInterstitial2(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        // The listener must be an InterstitialAdLoadCallback or null; any other type makes the
        // cast throw.
        loadListener = (InterstitialAdLoadCallback) mediationParams.getAdListener();
        prepareAd();
    }

}
