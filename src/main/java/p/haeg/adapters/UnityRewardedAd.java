/*
 * Controls a Unity rewarded ad shown through a mediator. The constructor builds a flow manager
 * that watches two Unity activity classes and uses a player mute controller as its data source. It
 * then loads the rewarded adapter and starts the ad with a tag enricher on the default dispatcher.
 * initAdInstance() feeds the ad's decoded HTML to the enricher and wraps the ad in a rewarded
 * wrapper. On display the activity is published and a webview extraction starts. Before show and
 * on expiry, show completion is reported to Unity's ShowModule.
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

import kotlin.Unit;

public class UnityRewardedAd extends BaseAdController {
  public final TagDataEnricher dispatcher;
  public UnityRewardedAdapter2 adapter;


  public UnityRewardedAd(@NonNull AdNetworkParams networkParams) {
    // The holder is built by a static method because it runs inside the super(...) arguments,
    // before any field exists.
    super(networkParams, createAdHolder(networkParams), false);
    dispatcher = new TagDataEnricher(kotlinx.coroutines.Dispatchers.getDefault());
    // The dispatcher and the adapter are set before initAd, which receives the dispatcher.
    loadAdapter();
    initAd(networkParams.getAdView(), networkParams.getMediatorExtraData(), AdType.REWARDED_AD_HTML, dispatcher);
  }

  public static AdFlowManager createAdHolder(AdNetworkParams networkParams) {
    return new AdFlowManager(new FeaturesParams(
        networkParams.getEventBus(), networkParams.getScope(),
        AdSdk.UNITY,
        JsonUtilsKt.toList("com.unity3d.services.ads.adunit.AdUnitActivity", "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"),
        AdFormat.REWARDED,
        networkParams.getMediatorExtraData().getMediationSdk(),
        networkParams.getMediatorExtraData().getAdUnitId(),
        createDataSource(networkParams), null
    ));
  }

  public static AdListener4 createDataSource(AdNetworkParams networkParams) {
    return new VideoPlayerMuteController(new PlayerParams(AdSdk.UNITY, AdFormat.REWARDED, AdDataType.MRAID, networkParams.getScope(), AdObjectType.UNCACHEABLE,
        kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.Dispatchers.getMain(), null, PlayerConfigOwner.AD, null));
  }

  @Override
  public void initAdInstance(Object adObject, AdInfo2 adInfo) {
    BaseAdAdapter3<Object> baseAd;
    try {
      baseAd = (BaseAdAdapter3<Object>) getNetworkParams().getAdObject();
      trackPlayerData(baseAd);
    } catch (Exception e) {
      // If the ad object is not a BaseAdAdapter3, the cast fails, the error is logged and the
      // existing controller is kept.
      SdkLogger.logException(e);
      return;
    }
    adController = new RewardedAdWrapper3(adObject, getAdExtraList(), adInfo, getEventBus(), baseAd, getNetworkParams().isReady());
  }

  public final void trackPlayerData(BaseAdAdapter3<Object> ad) {
    try {
      // Only AdResponse2 ads supply the HTML tag. Any other ad leaves the enricher untouched.
      if (ad instanceof AdResponse2) {
        AdResponse2 response = (AdResponse2) ad;
        dispatcher.setTag(response.getUrlDecodedHtml());
      }
    } catch (Exception e) {
      SdkLogger.logException(e);
    }
  }



  @Override
  public Unit onExpiry(Long timeout) {
    // Completion is reported before the base expiry handling runs.
    completeShow();
    return super.onExpiry(timeout);
  }

  @Override
  public void onBeforeShow() {
    completeShow();
    super.onBeforeShow();
  }

  public final void completeShow() {
    // The class check keeps this call from running when the Unity ShowModule class is absent.
    if (ClassAvailability.isClassPresent("com.unity3d.services.ads.operation.show.ShowModule")) {
      ShowModule.getInstance().onUnityAdsShowComplete(getNetworkParams().getMediatorExtraData().getPlacementId(), UnityAds.UnityAdsShowCompletionState.COMPLETED);
    }
  }
  @Override
  public void clearListener() {
    // The adapter is reloaded before the controller is reset.
    loadAdapter();
    adController.reset();
  }


  @Override
  public void onAdLoaded(Object adObject) {
    super.onAdLoaded(adObject);
    // The not-verified report goes out only when callbacks are present, with the reason that
    // validation happens on display.
    if (getNetworkParams().getCallbacks() != null) {
      getNetworkParams().getCallbacks().onAdNotVerified(getNetworkParams().getMediatorExtraData().getPlacementId(), AdFormat.REWARDED, AdSdk.UNITY, getNetworkParams().getMediatorExtraData().getAdUnitId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getNetworkParams().getListener());
    }
  }


  @Override
  public void onActivityDisplayed(@Nullable Activity activity) {
    super.onActivityDisplayed(activity);
    // A null activity skips both publishing and extraction.
    if (activity != null) {
      getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity);
      reportDisplayed(activity);
    }
  }

  public final void reportDisplayed(Activity activity) {
    getWebViewExtractor().startExtraction(
        new AdEvent(
            getNetworkParams().getScope(),
            AdObjectType.UNITY_REWARDED_WEBVIEW,
            activity,
            adapter.getWvConfig().getActualMd(adController.getMediatorSdk(), AdFormat.REWARDED).intValue(),
            verifier,
            UnityRewardedAd.class,
            "onAdDisplayed",
            null
        )
    );
  }

  public final void loadAdapter() {
    adapter = (UnityRewardedAdapter2) AdapterManager.defaultInstance().getAdapter(AdSdk.UNITY, AdFormat.REWARDED);
  }
}
