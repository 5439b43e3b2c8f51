/*
 * Wraps an Audience Network banner AdView in an AdListener that forwards every callback to the
 * listener taken from the params. When the tracked ad loads, it also resolves a network holder and
 * notifies that holder's adapter. getAdPayload hands out this wrapping listener rather than the
 * caller's. The hooks onBeforeLoad, attachFullScreenCallback and addBlockingAction do nothing
 * here. Every forward is guarded against the params supplying no listener.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public class FacebookBannerAdapter extends AbstractAdHandler<AdView> {

    public final AdListener listener;
    public final AdListener listener2;

    public FacebookBannerAdapter(@NonNull MediationParams params) {
        super(params);
        listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener2 != null) {
                    listener2.onError(ad, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Loads for any ad other than the one held in adRef are ignored.
                if (ad != null && ad.equals(adRef.get())) {
                    // reload runs first. A request built from the held ad is then resolved to a
                    // holder.
                    reload();
                    BaseAdHolder network = AdNetworkSelector.INSTANCE.resolveAdapter(buildRequest(adRef.get(), createAdInfo(
                            (AdView) adRef.get(), null, null), "FacebookBanner"));
                    // If a request is missing for BANNER, neither the network adapter nor the
                    // caller's listener hears of the load.
                    if (isMissingRequest(network, AdFormat.BANNER)) {
                        return;
                    }
                    // The resolved adapter is stored in adNetwork before it is notified, and the
                    // notice is skipped if the adapter is null.
                    adNetwork = network.getAdAdapter();
                    if (adNetwork != null) {
                        adNetwork.onAdLoaded(network.requireAdObject());
                    }
                    if (listener2 != null) {
                        listener2.onAdLoaded(ad);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener2 != null) {
                    listener2.onAdClicked(ad);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (listener2 != null) {
                    listener2.onLoggingImpression(ad);
                }
            }
        };
        // This is assigned after the wrapping listener is built. The anonymous class reads the
        // field on each callback, not at construction.
        listener2 = (AdListener) params.getAdListener();
        // prepareAd runs only after both listener fields have been assigned.
        prepareAd();
    }

    @NonNull
    public AdInfo2 createAdInfo(AdView ad, String adId, Object adObject) {
        // adId and adObject are ignored. The placement id is read from the AdView itself.
        return new AdInfo2(AdSdk.FACEBOOK, ad, AdFormat.BANNER, ad.getPlacementId());
    }

    @Nullable
    @Override
    public Object getAdPayload() {
        return listener;
    }

    @Override
    public void onBeforeLoad() {

    }

    @Override
    public void attachFullScreenCallback() {

    }

    @Override
    public void addBlockingAction() {

    }
}
