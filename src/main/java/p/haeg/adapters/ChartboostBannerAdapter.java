/*
 * Connects a Chartboost banner to the BaseAdController flow. The constructor keeps a weak
 * reference to the ad view, loads the banner config and calls initAd with a LocalFileUrlEnricher.
 * On display it starts WebView extraction through the shared extractor. The field id used for
 * extraction is resolved from the banner config for the controller's mediation SDK. If display
 * passes no ad object, the stored ad view is used instead. release clears the weak reference, and
 * reset only reloads the config.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class ChartboostBannerAdapter extends BaseAdController {
    /**
     * Held weakly so that the adapter does not keep the ad view alive. It can therefore read null
     * by the time the ad is displayed.
     */
    public final WeakReference<Object> contextRef;
    public AdNetworkBannerConfig bannerConfig;

    public ChartboostBannerAdapter(@NonNull AdNetworkParams networkParams) {
        super(networkParams, createDetails(networkParams), false, false);
        this.contextRef = new WeakReference<>(networkParams.getAdView());
        loadBannerConfig();
        initAd(networkParams.getAdView(), networkParams.getMediatorExtraData(), null, new LocalFileUrlEnricher());
    }

    public static AdFlowManager createDetails(AdNetworkParams data) {
        return new AdFlowManager(new FeaturesParams(
                data.getEventBus(),
                data.getScope(),
                AdSdk.CHARTBOOST,
                Collections.emptyList(),
                AdFormat.BANNER,
                data.getMediatorExtraData().getMediationSdk(),
                data.getMediatorExtraData().getAdUnitId(),
                new NoOpCallback(),
                null

        ));
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
    }

    /**
     * The id is looked up on each call from bannerConfig and the controller's SDK type, so
     * initAdInstance must have run first.
     */
    public final void trackDisplay(Object adObject) {
        // The verifier and scope are read from the base controller at call time. The extraction is
        // tagged with this class and "onAdDisplayed" as its source.
        getWebViewExtractor().startExtraction(new AdEvent(
                getNetworkParams().getScope(),
                AdObjectType.CHARTBOOST_BANNER_WEBVIEW,
                adObject,
                this.bannerConfig.getWebViewConfig().getActualMd(super.adController.getMediatorSdk(), AdFormat.BANNER).intValue(),
                super.verifier,
                ChartboostBannerAdapter.class,
                "onAdDisplayed",
                null));
    }

    @Override
    public void reset() {
        // Only the config field is refreshed. An existing ChartboostBanner keeps the config object
        // it was built with.
        this.loadBannerConfig();
    }

    @Override
    public void initAdInstance(Object adObject, @NonNull AdInfo2 config) {
        // The controller receives bannerConfig as it stands at this moment, so loadBannerConfig
        // must already have run.
        adController = new ChartboostBanner(adObject, config, bannerConfig);
    }

    @Override
    public void onAdDisplayed(Object adObject) {
        super.onAdDisplayed(adObject);
        // If the ad object is null, the weakly held ad view is used. That view can also be null
        // once it has been collected.
        this.trackDisplay(adObject == null ? this.contextRef.get() : adObject);
    }

    @Override
    public void release() {
        // The base release runs first, and then the view reference is dropped.
        super.release();
        if (this.contextRef != null) {
            this.contextRef.clear();
        }
    }

    public final void loadBannerConfig() {
        this.bannerConfig = (AdNetworkBannerConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.CHARTBOOST, AdFormat.BANNER);
    }
}
