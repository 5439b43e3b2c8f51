/*
 * Adapts Fyber banner callbacks. The constructor takes the app's BannerListener from the mediation
 * params before calling prepareAd, and getAdPayload hands out the internal listener. Every
 * internal callback forwards to the external listener when one is present. Only onShow does more:
 * it calls reload, builds a fresh AdInfo2 with the shown placement, replaces adNetwork with a new
 * FyberBanner and reports the wrapper's container as loaded, all before forwarding. The load,
 * full-screen and blocking hooks are empty.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.fyber.banner.FyberBannerWrapper;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;

public class FyberBannerAdapter extends AbstractAdHandler<FyberBannerWrapper> {
    public final BannerListener externalListener;
    /**
     * This initializer runs before the constructor body, so callbacks guard against a null
     * externalListener.
     */
    public final BannerListener internalBannerListener = new BannerListener() {
        @Override
        public void onClick(@NonNull String placementId) {
            if (externalListener != null) {
                externalListener.onClick(placementId);
            }
        }

        @Override
        public void onError(@NonNull String placementId, BannerError error) {
            if (externalListener != null) {
                externalListener.onError(placementId, error);
            }
        }

        @Override
        public void onLoad(@NonNull String placementId) {
            if (externalListener != null) {
                externalListener.onLoad(placementId);
            }
        }

        @Override
        public void onRequestStart(@NonNull String placementId, @NonNull String impressionId) {
            if (externalListener != null) {
                externalListener.onRequestStart(placementId, impressionId);
            }
        }

        @Override
        public void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData) {
            // reload runs before the new network adapter is built, so the replacement starts from
            // reloaded handler state.
            reload();

            // adRef.get() is dereferenced here and again below, so the wrapper must still be
            // reachable when onShow fires.
            AdInfo2 adInfo = createAdInfo(adRef.get(), null, null);
            adInfo.setPlacement(placementId);
            adNetwork = new FyberBanner(new AdNetworkParams(requestManager, adInfo, adRef,
                    actionQueue, listener, bidding));

            if (adNetwork != null) {
                adNetwork.onAdLoaded(adRef.get().getContainer());
            }

            if (externalListener != null) {
                externalListener.onShow(placementId, impressionData);
            }
        }
    };

    @Override
    public void onBeforeLoad() {

    }

    @Override
    public void attachFullScreenCallback() {

    }

    @Override
    public void addBlockingAction() {

    }

    @Nullable
    @Override
    public Object getAdPayload() {
        return internalBannerListener;
    }

    @NonNull
    public AdInfo2 createAdInfo(FyberBannerWrapper adObject, String adId, Object format) {
        // adId and format are ignored. The info is built from the wrapper's container and
        // placement id.
        return new AdInfo2(AdSdk.FYBER, adObject.getContainer(),
                AdFormat.BANNER, adObject.getPlacementId());
    }

    public FyberBannerAdapter(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        // A listener that is not a BannerListener makes this cast throw. A null listener passes
        // and disables forwarding.
        externalListener = (BannerListener) mediationParams.getAdListener();
        prepareAd();
    }

}
