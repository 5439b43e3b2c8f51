/*
 * Chooses which AppLovin interstitial adapter to build for a mediated ad. It wraps the ad view in
 * an AdMarkupData that reads the AppLovin "interstitial" config section and stores it as the
 * params' ad object. It then picks an adapter by what that data holds: markup first, then video,
 * and otherwise a fallback adapter.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InterstitialCreator implements AdapterFactory3 {
    @Override
    public @NonNull VerifiedAd createAdapter(@NonNull AdNetworkParams adNetworkParams) {
        InterstitialConfig interstitialConfig = (InterstitialConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
        // The key depends on the mediation SDK, and the value found under it in the mediator
        // extras (or a default) is passed to AdMarkupData.
        String zoneKey = getZoneKey(adNetworkParams.getMediatorExtraData().getMediationSdk());
        AdMarkupData adMarkupData = new AdMarkupData(
                // The markup reader reads the core, h_tag and raw entries of the same "interstitial" section.
                new AdNetworkConfig7(AdapterManager.defaultInstance().getSdkConfig(AdSdk.APPLOVIN), "interstitial") { },
                adNetworkParams.getMediatorExtraData().getMediationSdk(),
                AdFormat.INTERSTITIAL,
                new ApplovinFullScreenRefIds(
                        AdObjectType.APPLOVIN_INTERSTITIAL_OBJECT,
                        AdObjectType.V,
                        AdObjectType.APPLOVIN_INTERSTITIAL_CID,
                        AdObjectType.APPLOVIN_INTERSTITIAL_TAG
                ),
                adNetworkParams.getMediatorExtraData().getStringOrDefault(zoneKey));
        adMarkupData.setAdRef(new WeakReference<>(adNetworkParams.getAdView()));
        // Each adapter constructor below receives these same params, so the markup data is
        // attached before any of them is built.
        adNetworkParams.setAdObject(adMarkupData);

        // Markup is checked before video, so data that has both still goes to
        // AppLovinInterstitial.
        if (adMarkupData.hasMarkup()) {
            return new AppLovinInterstitial(adNetworkParams);
        } else if (adMarkupData.isVideo()) {
            return new AppLovinInterstitialAdapter(adNetworkParams);
        }
        return new AppLovinInterstitialAdapter3(adNetworkParams);
    }

    // AdMob and GAM mediation expose the AppLovin unit under the zone id key
    public final String getZoneKey(AdSdk sdk) {
        // For example, AdMob or GAM gives "zone_id", and any other SDK gives "placement_id".
        switch (sdk) {
            case ADMOB:
            case GAM:
                return "zone_id";
            default:
                return "placement_id";
        }
    }
}
