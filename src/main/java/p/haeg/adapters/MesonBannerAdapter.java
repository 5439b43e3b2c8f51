/*
 * Banner controller for the MESON network: it wires an AdFlowManager for MESON banners with the
 * mediator's SDK and ad unit id, takes the MESON banner adapter from the shared AdapterManager,
 * and initializes the ad view. Once an ad loads, it searches the banner view for a WebView using a
 * value from that adapter's config.
 */
package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class MesonBannerAdapter extends BaseAdController {

    public MesonAdapter mesonAdapter;

    public MesonBannerAdapter(@NonNull AdNetworkParams adCallback) {
        super(adCallback, new AdFlowManager(new FeaturesParams(adCallback.getEventBus(), adCallback.getScope(), AdSdk.MESON, Collections.emptyList(), AdFormat.BANNER, adCallback.getMediatorExtraData().getMediationSdk(), adCallback.getMediatorExtraData().getAdUnitId(), new NoOpCallback(), null)), false);
        // Set before initAd because initAdInstance and onAdLoaded both read mesonAdapter.
        loadMesonAdapter();
        initAd(adCallback.getAdView(), adCallback.getMediatorExtraData(), null, new LocalFileUrlEnricher());
    }

    @Override
    public void initAdInstance(Object bannerView, AdInfo2 mediatorExtraData) {
        adController = new MesonAdData(bannerView, mediatorExtraData, mesonAdapter);
    }

    /**
     * Fetches the adapter again, which after an AdapterManager refresh is a newly built one; an
     * adController already created keeps the adapter it was given.
     */
    public void refreshConfig() {
        loadMesonAdapter();
    }

    @Override
    public void onAdLoaded(Object bannerView) {
        super.onAdLoaded(bannerView);
        Integer md = mesonAdapter.getConfig().getActualMd(adController.getMediatorSdk(), AdFormat.BANNER);
        ReflectionUtils.findViewByClass(WebView.class, bannerView, md, new AdCallbacks.WebViewListener(verifier, 0));
    }

    public final void loadMesonAdapter() {
        mesonAdapter = (MesonAdapter) AdapterManager.getInstance(true).getAdapter(AdSdk.MESON, AdFormat.BANNER);
    }

}
