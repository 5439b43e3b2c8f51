package p.haeg.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.LoadWhileShowSupportState;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

/**
 * {@link BaseAdapter2} implementation for IronSource interstitial wrappers.
 */
public class InterstitialIronSourceAdapter extends BaseAdapter2 {

    /** Serialized config for IronSource JSON-backed interstitials. */
    public IronSourceAdapterConfig interstitialConfig;

    /**
     * Creates an IronSource interstitial adapter.
     *
     * @param params Ad network parameters.
     */
    public InterstitialIronSourceAdapter(@NonNull AdNetworkParams params) {
        // initConfig runs before handleAdData, so interstitialConfig is loaded before the ad
        // adapter is set up. Until then, trackDisplay returns without dispatching.
        super(params, createFlowManager(params), false);
        initConfig();
        handleAdData(params.getAdView(), params.getMediatorExtraData(), null);
    }

    /**
     * Creates the flow manager used by this adapter.
     *
     * @param params Ad network parameters.
     * @return Configured flow manager.
     */
    public static AdFlowManager createFlowManager(AdNetworkParams params) {
        // The network SDK is fixed to IRONSOURCE and the format to INTERSTITIAL. The mediating SDK
        // and ad unit come from the mediator extra data.
        return new AdFlowManager(new FeaturesParams(
                params.getEventBus(),
                params.getScope(),
                AdSdk.IRONSOURCE,
                AdSdkResolver.INSTANCE.getCustomActivities(),
                AdFormat.INTERSTITIAL,
                params.getMediatorExtraData().getSdk(),
                params.getMediatorExtraData().getAdUnitId(),
                new NoOpCallback(),
                null
        ));
    }

    /**
     * Called when an activity is displayed.
     */
    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // Display tracking runs after the base handling and does nothing for a null activity.
        trackDisplay(activity);
    }

    /**
     * Creates the wrapped IronSource ad wrapper.
     */
    @Override
    public void applyAdInfo(Object ad, AdInfo2 adInfo) {
        // A failure while building the wrapper is only logged, and adInstance keeps whatever value
        // it had before.
        try {
            adInstance = new IronSourceAd(ad, getAdExtraList(), adInfo, (BaseAdAdapter3) getNetworkParams().getAdObject(), getEventDispatcher(), getNetworkParams().isReady());
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public JSONObject parseAdData(@NonNull Object ignored) {
        // The holder's data must be a JSONObject; any other non-null type throws
        // ClassCastException here.
        AdHolder handler = adInstance.getAdHolder();
        if (handler != null) {
            Object data = handler.getData();
            if (data != null) {
                return (JSONObject) data;
            }
        }
        return null;
    }

    /**
     * Not provided for IronSource interstitials.
     */
    @Nullable
    @Override
    public Object toAdObject(@Nullable Object adObject) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public Object extractAdObject(@Nullable Object adObject, @Nullable String adUnitId) {
        // This reads the holder from the network params, not from adInstance, and ignores both
        // arguments.
        AdHolder handler = getNetworkParams().getAdObject();
        if (handler != null) {
            return handler.getData();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void trackImpression(@Nullable Object ignored) {
        // Impressions are reported through the generic displayed callback, and the argument is
        // passed through unchanged.
        onAdDisplayed(ignored);
    }


    /**
     * Dispatches the IronSource display event for the wrapped JSON-backed object.
     */
    public final void trackDisplay(Object object) {
        // Nothing is dispatched for a null object or before initConfig has loaded the config.
        if (object == null || interstitialConfig == null) {
            return;
        }

        // The event names this class and "onAdDisplayed" as its source and carries the JSON
        // metadata from the IronSource config.
        getWebViewExtractor().startExtraction(new AdEvent(
                getNetworkParams().getScope(),
                AdObjectType.IRONSOURCE_INTERSTITIAL_JSON_WEBVIEW,
                object,
                interstitialConfig.getDepthConfig().getJsonMD(),
                eventDispatcher2,
                InterstitialIronSourceAdapter.class,
                "onAdDisplayed",
                null
        ));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAfterShow() {
        super.onAfterShow();
        // The cleanup below uses AbstractAdapter and LoadWhileShowSupportState directly. It
        // therefore runs only when both classes exist at runtime; otherwise only the base cleanup
        // happens.
        if (ClassUtils.isAvailable("com.ironsource.mediationsdk.AbstractAdapter") &&
                ClassUtils.isAvailable("com.ironsource.mediationsdk.LoadWhileShowSupportState")) {

            if (BaseAdHolder.Companion.getSharedParams() != null) {
                // The key is "IronSource_" plus the instance name, e.g. "abc" gives
                // "IronSource_abc". The same key is removed from the adapter's demand-source map
                // below.
                BaseAdHolder.Companion.getSharedParams().remove("IronSource_" + getNetworkParams().getMediatorExtraData().getInstanceName());
            }

            IronSourceReflector reflector = IronSourceReflector.getInstance();
            // If no IronSource adapter wrapper is found in the reflector stats, the rest of the
            // cleanup is skipped.
            AdapterWrapper adapterWrapper = ReflectionUtils.findAdapterWrapper(reflector.getStats(), "IronSource", 4);
            if (adapterWrapper != null) {
                if (adapterWrapper.getValue() != null) {
                    // Reads the adapter's private mDemandSourceToISAd map by reflection so this
                    // placement's entry can be removed.
                    Map<String, Object> demandSourceToISAdList = (Map<String, Object>) ReflectionUtils2.
                            getField(adapterWrapper.getValue(), "mDemandSourceToISAd", 0, Map.class);
                    demandSourceToISAdList.remove("IronSource_" + getNetworkParams().getMediatorExtraData().getInstanceName());

                    try {
                        // Sets the private banner load-while-show field on AbstractAdapter to
                        // NONE. A missing or inaccessible field is only logged.
                        Field mBannerLoadWhileShowSupportState = AbstractAdapter.class.getDeclaredField("mBannerLoadWhileShowSupportState");
                        mBannerLoadWhileShowSupportState.setAccessible(true);
                        mBannerLoadWhileShowSupportState.set(adapterWrapper.getValue(), LoadWhileShowSupportState.NONE);

                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        SdkLogger.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Loads IronSource-specific adapter configuration from the config manager.
     */
    public final void initConfig() {
        // The cast expects IronSourceAdapterConfig for IRONSOURCE and INTERSTITIAL; any other type
        // throws ClassCastException.
        interstitialConfig = (IronSourceAdapterConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
    }

}
