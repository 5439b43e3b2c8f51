/*
 * Wraps a Facebook rewarded video ad. getAdListener and getAdPayload hand out an internal
 * listener, and each of its callbacks does its own work first and then forwards to the external
 * listener from the params. When the tracked ad loads, the wrapper reloads and builds an
 * AdNetworkAdapterProvider. Clicks, impressions and close events then go to that provider. release
 * sets the external listener to null, so later callbacks forward nothing.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;

public class FacebookRewardedAdWrapper extends AbstractAdHandler<RewardedVideoAd> {

    public S2SRewardedVideoAdListener externalListener;

    public FacebookRewardedAdWrapper(@NonNull MediationParams params) {
        super(params);
        externalListener = (S2SRewardedVideoAdListener) params.getAdListener();
    }

    /**
     * The anonymous listener reads externalListener each time a callback fires, so replacing or
     * clearing that field takes effect on the next callback.
     */
    public final S2SRewardedVideoAdListener adListener = new S2SRewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            if (externalListener != null)
                externalListener.onError(ad, adError);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Setup runs only when the loaded ad is the same object as the tracked one. A load for
            // any other ad is still forwarded. Each matching load replaces adNetwork with a new
            // provider.
            if (adRef.get() == ad) {
                reload();
                adNetwork = new AdNetworkAdapterProvider(
                        new AdNetworkParams(
                                requestManager,
                                createAdInfo(adRef.get(), null, null),
                                adRef.get(),
                                actionQueue,
                                listener,
                                bidding)
                );
                adNetwork.onAdLoaded(adRef.get());
            }
            if (externalListener != null)
                externalListener.onAdLoaded(ad);
        }


        @Override
        public void onAdClicked(Ad ad) {
            // Before the first matching load, adNetwork is null and only the forward happens.
            if (adNetwork != null) {
                adNetwork.onAdClicked();
            }
            if (externalListener != null)
                externalListener.onAdClicked(ad);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (adNetwork != null) {
                // The impression is when the provider's load step runs.
                adNetwork.load(ad);
            }
            if (externalListener != null)
                externalListener.onLoggingImpression(ad);
        }

        @Override
        public void onRewardedVideoCompleted() {
            if (externalListener != null)
                externalListener.onRewardedVideoCompleted();
        }

        @Override
        public void onRewardedVideoClosed() {
            if (adNetwork != null) {
                adNetwork.onAdClosed();
            }
            if (externalListener != null)
                externalListener.onRewardedVideoClosed();
        }

        @Override
        public void onRewardServerFailed() {
            if (externalListener != null)
                externalListener.onRewardServerFailed();
        }

        @Override
        public void onRewardServerSuccess() {
            if (externalListener != null)
                externalListener.onRewardServerSuccess();
        }
    };

    @Nullable
    @Override
    public Object getAdListener() {
        return adListener;
    }

    @Override
    public void onBeforeLoad() {
    }

    @Override
    public void attachFullScreenCallback() {
    }

    @NonNull
    public AdInfo2 createAdInfo(RewardedVideoAd ad, String requestId, Object rawValue) {
        return new AdInfo2(
                AdSdk.FACEBOOK,
                ad,
                AdFormat.REWARDED,
                ad.getPlacementId()
        );
    }

    @Override
    public void release() {
        super.release();
        // The superclass releases first. The internal listener then stops forwarding, while it
        // still calls into adNetwork when adNetwork is set.
        externalListener = null;
    }

    @Override
    public void addBlockingAction() {

    }

    @Nullable
    @Override
    public Object getAdPayload() {
        return getAdListener();
    }
}
