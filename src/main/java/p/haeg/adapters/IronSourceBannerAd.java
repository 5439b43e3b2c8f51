package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

/**
 * The ironSource banner's controller (IronSourceBannerAdapterFactory): its ad handler is the
 * ironSource banner wrapper over the data holder the factory set on the params.
 */
public class IronSourceBannerAd extends BaseAdController {

    public IronSourceBannerAd(@NonNull AdNetworkParams params) {
        super(params, new AdFlowManager(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.IRONSOURCE, Collections.emptyList(), AdFormat.BANNER, params.getMediatorExtraData().getAdSdkType(),
                params.getMediatorExtraData().getPlacementId(), new NoOpCallback(), null)), false);
        initAd(params.getAdView(), params.getMediatorExtraData(), null, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initAdInstance(Object adObject, AdInfo2 adInfo) {
        adController = new IronSourceBannerAdapter(adObject, adInfo, (BaseAdAdapter3<Object>) getAdNetworkParams().getAdObject(), getAdNetworkParams().hasBidding());
    }
}
