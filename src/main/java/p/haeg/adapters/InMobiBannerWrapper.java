/*
 * Intercepts an InMobi banner's listener so that the SDK sees banner events before the app does.
 * onBeforeLoad captures the banner's existing listener by reflection, and attachFullScreenCallback
 * installs eventListener in its place. Each event is handled locally and then forwarded to the
 * captured listener when one exists. A successful fetch resolves an ad network adapter from the
 * bid info and notifies it. release puts the captured listener back.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMobiBannerWrapper extends AbstractAdHandler<InMobiBanner> {

    /**
     * The listener the banner had before interception; it is null until onBeforeLoad runs and
     * again after release.
     */
    public BannerAdEventListener bannerListener = null;


    public InMobiBannerWrapper(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        prepareAd();
    }

    @Override
    public void addBlockingAction() {

    }

    @Override
    public void onBeforeLoad() {
        // Captured here so that the events forwarded by eventListener and the restore in release
        // reach this listener.
        this.bannerListener = ReflectionUtils.getFieldObject(AdObjectType.INMOBI_BANNER_LISTENER, BannerAdEventListener.class, adRef.get(), 3);

    }

    @Override
    public void attachFullScreenCallback() {
        // Does nothing when the banner reference is missing or has been cleared.
        if(adRef != null && adRef.get() != null)
            adRef.get().setListener(eventListener);
    }

    /**
     * Restores the original listener on the banner, then cleans up through the super class.
     */
    @Override
    public void release() {
        // Restored before the superclass cleanup so the banner keeps reporting to its original
        // listener; the field is set to null only afterwards.
        if(adRef != null && adRef.get() != null) {
            adRef.get().setListener(bannerListener);
        }
        super.release();
        bannerListener = null;
    }

    @Nullable
    @Override
    public Object getAdPayload() {
        return null;
    }




    /**
     * Each callback calls the interface's default handling, does its own work, then forwards to
     * bannerListener only when it is non-null.
     */
    public final BannerAdEventListener eventListener = new BannerAdEventListener() {

        @Override
        public void onAdDisplayed(@NonNull InMobiBanner ad) {
            super.onAdDisplayed(ad);

            if(bannerListener != null)
                bannerListener.onAdDisplayed(ad);
        }

        @Override
        public void onAdDismissed(@NonNull InMobiBanner ad) {
            super.onAdDismissed(ad);
            // The resolved adapter is stopped before the app hears of the dismissal.
            if(adNetwork != null)
                adNetwork.onStop();
            if(bannerListener != null)
                bannerListener.onAdDismissed(ad);

        }
        @Override
        public void onAdClicked(@NonNull InMobiBanner ad, Map<Object, Object> map) {
            super.onAdClicked(ad, map);
            if(bannerListener != null)
                bannerListener.onAdClicked(ad, map);
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiBanner ad, @NonNull AdMetaInfo info) {
            super.onAdFetchSuccessful(ad, info);
            // The reload runs before the adapter for the newly fetched ad is resolved.
            InMobiBannerWrapper.this.reload();
            // Uses the winning buyer's name from the bid info as the SDK type, falling back to
            // INMOBI's name when the bid info is null or lacks buyerName; for example, a buyerName
            // naming another network resolves that network's adapter.
            String sdkType = info.getBidInfo() != null ? info.getBidInfo().optString("buyerName", AdSdk.INMOBI.getName()) : AdSdk.INMOBI.getName();
            BaseAdHolder resolution = AdNetworkSelector.INSTANCE.resolveAdapter(buildRequest(adRef.get(), buildAdData(adRef.get(), info.getCreativeID(), info), sdkType));
            // The app's listener receives this fetch only when resolution produced a usable
            // request; otherwise adNetwork keeps its previous value and nothing is forwarded.
            if (!isMissingRequest(resolution, AdFormat.BANNER)) {
                adNetwork = resolution.getAdAdapter();
                if(adNetwork != null) {
                    adNetwork.onAdLoaded(resolution.requireAdObject());
                }
                if(bannerListener != null) {
                    bannerListener.onAdFetchSuccessful(ad, info);
                }
            }

        }
        @Override
        public void onAdFetchFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
            super.onAdFetchFailed(ad, status);
            if(bannerListener != null)
                bannerListener.onAdFetchFailed(ad, status);
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiBanner ad, @NonNull AdMetaInfo info) {
            super.onAdLoadSucceeded(ad, info);
            if(bannerListener != null)
                bannerListener.onAdLoadSucceeded(ad, info);
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
            super.onAdLoadFailed(ad, status);
            if(bannerListener != null)
                bannerListener.onAdLoadFailed(ad, status);
        }

        @Override
        public void onAdImpression(@NonNull InMobiBanner ad) {
            super.onAdImpression(ad);
            if(bannerListener != null)
                bannerListener.onAdImpression(ad);
        }
        @Override
        public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus status) {
            super.onRequestPayloadCreationFailed(status);
            if(bannerListener != null)
                bannerListener.onRequestPayloadCreationFailed(status);
        }

        @Override
        public void onUserLeftApplication(@NonNull InMobiBanner ad) {
            super.onUserLeftApplication(ad);
            if(bannerListener != null)
                bannerListener.onUserLeftApplication(ad);
        }

        @Override
        public void onRequestPayloadCreated(byte[] payload) {
            super.onRequestPayloadCreated(payload);
            if(bannerListener != null)
                bannerListener.onRequestPayloadCreated(payload);
        }

        @Override
        public void onRewardsUnlocked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
            super.onRewardsUnlocked(inMobiBanner, map);
            if(bannerListener != null)
                bannerListener.onRewardsUnlocked(inMobiBanner, map);
        }
    };

    @NonNull
    public AdInfo2 buildAdData(InMobiBanner ad, String creativeId, Object adData) {
        // Records the SDK, the banner, the banner format and the creative id for adapter
        // resolution.
        AdInfo2 adData2 = new AdInfo2(AdSdk.INMOBI, ad, AdFormat.BANNER);
        adData2.setCreativeId(creativeId);
        return adData2;
    }
}
