/*
 * Verifies AdMob banners by building a controller around the loaded ad and, once the ad has
 * loaded, binding its WebView to the verifier. The constructor loads the banner config and then
 * calls initAd with a local-file URL enricher. clearListener only reloads that config.
 */
package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

import org.jetbrains.annotations.Nullable;

public class AdMobBannerAdapter3 extends BaseAdController {

    public AdMobBannerConfig adapter;

    @Override
    public void initAdInstance(Object adObject, AdInfo2 context) {
        try {
            // The network params' ad object must be a BaseAdAdapter3; a failed cast or a failing
            // constructor is logged and leaves adController unchanged.
            BaseAdAdapter3 baseAdAdapter3 = (BaseAdAdapter3) getAdNetworkParams().getAdObject();
            adController = new AdMobBannerAdapter2(adObject, context, getAdNetworkParams().isLoaded(), baseAdAdapter3);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }

    }


    @Override
    public void load(@Nullable Object adObject) {
        super.load(adObject);
    }


    public AdMobBannerAdapter3(@NonNull AdNetworkParams params) {
        super(params, new AdFlowManager(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.ADMOB, Collections.emptyList(), AdFormat.BANNER, params.getMediatorExtraData().getAdSdkType(),
                params.getMediatorExtraData().getPlacementId(), new NoOpCallback(), null)), false);
        loadAdapter();
        initAd(params.getAdView(), params.getMediatorExtraData(), null, new LocalFileUrlEnricher());
    }


    @Override
    public void clearListener() {
        loadAdapter();
    }

    @Override
    public void onAdLoaded(Object listener) {
        super.onAdLoaded(listener);
        WebView webView;
        // A direct search of the controller's view group is tried first. Reflection on the
        // listener runs only when that search finds no WebView, and it searches to the depth the
        // config gives for the mediator SDK.
        if ((webView = ActivityUtils.findWebView(adController.getViewGroup())) != null) {
            verifier.bindView(webView);
        } else {
            ReflectionUtils.bindCallback(AdObjectType.ADMOB_BANNER_WEBVIEW, WebView.class, listener, adapter.getWvConfig().getActualMd(adController.getMediatorSdk(), AdFormat.BANNER), verifier::bindView);
        }
    }


    public final void loadAdapter() {
        adapter = (AdMobBannerConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.ADMOB, AdFormat.BANNER);
    }

}
