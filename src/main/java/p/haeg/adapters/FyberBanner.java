/*
 * Connects a banner's webview to the verifier. The constructor builds an AdFlowManager with no
 * activity names and a no-op callback, loads the banner config into fyberAd, and calls initAd with
 * a LocalFileUrlEnricher. On load, the verifier is bound to a webview found inside the result when
 * that result is a ViewGroup. Otherwise, if InneractiveAdSpot is on the classpath, the wrapper's
 * ad spot is searched by reflection; if it is not, the verifier is bound to null.
 */
package p.haeg.adapters;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.Collections;

public class FyberBanner extends BaseAdController {

    public FyberAd fyberAd;

    public FyberBanner(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, new AdFlowManager(new FeaturesParams(adNetworkParams.getEventBus(), adNetworkParams.getScope(), AdSdk.FYBER, Collections.emptyList(), AdFormat.BANNER, adNetworkParams.getAdInfo().getMediatorSdk(), adNetworkParams.getAdInfo().getAdUnitId(), new NoOpCallback(), null)), false);
        // fyberAd must be loaded before initialize, since initAdInstance passes it to the
        // wrapper.
        fetchAd();
        initAd(adNetworkParams.getAd(), adNetworkParams.getAdInfo(), null, new LocalFileUrlEnricher());
    }

    @Override
    public void initAdInstance(Object ad, AdInfo2 adInfo2) {
        // The wrapper receives whichever config fetchAd loaded most recently.
        adController = new FyberBannerWrapper2(ad, adInfo2, fyberAd);
    }

    @Override
    public void onAdLoaded(Object result) {
        super.onAdLoaded(result);
        // The base class handles the load first, and then the wrapper is told about the result.
        adController.onAdLoaded(result);
        if (result instanceof ViewGroup) {
            // Whatever the lookup in the result's view tree returns goes straight to the verifier.
            WebView webView = ActivityUtils.findWebView((ViewGroup) result);
            verifier.bindView(webView);
        } else {
            // The class is checked by name so that the InneractiveAdSpot code below runs only when
            // that class is present.
            if (ClassAvailability.isAvailable("com.fyber.inneractive.sdk.external.InneractiveAdSpot")) {
                // The cast assumes adController is the wrapper built in initAdInstance.
                InneractiveAdSpot inneractiveSpot = ((FyberBannerWrapper2) adController).getAdSpot();
                // The search depth is the md config value for the mediator and banner format, and
                // verifier::bindView receives any webview the search finds.
                ReflectionUtils.findField(AdObjectType.FYBER_BANNER_WEBVIEW_VIEW, WebView.class, inneractiveSpot, fyberAd.getMdConfig().getActualMd(adController.getMediatorSdk(), AdFormat.BANNER), verifier::bindView);
                return;
            } else {
                verifier.bindView((WebView) null);
            }
        }
    }

    @Override
    public void clearListener() {
        // Only the config is reloaded here; adController is left as it is.
        fetchAd();
    }

    public final void fetchAd() {
        this.fyberAd = (FyberAd) AdapterManager.defaultInstance().getAdapter(AdSdk.FYBER, AdFormat.BANNER);
    }
}
