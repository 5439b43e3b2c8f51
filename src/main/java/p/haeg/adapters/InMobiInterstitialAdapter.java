/*
 * Wraps an InMobi interstitial so the mediation layer can track its lifecycle while the
 * publisher's own listener still gets every event. Before load, the publisher's listener is read
 * off the ad and kept in adListener. attachFullScreenCallback then puts eventListener on the ad in
 * its place. Callbacks that do bookkeeping update the shared adNetwork or requestManager first and
 * then forward the same call to adListener. On release the publisher's listener goes back on the
 * ad before the reference is dropped.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMobiInterstitialAdapter extends AbstractAdHandler<InMobiInterstitial> {

    /**
     * The publisher's listener captured in onBeforeLoad. It is null when none was found, and then
     * events are handled internally without being forwarded.
     */
    @Nullable
    public InterstitialAdEventListener adListener = null;

    @Override
    public void release() {
        // Gives the ad back the publisher's listener, so after release the ad reports straight to
        // the publisher. This must run before adListener is cleared below, or the ad would be
        // given a null listener.
        if (adRef != null && adRef.get() != null) {
            adRef.get().setListener(adListener);
        }
        super.release();
        // Once this is null, any callback that still reaches eventListener is no longer forwarded.
        this.adListener = null;
    }

    /**
     * Builds the ad description used for the adapter lookup after a successful load. The third
     * argument is not read; only the creative id is copied onto the new object.
     */
    @NonNull
    public AdInfo2 createAdInfo(InMobiInterstitial baseFullscreenAd, String creativeId, Object re) {
        AdInfo2 adInfo = new AdInfo2(AdSdk.INMOBI, baseFullscreenAd, AdFormat.INTERSTITIAL);
        adInfo.setCreativeId(creativeId);
        return adInfo;
    }

    public InMobiInterstitialAdapter(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        // Runs when each adapter is constructed, after the base class has stored the mediation
        // parameters.
        prepareAd();
    }

    @Override
    public void onBeforeLoad() {
        // Picks up the publisher's own listener from the ad via reflection so events can be forwarded to it
        this.adListener = ReflectionUtils.findField(
                AdObjectType.INMOBI_INTERSTITIAL_LISTENER,
                InterstitialAdEventListener.class,
                adRef.get(),
                3
        );
    }

    @Override
    public void attachFullScreenCallback() {
        // Replaces the ad's listener with eventListener. onBeforeLoad has to capture the
        // publisher's listener first; otherwise that listener is lost and release has nothing to
        // restore.
        if (adRef != null && adRef.get() != null) {
            adRef.get().setListener(eventListener);
        }
    }

    @Override
    public void addBlockingAction() {
    }

    @Nullable
    @Override
    public Object getAdPayload() {
        return null;
    }

    /**
     * Callbacks that touch adNetwork or requestManager do so before forwarding to adListener. The
     * remaining callbacks only forward, and each one skips forwarding when adListener is null.
     */
    public final InterstitialAdEventListener eventListener = new InterstitialAdEventListener() {
        private void handleAdLoadFailed(InMobiInterstitial o, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (adListener != null) {
                adListener.onAdLoadFailed(o, inMobiAdRequestStatus);
            }
        }

        private void handleAdFetchSuccessful(@NonNull InMobiInterstitial o, @NonNull AdMetaInfo adMetaInfo) {
            if (adListener != null) {
                adListener.onAdFetchSuccessful(o, adMetaInfo);
            }
        }

        private void handleAdLoadSucceeded(@NonNull InMobiInterstitial o, @NonNull AdMetaInfo adMetaInfo) {
            reload();
            // Takes the buyer name from the bid info JSON. For example, bid info {"buyerName":"X"}
            // gives "X". Missing bid info or a missing key both fall back to the InMobi name.
            String buyerName = adMetaInfo.getBidInfo() != null
                    ? adMetaInfo.getBidInfo().optString("buyerName", AdSdk.INMOBI.getName())
                    : AdSdk.INMOBI.getName();
            // The returned holder decides which adapter tracks this creative. Its adapter replaces
            // adNetwork only when the request check below passes.
            BaseAdHolder handler = AdNetworkSelector.INSTANCE.resolveAdapter(buildRequest(adRef.get(), createAdInfo(adRef.get(), adMetaInfo.getCreativeID(), adMetaInfo), buyerName));
            // reload has already run by this point. When the request is missing, adNetwork
            // keeps its previous value and the publisher's onAdLoadSucceeded is never called.
            if (!isMissingRequest(handler, AdFormat.INTERSTITIAL)) {
                adNetwork = handler.getAdAdapter();

                if (adNetwork != null) {
                    adNetwork.onAdLoaded(adRef.get());
                }

                if (adListener != null) {
                    adListener.onAdLoadSucceeded(o, adMetaInfo);
                }
            }
        }

        private void handleAdImpression(@NonNull InMobiInterstitial o) {
            // Inside this anonymous class, super refers to InterstitialAdEventListener's own
            // onAdImpression, not to the enclosing handler.
            super.onAdImpression(o);

            if (adListener != null) {
                adListener.onAdImpression(o);
            }
        }

        private void handleAdClicked(@NonNull InMobiInterstitial o, Map<Object, Object> map) {
            if (adNetwork != null) {
                adNetwork.onAdClicked();
            }

            if (adListener != null) {
                adListener.onAdClicked(o, map);
            }
        }

        @Override
        public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
            if (adListener != null) {
                adListener.onAdWillDisplay(inMobiInterstitial);
            }
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            // The shown mark is set before the tracking adapter is handed the displayed ad.
            requestManager.markShown();
            if (adNetwork != null) {
                adNetwork.load(adRef.get());
            }

            if (adListener != null) {
                adListener.onAdDisplayed(inMobiInterstitial, adMetaInfo);
            }
        }

        @Override
        public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
            if (adListener != null) {
                adListener.onAdDisplayFailed(inMobiInterstitial);
            }
        }

        @Override
        public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
            if (adNetwork != null) {
                // Close is reported before stop, and both happen before the publisher hears of the
                // dismissal.
                adNetwork.onAdClosed();
                adNetwork.onStop();
            }

            if (adListener != null) {
                adListener.onAdDismissed(inMobiInterstitial);
            }
        }

        // Load, fetch, click and impression callbacks delegate to the private handlers above. The
        // other callbacks are handled inline.
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            handleAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            handleAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            handleAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
        }

        @Override
        public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            handleAdClicked(inMobiInterstitial, map);
        }

        @Override
        public void onAdImpression(@NonNull InMobiInterstitial inMobiInterstitial) {
            handleAdImpression(inMobiInterstitial);
        }

        @Override
        public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            if (adListener != null) {
                adListener.onRewardsUnlocked(inMobiInterstitial, map);
            }
        }

        @Override
        public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
            if (adListener != null) {
                adListener.onUserLeftApplication(inMobiInterstitial);
            }
        }

        @Override
        public void onRequestPayloadCreated(byte[] bytes) {
            // The SDK listener's base implementation runs first, then the same payload bytes are
            // forwarded unchanged.
            super.onRequestPayloadCreated(bytes);
            if (adListener != null) {
                adListener.onRequestPayloadCreated(bytes);
            }
        }

        @Override
        public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            // Same order as the success case: the base implementation runs first, then the failure
            // status is passed on to the publisher.
            super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            if (adListener != null) {
                adListener.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            }
        }
    };
}
