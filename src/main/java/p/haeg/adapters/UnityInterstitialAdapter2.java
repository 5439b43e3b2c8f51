/*
 * Drives verification of a Unity interstitial. The constructor hands the superclass a flow manager
 * built by static helpers, because instance members are unavailable before super returns, and then
 * initializes the ad. On load it looks for Unity's current WebView. If one exists, the verifier is
 * bound to it and webViewReady is set; otherwise the ad is reported as validated on display, and
 * display tracking later extracts a WebView from the shown activity. Both expiry and the pre-show
 * step tell Unity's show module that the placement completed before the superclass continues.
 */
package p.haeg.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowModule;
import com.unity3d.services.core.webview.WebView;
import com.unity3d.services.core.webview.WebViewApp;

import java.util.concurrent.atomic.AtomicBoolean;

public class UnityInterstitialAdapter2 extends BaseAdController {

    public UnityInterstitialAdapter2(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, createAdObject(adNetworkParams), false);
        // displayHandler is a field initializer, which runs after super returns and before this
        // line, so it is already non-null here.
        initAd(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null, displayHandler);
    }

    @Override
    public void onAdLoaded(Object view){

        super.onAdLoaded(view);
        try {
            if (ClassUtils.isClassAvailable(WEB_VIEW_APP)) {
                final WebViewApp webViewApp = WebViewApp.getCurrentApp();

                if (webViewApp != null) {
                    WebView webView = webViewApp.getWebView();

                    // A WebViewApp without a WebView is reported the same way as having no
                    // WebViewApp at all, but the verifier is still bound to the null view.
                    if (webView == null) {
                        reportValidatedOnDisplay();
                    } else {
                        webViewReady.set(true);
                    }

                    verifier.bindView(webView);
                    // Returning here skips the fallback report below, which is reached only when
                    // the class is unavailable or there is no current app.
                    return;
                }
            }
            reportValidatedOnDisplay();
            verifier.bindView((android.webkit.WebView) null);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }



    @Override
    public void initAdInstance(Object view, AdInfo2 adInfo2) {

        try {
            // If the ad object is not a BaseAdAdapter3, this cast throws; the exception is logged
            // and adController is not replaced.
            final BaseAdAdapter3 animalHolder = (BaseAdAdapter3) getAdNetworkParams().getAdObject();
            adController = new UnityInterstitialAdWrapper(view, getAdExtraList(), adInfo2, animalHolder, getEventBus(), getAdNetworkParams().isReady());
            sendPlayerData(animalHolder);

        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    @Override
    public kotlin.Unit onExpiry(Long playerTime) {

        notifyShowComplete();
        return super.onExpiry(playerTime);
    }


    @Override
    public void onBeforeShow() {

        notifyShowComplete();
        super.onBeforeShow();
    }

    @Override
    public void clearListener() {

        adController.reset();
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity displayedActivity) {

        super.onActivityDisplayed(displayedActivity);
        if (displayedActivity != null) {
            // Display tracking is only needed when no WebView was found on load. The flag is
            // cleared here, so a later display without a fresh load goes through trackDisplay.
            // The player-data event is posted for every non-null activity.
            if (!webViewReady.getAndSet(false)) {
                trackDisplay(displayedActivity);
            }
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, displayedActivity);
        }
    }

    @Override
    public void onAfterShow() {
        super.onAfterShow();
    }

    @Override
    public void show() {

        super.show();
    }

    public final void reportValidatedOnDisplay() {

        AdNetworkParams params = getAdNetworkParams();
        if (params != null) {
            ImpressionTracker callbacks = params.getCallbacks();
            if (callbacks != null) {
                // Reported only when both the params and their callbacks are non-null; otherwise
                // nothing happens.
                callbacks.onAdNotVerified(params.getAdView(), AdFormat.INTERSTITIAL, AdSdk.UNITY, params.getMediatorExtraData().getAdUnitId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, params.getListener());
            }
        }
    }

    // Tells Unity's show module that the current placement finished showing.
    public final void notifyShowComplete() {

        if (ClassUtils.isClassAvailable(UNITY_SO_SHOW)) {
            // Runs only when the ShowModule class name passes the availability check, so builds
            // without that Unity class skip the call.
            ShowModule.getInstance().onUnityAdsShowComplete(getAdNetworkParams().getMediatorExtraData().getPlacementId(), UnityAds.UnityAdsShowCompletionState.COMPLETED);
        }
    }

    public final void sendPlayerData(BaseAdAdapter3<Object> holder) {

        try {
            // Only AdResponse2 holders carry HTML; their URL-decoded HTML becomes the tag of
            // displayHandler, and any other holder leaves the tag unchanged.
            if (holder != null && holder instanceof AdResponse2) {
                AdResponse2 adResponse2 = (AdResponse2) holder;
                displayHandler.setTag(adResponse2.getUrlDecodedHtml());
            }
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Set by onAdLoaded when a WebView was found, then read and cleared by onActivityDisplayed.
     */
    public final AtomicBoolean webViewReady = new AtomicBoolean(false);

    public final void trackDisplay(Activity activityRef) {

        // Extraction runs in the params' scope against the displayed activity and feeds the same
        // verifier that onAdLoaded binds.
        getWebViewExtractor().startExtraction(new AdEvent(getAdNetworkParams().getScope(), AdObjectType.UNCACHEABLE, activityRef, 0, verifier, UnityInterstitialAdapter2.class, "onAdDisplayed", null));
    }

    public static AdFlowManager createAdObject(AdNetworkParams interstitialParams) {

        // The two Unity class names are passed as the view identifier list, together with the
        // mediator SDK, the ad unit id and the player parameters.
        final FeaturesParams featuresParams = new FeaturesParams(interstitialParams.getEventBus(), interstitialParams.getScope(),
                AdSdk.UNITY, JsonUtilsKt.toList(INTERSTITIAL_ACTIVITY_ID, FULL_SCREEN_VIEW_ID),
                AdFormat.INTERSTITIAL, interstitialParams.getMediatorExtraData().getMediationSdk(),
                interstitialParams.getMediatorExtraData().getAdUnitId(), createPlayerParams(interstitialParams), null);

        return new AdFlowManager(featuresParams);
    }

    public static AdListener4 createPlayerParams(AdNetworkParams params) {

        // Player parameters are fixed to UNITY, INTERSTITIAL, MRAID data and UNCACHEABLE objects.
        // They use the default dispatcher plus the main one and are wrapped in a
        // VideoPlayerMuteController.
        return new VideoPlayerMuteController(new PlayerParams(AdSdk.UNITY, AdFormat.INTERSTITIAL, AdDataType.MRAID,
                                                                      params.getScope(), AdObjectType.UNCACHEABLE,
                                                                      kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.Dispatchers.getMain(), null, PlayerConfigOwner.AD, null));
    }


    private static final String INTERSTITIAL_ACTIVITY_ID = "com.unity3d.services.ads.adunit.AdUnitActivity";
    private static final String FULL_SCREEN_VIEW_ID = "com.unity3d.ads.adplayer.FullScreenWebViewDisplay";
    public final TagDataEnricher displayHandler = new TagDataEnricher(kotlinx.coroutines.Dispatchers.getDefault());
    private static final String UNITY_SO_SHOW = "com.unity3d.services.ads.operation.show.ShowModule";
    private static final String WEB_VIEW_APP = "com.unity3d.services.core.webview.WebViewApp";
}
