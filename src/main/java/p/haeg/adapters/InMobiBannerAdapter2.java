/*
 * Controls an InMobi banner. The constructor builds an AdFlowManager for InMobi banners, looks up
 * the BannerAd2 adapter from AdapterManager and then calls initAd on the given view. Once an ad
 * loads, the adapter's config for the mediator is used to find the WebView inside the ad object,
 * and that WebView is bound to verifier.
 */
package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public class InMobiBannerAdapter2 extends BaseAdController {

    /**
     * Shared banner adapter from AdapterManager; it is looked up again whenever clearListener
     * runs.
     */
    public BannerAd2 adapter;

    public InMobiBannerAdapter2(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, new AdFlowManager(new FeaturesParams(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getScope(),
                        AdSdk.INMOBI,
                        Collections.EMPTY_LIST,
                        AdFormat.BANNER,
                        adNetworkParams.getMediatorExtraData().getMediationSdk(),
                        adNetworkParams.getMediatorExtraData().getAdUnitId(),
                        new NoOpCallback(),
                        null
                )),
                false);

        // Assigns adapter before initAd, because onAdLoaded reads adapter.getConfig().
        resolveAdapter();

        initAd(
                adNetworkParams.getAdView(),
                adNetworkParams.getMediatorExtraData(),
                null,
                new LocalFileUrlEnricher()
        );
    }

    @Override
    public void initAdInstance(Object adObject, AdInfo2 adapterProperties) {
        // A failure while building the wrapper is logged and not rethrown, so adController keeps
        // its earlier value.
        try {
            adController = new InMobiBannerAdWrapper(adObject, adapterProperties,
                    (BaseAdAdapter3) getNetworkParams().getAdObject());
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    @Override
    public void clearListener() {
        // Clearing the listener only refreshes the adapter lookup.
        resolveAdapter();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        // Looks up the WebView inside the InMobi banner and hands it over once found
        ReflectionUtils.findInstance(AdObjectType.INMOBI_BANNER_WEBVIEW, WebView.class, adObject,
                adapter.getGenericConfig().getActualMd(adController.getMediatorSdk(), AdFormat.BANNER),
                (webView) -> attachWebView(adObject, webView));
    }

    /**
     * The cast assumes AdapterManager holds a BannerAd2 for InMobi banners.
     */
    public final void resolveAdapter() {
        adapter = ((BannerAd2) AdapterManager.defaultInstance().getAdapter(AdSdk.INMOBI, AdFormat.BANNER));
    }

    private void attachWebView(Object adObject, WebView webView) {
        verifier.bindView(webView);
    }
}
