/*
 * Sits between an InMobi interstitial and the app's own event listener. onBeforeLoad finds the
 * app's listener on the ad object by reflection, attachFullScreenCallback installs adEventListener
 * in its place, and release puts the app's listener back. Each callback first does the handler's
 * own work, such as resolving an adapter on load or reporting shown, clicked and closed states to
 * adNetwork. It then forwards the same call to the app's listener when one was found.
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

public class InMobiInterstitialAdapter2 extends AbstractAdHandler<InMobiInterstitial> {
    /**
     * The app's listener found by onBeforeLoad. It is null when none was found, so every forward
     * checks it.
     */
    public InterstitialAdEventListener externalListener = null;
    public final InterstitialAdEventListener adEventListener = new InterstitialAdEventListener() {

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            // reload runs before the new ad's details are read and before any adapter is resolved.
            reload();
            String bidderSeat;
            // Example: bid info with buyerName set gives that name as the seat. Bid info without
            // it, or no bid info at all, gives the InMobi SDK name.
            if (adMetaInfo.getBidInfo() != null) {
                bidderSeat = adMetaInfo.getBidInfo().optString("buyerName", AdSdk.INMOBI.getName());
            } else {
                bidderSeat = AdSdk.INMOBI.getName();
            }
            // Seat and network object are passed as null here. createAdInstance ignores both, and
            // the seat goes to buildRequest instead.
            AdInfo2 info = createAdInstance(adRef.get(), null, null);

            info.setCreativeId(adMetaInfo.getCreativeID());
            info.setAdNetworkSdk(AdSdk.INMOBI);
            BaseAdHolder resolved = AdNetworkSelector.INSTANCE.resolveAdapter(buildRequest(adRef.get(), info, bidderSeat));

            // When isMissingRequest reports the resolved holder as missing, adNetwork keeps its
            // old value and the app's listener is not told that the load succeeded.
            if (!isMissingRequest(resolved, AdFormat.REWARDED)) {
                // adNetwork may become null here, so every later callback checks it.
                adNetwork = resolved.getAdAdapter();
                if (adNetwork != null) {
                    adNetwork.onAdLoaded(resolved.requireAdObject());
                }

                if (externalListener != null) {
                    externalListener.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                }
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (externalListener != null) {
                externalListener.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
            }
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo adMetaInfo) {
            // The display is marked and the ad handed to adNetwork before the app's own callback runs.
            requestManager.markShown();
            if (adNetwork != null) {
                adNetwork.load(adRef.get());
            }
            if (externalListener != null) {
                externalListener.onAdDisplayed(ad, adMetaInfo);
            }
        }

        @Override
        public void onAdDisplayFailed(@NonNull InMobiInterstitial ad) {
            if (externalListener != null) {
                externalListener.onAdDisplayFailed(ad);
            }
        }

        @Override
        public void onAdWillDisplay(@NonNull InMobiInterstitial ad) {
            if (externalListener != null) {
                externalListener.onAdWillDisplay(ad);
            }
        }

        @Override
        public void onAdDismissed(@NonNull InMobiInterstitial ad) {
            // The close is reported to adNetwork before the stop.
            if (adNetwork != null) {
                adNetwork.onAdClosed();
                adNetwork.onStop();
            }
            if (externalListener != null) {
                externalListener.onAdDismissed(ad);
            }
        }

        @Override
        public void onAdImpression(@NonNull InMobiInterstitial inMobiInterstitial) {
            // Runs the InMobi base listener's own handling before forwarding, as both payload
            // callbacks below also do.
            super.onAdImpression(inMobiInterstitial);
            if (externalListener != null) {
                externalListener.onAdImpression(inMobiInterstitial);
            }
        }

        @Override
        public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            if (adNetwork != null) {
                // Clicks are reported to adNetwork, while load failures, display failures and the
                // remaining events are only forwarded.
                adNetwork.onAdClicked();
            }
            if (externalListener != null) {
                externalListener.onAdClicked(inMobiInterstitial, map);
            }
        }

        @Override
        public void onUserLeftApplication(@NonNull InMobiInterstitial ad) {
            if (externalListener != null) {
                externalListener.onUserLeftApplication(ad);
            }
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            if (externalListener != null) {
                externalListener.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
            }
        }

        @Override
        public void onRewardsUnlocked(@NonNull InMobiInterstitial ad, Map<Object, Object> map) {
            if (externalListener != null) {
                externalListener.onRewardsUnlocked(ad, map);
            }
        }

        @Override
        public void onRequestPayloadCreated(byte[] bytes) {
            super.onRequestPayloadCreated(bytes);
            if (externalListener != null) {
                externalListener.onRequestPayloadCreated(bytes);
            }
        }

        @Override
        public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            if (externalListener != null) {
                externalListener.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            }
        }
    };

    /**
     * Ignores bidderSeat and adNetworkObject and tags every info with the REWARDED format.
     */
    @NonNull
    public AdInfo2 createAdInstance(InMobiInterstitial ad, String bidderSeat, Object adNetworkObject) {
        return new AdInfo2(AdSdk.INMOBI, ad, AdFormat.REWARDED);
    }

    @Override
    public void addBlockingAction() {
    }

    @Override
    public void onBeforeLoad() {
        // The lookup may return null, which leaves forwarding off for every callback.
        InterstitialAdEventListener tempListener = ReflectionUtils.findObject(AdObjectType.INMOBI_REWARDED_LISTENER, InterstitialAdEventListener.class, adRef.get(), 3);
        externalListener = tempListener;
    }

    @Override
    public void attachFullScreenCallback() {
        // Does nothing when the ad was never set or has already been collected.
        if (adRef != null && adRef.get() != null) {
            adRef.get().setListener(adEventListener);
        }
    }

    @Override
    public void release() {
        if (adRef != null && adRef.get() != null) {
            // The app's listener is put back before externalListener is cleared below. Clearing it
            // first would leave the ad with a null listener.
            adRef.get().setListener(externalListener);
        }
        super.release();
        externalListener = null;
    }

    @Override
    @Nullable
    public Object getAdPayload() {
        return null;
    }

    public InMobiInterstitialAdapter2(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        prepareAd();
    }
}
