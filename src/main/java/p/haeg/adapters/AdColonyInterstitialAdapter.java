/*
 * Wraps AdColony interstitial callbacks so the SDK can observe them before the host app does.
 * adColonyListener is the ad payload handed out by getAdPayload. Each callback it receives goes,
 * where present, to the listener base class, then to the current adNetwork, then to the host's
 * listener from MediationParams. On onOpened it calls reload(), then builds a new
 * AdColonyInterstitialAdapter2 around the opened ad and loads it, so later click and close events
 * reach that instance. adNetwork is shared state between the callbacks and may be null, which is
 * why click and close check it first.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.adcolony.interstitial.AdColonyInterstitialWrapper;

public class AdColonyInterstitialAdapter extends AbstractAdHandler<AdColonyInterstitialWrapper> {

    /**
     * Host listener taken from MediationParams in the constructor; it may be null, so every
     * forwarding call checks it.
     */
    public final AdColonyInterstitialListener externalListener;
    public final AdColonyInterstitialListener adColonyListener = new AdColonyInterstitialListener() {
        @Override
        public void onAudioStarted(AdColonyInterstitial ad) {
            super.onAudioStarted(ad);
            if (externalListener != null) {
                externalListener.onAudioStarted(ad);
            }
        }

        @Override
        public void onAudioStopped(AdColonyInterstitial ad) {
            super.onAudioStopped(ad);
            if (externalListener != null) {
                externalListener.onAudioStopped(ad);
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            super.onClicked(ad);

            if (adNetwork != null) {
                adNetwork.onAdClicked();
            }
            if (externalListener != null) {
                externalListener.onClicked(ad);
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            super.onClosed(ad);
            // On close, the current adNetwork is told the ad closed and is then stopped, both
            // before the host's listener hears of it.
            if (adNetwork != null) {
                adNetwork.onAdClosed();
                adNetwork.onStop();
            }
            if (externalListener != null) {
                externalListener.onClosed(ad);
            }
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            super.onExpiring(ad);
            if (externalListener != null) {
                externalListener.onExpiring(ad);
            }
        }

        @Override
        public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
            super.onIAPEvent(ad, product_id, engagement_type);
            if (externalListener != null) {
                externalListener.onIAPEvent(ad, product_id, engagement_type);
            }
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad) {
            super.onLeftApplication(ad);
            if (externalListener != null) {
                externalListener.onLeftApplication(ad);
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            super.onOpened(ad);
            // reload() runs before the new adNetwork is built. The new instance is loaded with the
            // opened ad before the host's onOpened is called, so the tracking instance already
            // exists when host code runs.
            reload();
            adNetwork = new AdColonyInterstitialAdapter2(
                    new AdNetworkParams(
                            requestManager,
                            createAdResponse(adRef.get(), null, null),
                            ad,
                            actionQueue,
                            listener,
                            bidding
                    )
            );
            adNetwork.load(ad);
            if (externalListener != null) {
                externalListener.onOpened(ad);
            }
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            if (externalListener != null) {
                externalListener.onRequestFilled(ad);
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            if (externalListener != null) {
                externalListener.onRequestNotFilled(zone);
            }
        }
    };

    public AdColonyInterstitialAdapter(@NonNull MediationParams params) {
        super(params);
        externalListener = (AdColonyInterstitialListener) params.getAdListener();
        // prepareAd runs only after externalListener is assigned, so the forwarding listener has
        // its target in place.
        prepareAd();
    }


    /**
     * Builds the ad info from adInstance alone, with the SDK fixed to ADCOLONY and the format
     * fixed to INTERSTITIAL.
     */
    @NonNull
    public AdInfo2 createAdResponse(AdColonyInterstitialWrapper adInstance, String placementId, Object o) {
        return new AdInfo2(AdSdk.ADCOLONY, adInstance, AdFormat.INTERSTITIAL);
    }


    @Override
    public void onBeforeLoad() {

    }

    /**
     * The payload is the wrapping listener, not externalListener, so whoever registers it gets the
     * forwarding behaviour above.
     */
    @Nullable
    @Override
    public Object getAdPayload() {
        return adColonyListener;
    }

    @Override
    public void attachFullScreenCallback() {

    }

    @Override
    public void addBlockingAction() {

    }
}
