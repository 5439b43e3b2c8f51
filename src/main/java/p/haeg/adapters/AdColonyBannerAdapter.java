package p.haeg.adapters;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

/**
 * AdColony banner verification. The banner WebView is reached through a reflection mapping.
 */
public class AdColonyBannerAdapter extends BaseAdController {

    public MapExpression adapter;
    public final ViewGroup viewContainer;

    public AdColonyBannerAdapter(@NonNull AdNetworkParams params) {
        super(params, new AdFlowManager(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.ADCOLONY, Collections.emptyList(), AdFormat.BANNER, params.getMediatorExtraData().getAdSdkType(),
                params.getMediatorExtraData().getPlacementId(), new NoOpCallback(), null)), false);
        // Must be set before any initAdInstance call, which hands it to the wrapper.
        viewContainer = params.getAdContainer();
        // Loaded before initAd so onAdLoaded finds adapter set.
        loadAdapter();
        initAd(params.getAdView(), params.getMediatorExtraData(), null, null);
    }

    @Override
    public void clearListener() {
        // Refreshes the adapter config and also resets the controller.
        loadAdapter();
        adController.reset();
    }

    @Override
    public void onAdLoaded(Object listener) {
        super.onAdLoaded(listener);
        // Finds the WebView on the listener using the WebView ("wv") config's depth for the
        // controller's SDK type, then binds it to the verifier.
        ReflectionUtils.bindCallback(AdObjectType.ADCOLONY_BANNER_WEBVIEW, WebView.class, listener, adapter.getWebViewConfig().getActualMd(adController.getMediatorSdk(), AdFormat.BANNER), verifier::bindView);
    }


    @Override
    public void initAdInstance(Object adObject, AdInfo2 context) {
        adController = new BannerAdWrapper(adObject, viewContainer, context);
    }


    @Override
    public void load(Object adObject) {
        super.load(adObject);
    }


    public final void loadAdapter() {
        adapter = (MapExpression) AdapterManager.defaultInstance().getAdapter(AdSdk.ADCOLONY, AdFormat.BANNER);

    }

}
