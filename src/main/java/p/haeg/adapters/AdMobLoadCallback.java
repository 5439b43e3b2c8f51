/*
 * Receives AdMob interstitial load results for AdMobInterstitial2. On success it stores the ad in
 * the holder and runs further work through AdTaskExecutor, passing a dispatcher for the result.
 * handleMediationLoad reports the response and gives the ad object to the network adapter.
 * handlePaidEvents passes the ad to the publisher, sets up the paid-event forwarder and swaps in
 * the owner's full-screen listener. Failures go straight to the publisher's listener.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import ad.util.ActionDispatcher2;
import ad.util.InterstitialRunnable;
import ad.util.MultiDispatcher;
import ad.util.SupplierDispatcher;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

import kotlin.Unit;

public class AdMobLoadCallback extends InterstitialAdLoadCallback {

    private final AdMobInterstitial2 owner;

    public void handleMediationLoad(InterstitialAd interstitialAd) {
        if ( owner.adRef != null &&  owner.adRef.get() != null) {
            // The network is named by the mediation adapter class name from the response info;
            // AdMob's own name is the fallback when the ad is null.
            String networkName = ( interstitialAd != null ? interstitialAd.getResponseInfo().getMediationAdapterClassName() : AdSdk.ADMOB.getName());
            AdInfo2 adInfo =  owner.createAdInfo( owner.adRef.get(), null, null);
            AdResponseReporter.report(interstitialAd.getResponseInfo(), adInfo);
            AdResponseReporter.report( interstitialAd, adInfo, networkName);
             owner.requestWithRetries( owner.adRef.get().getAdMobInterstitialAd(), adInfo, networkName);
            // The network adapter is taken from the pending request only when one exists for the
            // interstitial format.
            if (! owner.isMissingRequest( owner.pendingRequest, AdFormat.INTERSTITIAL)) {
                 owner.adNetwork = owner.pendingRequest.getAdAdapter();
                if ( owner.adNetwork != null) owner.adNetwork.onAdLoaded( owner.pendingRequest.requireAdObject());
            }
        }
    }

    public void handlePaidEvents(@NonNull InterstitialAd interstitialAd) {
        // Order matters here: the publisher's callback must be read from the ad before
        // attachFullScreenCallback replaces it with the owner's listener.
        owner.onAdReady(interstitialAd);
        attachPaidListener(interstitialAd);
        owner.fullScreenCallback = interstitialAd.getFullScreenContentCallback();
        owner.attachFullScreenCallback();
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // A new load makes the ad dismissable again.
        owner.dismissed.set(false);
        // With no holder, the ad goes straight to the publisher; otherwise it is stored in the
        // holder and the further handling runs asynchronously.
        if (owner.adRef.get() == null) {
            owner.reload();
            owner.onAdReady(interstitialAd);
        } else {
            owner.reload();
            owner.adRef.get().setInterstitialAd(interstitialAd);
            AdTaskExecutor.getInstance().executeWithCallback(new SafeCallable(new MultiDispatcher(0, this, interstitialAd)), new ActionDispatcher2(1, this, interstitialAd));
        }
    }

    public void dispatchLoaded(@NonNull InterstitialAd ad, Object pending) {
        ClassUtils.postTask(new InterstitialRunnable(0, this, ad));
    }

    /**
     * Reads the paid listener currently set on the ad.
     */
    public static OnPaidEventListener currentPaidListener(InterstitialAd ad) {
        return ad.getOnPaidEventListener();
    }

    public final void attachPaidListener(InterstitialAd ad) {
        Objects.requireNonNull(ad);
        SupplierDispatcher key = new SupplierDispatcher(ad, 0);
        // This setter lets the forwarder install its own paid listener on this ad.
        kotlin.jvm.functions.Function1<OnPaidEventListener, Unit> setter = given0 -> {
            ad.setOnPaidEventListener(given0);
            return Unit.INSTANCE;
        };
        // The previous forwarder is freed first, so only one forwarder wraps the paid listener at
        // a time.
        owner.releasePendingRequest();
        owner.pendingRequest2 = new PaidEventForwarder(key, setter, owner.scope, owner.actionQueue, null);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if ( owner.loadListener != null) {
             owner.loadListener.onAdFailedToLoad(loadAdError);
        }
    }

    public AdMobLoadCallback(AdMobInterstitial2 adMobInterstitial) {
        this.owner = adMobInterstitial;
    }
}
