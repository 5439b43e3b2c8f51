/*
 * Sits between a Google Mobile Ads InterstitialAd and the app's callbacks. getAdPayload returns an
 * InterstitialLoadListener bound to this adapter. On load, that listener saves the ad's own
 * FullScreenContentCallback in fullScreenCallback and calls attachFullScreenCallback to install
 * the internal listener. The internal listener forwards each full-screen event to the saved
 * callback. It also marks the request shown and loads adNetwork on show, reloads on dismiss, and
 * removes the ad's callback after a dismiss or a failed show. release puts the saved callback back
 * on the ad before clearing references.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdAdapter2 extends AbstractAdHandler<InterstitialAd> {
    public InterstitialAdLoadCallback externalLoadCallback;
    /**
     * Each adapter gets one listener that holds this adapter, so load results always reach this
     * instance.
     */
    public final InterstitialAdLoadCallback internalLoadCallback = new InterstitialLoadListener(this);
    @Nullable
    public FullScreenContentCallback fullScreenCallback;
    public final FullScreenContentCallback internalFullScreenListener = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // reload runs before the app hears of the dismissal.
            reload();

            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
                // onCleanup runs only when an app callback was saved. Without one, the dismissal
                // triggers only reload and callback removal.
                onCleanup();
            }
            if(adRef != null && adRef.get() != null){
                // Removing the callback stops later events from reaching the internal listener
                // after the ad is done.
                adRef.get().setFullScreenContentCallback(null);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            if(adRef != null && adRef.get() != null){
                adRef.get().setFullScreenContentCallback(null);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // The request manager is marked shown before the network adapter loads the ad and
            // before the app is notified.
            requestManager.markShown();
            if (adNetwork != null && adRef.get() != null) {
                adNetwork.load(adRef.get());
            }

            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
                // onPostShow, like onCleanup, depends on a saved app callback.
                onPostShow();
            }
        }
    };

    @Override
    public void onBeforeLoad() {

    }

    @Override
    public void addBlockingAction() {

    }

    @Nullable
    @Override
    public Object getAdPayload() {
        return internalLoadCallback;
    }

    @Override
    public void attachFullScreenCallback() {
        // The internal listener is installed only after a network adapter was resolved; otherwise
        // the ad keeps the app's own callback.
        if(adRef != null && adRef.get() != null && adNetwork != null){
            adRef.get().setFullScreenContentCallback(internalFullScreenListener);
        }
    }

    @Override
    public void release() {
        if(adRef != null && adRef.get() != null && adNetwork != null){
            // This restore must come before fullScreenCallback is nulled on the next line, or the
            // ad would be left with no callback.
            adRef.get().setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        super.release();
        externalLoadCallback = null;
    }

    @NonNull
    public AdInfo2 createAdInfo(InterstitialAd ad, String adId, Object format) {
        // adId and format are ignored. The ad unit id comes from the ad itself.
        return new AdInfo2(AdSdk.ADMOB, ad, AdFormat.INTERSTITIAL, ad.getAdUnitId());
    }

    public InterstitialAdAdapter2(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        // A listener of another type makes this cast throw. A null listener disables load
        // forwarding.
        externalLoadCallback = (InterstitialAdLoadCallback) mediationParams.getAdListener();
        prepareAd();
    }
}
