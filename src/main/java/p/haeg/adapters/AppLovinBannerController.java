package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

/**
 * The AppLovin banner's controller (AppLovinBannerAdapter): its ad handler is the AppLovin banner
 * wrapper over the AppLovin banner config, as the AdMob banner controller does with its own.
 */
public class AppLovinBannerController extends BaseAdController {

    public AppLovinBannerConfig adapter;

    public AppLovinBannerController(@NonNull AdNetworkParams params) {
        super(params, new AdFlowManager(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.APPLOVIN, Collections.emptyList(), AdFormat.BANNER, params.getMediatorExtraData().getAdSdkType(),
                params.getMediatorExtraData().getPlacementId(), new NoOpCallback(), null)), false);
        loadAdapter();
        initAd(params.getAdView(), params.getMediatorExtraData(), null, null);
    }

    @Override
    public void initAdInstance(Object adObject, AdInfo2 adInfo) {
        adController = new BannerAdWrapper2(adObject, adInfo, adapter);
    }

    @Override
    public void clearListener() {
        loadAdapter();
    }

    public final void loadAdapter() {
        adapter = (AppLovinBannerConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.BANNER);
    }
}
