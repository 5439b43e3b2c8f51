/*
 * Chooses which Fyber interstitial adapter to build for one load. A FyberAdDataHolder is created
 * from the Fyber interstitial config, the mediation SDK, the spot id read from the mediator's
 * extra data and a fixed set of reflection ids. The original ad view is held weakly inside that
 * holder, and the holder then replaces the ad view in the params. As a result, the adapter that is
 * returned receives the holder as its ad view. Whether the holder has an ad spot decides which
 * adapter class is used.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FyberAdapterFactory implements AdapterFactory3 {
    @Override
    @NonNull
    public VerifiedAd createAdapter(@NonNull AdNetworkParams data) {
        // The cast assumes AdapterManager stores an AdNetworkConfig5 for Fyber interstitials.
        AdNetworkConfig5 config5 = (AdNetworkConfig5) AdapterManager.defaultInstance().getAdapter(AdSdk.FYBER, AdFormat.INTERSTITIAL);
        // The spot id is the value stored under the key chosen for the mediation.
        FyberAdDataHolder adHelper = new FyberAdDataHolder(config5, data.getMediatorExtraData().getMediationSdk(), AdFormat.INTERSTITIAL,
                data.getMediatorExtraData().getStringOrDefault(this.getPlacementKey(data.getMediatorExtraData().getMediationSdk())),
                new FyberReflectionIds(
                        AdObjectType.FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                        AdObjectType.FYBER_INTERSTITIAL_CID,
                        AdObjectType.FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_INTERSTITIAL_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_INTERSTITIAL_INNER_ACTIVE_AD_SPOT,
                        AdObjectType.FYBER_INTERSTITIAL_VAST_TAG,
                        AdObjectType.FYBER_INTERSTITIAL_VAST_ESCAPED_TAG,
                        AdObjectType.FYBER_INTERSTITIAL_HTML_VIEW_TAG,
                        AdObjectType.FYBER_INTERSTITIAL_TNS_RESPONSE
                )
        );
        // This must run before setAdView, because after that call getAdView returns the holder
        // instead of the original view.
        adHelper.setAdRef(new WeakReference<>(data.getAdView()));
        data.setAdView(adHelper);
        // A holder with an ad spot goes to the spot-based adapter, and any other holder goes to
        // the plain interstitial adapter.
        if (adHelper.hasAdSpot()) {
            return new FyberSpotInterstitialAdapter(data);
        } else {
            return new FyberInterstitialAdapter(data);
        }
    }

    public final String getPlacementKey(AdSdk mediation) {
        // MAX reads the spot from "placement_id", and every other mediation reads it from
        // "spotId". A null mediation throws a NullPointerException at this switch.
        switch (mediation) {
            case MAX:
                return "placement_id";
            default:
                return "spotId";
        }
    }
}
