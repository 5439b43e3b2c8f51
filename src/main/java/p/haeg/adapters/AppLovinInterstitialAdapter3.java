/*
 * Verifies AppLovin interstitials by building an AppLovinAdapter around the ad markup, watching
 * the network's fullscreen activities and binding the displayed WebView to the verifier. load
 * keeps the listener through a weak reference and wraps the current controller's ad holder in an
 * AppLovinAdController; reset releases both. When an activity is displayed, a WebView search
 * starts on that activity and on the listener, and a found player view is published. After the ad
 * is shown, the VAST tracker reports using the network details from the interstitial config.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class AppLovinInterstitialAdapter3 extends BaseAdController {
    public final VastTracker playerAdapter;
    public final ClickUrlEnricher urlEnricher;
    public InterstitialConfig adapter;
    public AppLovinAdController adObject;
    public WeakReference<Object> adRef;

    public AppLovinInterstitialAdapter3(@NonNull AdNetworkParams params) {
        // Callbacks are used only when the params have them; the flow manager is built from the
        // activity names and an MRAID audio-track player.
        super(params, createConfig(params), params.hasCallbacks());
        playerAdapter = new VastTracker(params.getMediatorExtraData().getAdSdkType());
        urlEnricher = new ClickUrlEnricher();
        loadAdapter();
        initAd(params.getAdView(), params.getMediatorExtraData(), null, urlEnricher);
    }

    public static AdFlowManager createConfig(AdNetworkParams params) {
        return new AdFlowManager(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.APPLOVIN, getActivityNames(), AdFormat.INTERSTITIAL, params.getMediatorExtraData().getAdSdkType(),
                params.getMediatorExtraData().getPlacementId(), createAudioPlayer(params), null));
    }

    @Override
    public void initAdInstance(Object adObject, AdInfo2 context) {
        // Without ad markup data in the network params, no controller is built and adController
        // keeps its previous value.
        AdMarkupData adMarkupData = (AdMarkupData) getNetworkParams().getAdObject();
        if (adMarkupData == null) {
            return;
        }
        AppLovinAdapter adapter = new AppLovinAdapter(adObject, getAdExtraList(), context, null, adMarkupData, getEventBus());
        // Hands the adapter's JSON payload to the click URL enricher that the constructor passed
        // to initAd.
        urlEnricher.setResponse(adapter.getJsonPayload());
        adController = adapter;
    }

    @Override
    public void load(@Nullable Object adObject) {
        // The wrapper is built before super.load from the current adapter's ad holder; a failure
        // there is only logged and leaves adObject as it was.
        createAdController(adRef = new WeakReference<>(adObject));
        super.load(adObject);
    }

    @Override
    public void reset() {
        // Besides the base reset, this drops the wrapper's references and clears the weak listener
        // reference.
        super.reset();
        releaseAdObject();
        if (adRef != null) {
            adRef.clear();
            adRef = null;
        }
    }

    public final void createAdController(WeakReference<Object> listener) {
        try {
            // adController must be set and its ad holder must be a BaseAdAdapter3; otherwise the
            // exception is logged and no wrapper is made.
            adObject = new AppLovinAdController(getEventBus(), listener, AdFormat.INTERSTITIAL, AdObjectType.APPLOVIN_INTERSTITIAL_OBJECT, (BaseAdAdapter3) adController.getAdHolder());
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    public final void loadAdapter() {
        adapter = (InterstitialConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }

    public final void releaseAdObject() {
        if (adObject != null) {
            adObject.clearReferences();
            adObject = null;
        }
    }

    @Override
    public void clearListener() {
        loadAdapter();
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        notifyActivity(activity);

    }

    public final void notifyActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        notifyDisplayed(activity);
        // Looks for the player view by the package keys of the MRAID player config and publishes
        // any match as player data.
        View interstitialView = ViewFinder.findView(activity, adapter.getPlayerConfig(AdDataType.MRAID).getPlayerViewPackageKeys().toArray(new String[0]));
        if (interstitialView != null) {
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, interstitialView);
        }
        // The search also runs on the listener from the last load, as long as that listener is
        // still reachable.
        if (adRef != null) {
            Object leaf = adRef.get();
            if (leaf != null) {
                notifyDisplayed(leaf);
            }
        }
    }

    @Override
    public void onAdLoaded(Object listener) {
        super.onAdLoaded(listener);
        adController.onAdLoaded(listener);
        // When callbacks are set, this reports the ad as not verified, with reason
        // AD_VALIDATED_ON_DISPLAY, passing the mediator's weak ad object and ad unit id.
        if (getNetworkParams().getCallbacks() != null) {
            getNetworkParams().getCallbacks().onAdNotVerified(getNetworkParams().getMediatorExtraData().getWeakObject(), AdFormat.INTERSTITIAL, AdSdk.APPLOVIN, getNetworkParams().getMediatorExtraData().getAdUnitId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getNetworkParams().getListener());
        }
    }

    @Override
    public void onAfterShow() {
        playerAdapter.track(adapter.getAdNetworkDetails(), getNetworkParams().getMediatorExtraData());
    }

    public static AdListener4 createAudioPlayer(AdNetworkParams params) {
        return new AudioTrackPlayerAdapter(new PlayerParams(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL, AdDataType.MRAID,
                params.getScope(), AdObjectType.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK,
                kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.Dispatchers.getMain(), AdObjectType.APPLOVIN_INTERSTITIAL_MRAID_AUDIO_TRACK.toString(), PlayerConfigOwner.AD, null));
    }

    public static List<String> getActivityNames() {
        // These fullscreen activity class names go to the features params; a new list is built on
        // every call.
        ArrayList<String> list = new ArrayList<>();
        list.add("com.applovin.adview.AppLovinFullscreenActivity");
        list.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        list.add("com.applovin.sdk.AppLovinWebViewActivity");
        return list;
    }

    // Schedules a search for the interstitial WebView inside the given object
    public final void notifyDisplayed(Object context) {
        // The search depth comes from the md config for the mediator SDK and the interstitial
        // format, and each WebView found goes to bindWebView.
        getWebViewExtractor().startExtraction(new AdEvent(getNetworkParams().getScope(), AdObjectType.APPLOVIN_INTERSTITIAL_WEBVIEW, context,
                adapter.getMdConfig().getActualMd(adController.getMediatorSdk(), AdFormat.INTERSTITIAL).intValue(), verifier,
                AppLovinInterstitialAdapter3.class, "onAdDisplayed", this::bindWebView));
    }

    /**
     * Returns Unit so that it can serve as the Kotlin function the extraction event takes.
     */
    private Unit bindWebView(WebView view) {
        verifier.bindView(view);
        return Unit.INSTANCE;
    }
}
