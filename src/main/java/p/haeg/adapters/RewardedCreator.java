/*
 * Picks the Chartboost rewarded adapter for an ad. A ready ad is held as bid markup data around
 * the bound object; otherwise a Chartboost holder built from the rewarded config wraps the ad
 * view. The holder becomes the params' ad object, and its data type selects which adapter is
 * returned.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class RewardedCreator implements AdapterFactory3 {
    @Override
    public @NonNull VerifiedAd createAdapter(@NonNull AdNetworkParams adNetworkParams) {
        RewardedConfig chartboostRewardedConfig = (RewardedConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.CHARTBOOST, AdFormat.REWARDED);
        BaseAdAdapter3 adHolder;
        if (adNetworkParams.isReady()) {
            adHolder = new BidMarkupData();
            adHolder.setAdRef(new WeakReference<>(adNetworkParams.getBoundObject()));
        } else {
            adHolder = new ChartboostAd2(chartboostRewardedConfig);
            adHolder.setAdRef(new WeakReference<>(adNetworkParams.getAdView()));
        }
        adNetworkParams.setAdObject(adHolder);
        // VAST and JSON each map to their own adapter, and any other data type goes to
        // ChartboostRewardedAdapter2.
        switch (adHolder.getDataType()) {
            case VAST:
                return new ChartboostVastRewardedAdapter(adNetworkParams);
            case JSON:
                return new ChartboostRewardedAdapter(adNetworkParams);
            default:
                return new ChartboostRewardedAdapter2(adNetworkParams);
        }
    }
}
