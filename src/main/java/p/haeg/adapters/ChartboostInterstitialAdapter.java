/*
 * Verifies Chartboost interstitials by configuring a flow manager with Chartboost activity class
 * names and a media player tracker, then starting WebView JSON extraction when the ad loads and
 * again when it is displayed. When an activity is displayed, a SurfaceView found in it is
 * published as player data. Ad data is read from an ad holder and parsed as a JSON object.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class ChartboostInterstitialAdapter extends BaseAdapter2 {

	/**
	 * Interstitial config fetched by initConfig; dispatchEvent reads its JSON metadata setting, so
	 * it must be set before any event arrives.
	 */
	public InterstitialConfig8 interstitialConfig;

	public ChartboostInterstitialAdapter(@NonNull AdNetworkParams params) {
		super(params, createAdData(params), false);
		// initConfig runs before handleAdData because dispatchEvent reads interstitialConfig.
		initConfig();
		handleAdData(params.getAdView(), params.getAdInfo(), null);
	}

	/**
	 * Static because it runs inside the super call, before any instance field exists.
	 */
	public static AdFlowManager createAdData(AdNetworkParams params) {
		return new AdFlowManager(
			new FeaturesParams(
				params.getEventBus(),
				params.getScope(),
				AdSdk.CHARTBOOST,
				JsonUtilsKt.toList(
					"com.chartboost.sdk.view.CBImpressionActivity",
					"com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity"
				),
				AdFormat.INTERSTITIAL,
				params.getAdInfo().getMediationSdk(),
				params.getAdInfo().getAdUnitId(),
				createPlayerConfig(params),
				null
			)
		);
	}

	public static AdListener4 createPlayerConfig(AdNetworkParams params) {
		PlayerParams playerParams = new PlayerParams(
			AdSdk.CHARTBOOST,
			AdFormat.INTERSTITIAL,
			AdDataType.JSON,
			params.getScope(),
			AdObjectType.CHARTBOOST_INTERSTITIAL_MEDIA_PLAYER,
			kotlinx.coroutines.Dispatchers.getDefault(),
			kotlinx.coroutines.Dispatchers.getMain(),
			null,
			PlayerConfigOwner.AD,
			null
		);
		// Player config for the Chartboost interstitial media player, with JSON data type and
		// default and main dispatchers.
		return new ExoPlayerMuteTracker(playerParams);
	}

	/**
	 * method names the callback that started extraction, "onAdLoaded" or "onAdDisplayed".
	 */
	public final void dispatchEvent(Object target, String method) {
		getWebViewExtractor().startExtraction(
			new AdEvent(
				getNetworkParams().getScope(),
				AdObjectType.CHARTBOOST_INTERSTITIAL_JSON_WEBVIEW,
				target,
				interstitialConfig.getMdConfig().getJsonMD(),
				eventDispatcher2,
				ChartboostInterstitialAdapter.class,
				method,
				null
			)
		);
	}

	@Override
	public void applyAdInfo(Object boundObject, AdInfo2 requestConfig) {
		try {
			// On failure the exception is logged and adInstance keeps its earlier value.
			adInstance = new InterstitialAdWrapper(
				boundObject,
				getAdExtraList(),
				requestConfig,
				AdType.INTERSTITIAL_AD_JSON, 
				(BaseAdAdapter3) getNetworkParams().getAdObject(),
				getEventBus()
			);
		} catch (Exception e) {
			SdkLogger.logException(e);
		}
	}

	@Override
	public void load(@Nullable Object host) {
		super.load(host);
		// Extraction for the displayed ad starts only after the parent load has run.
		dispatchEvent(host, "onAdDisplayed");
	}

	@Nullable
	@Override
	public Object toAdObject(@Nullable Object boundObject) {
		return null;
	}

	@Nullable
	@Override
	public JSONObject parseAdData(@NonNull Object boundObject) {
		// Null when there is no holder or no data; otherwise the data is cast to JSONObject, which
		// throws ClassCastException for any other type.
		AdHolder adData = adInstance.getAdHolder();
		if (adData == null) {
			return null;
		}
		Object data = adData.getData();
		if (data == null) {
			return null;
		}
		return (JSONObject) data;
	}

	@Nullable
	@Override
	public Object extractAdObject(@Nullable Object callback, @Nullable String methodName) {
		// Reads the holder from the network params and ignores callback and methodName.
		AdHolder<?> adData = getNetworkParams().getAdObject();
		if (adData != null) {
			return adData.getData();
		}
		return null;
	}

	@Override
	public void onAdLoaded(@Nullable Object ad) {
		super.onAdLoaded(ad);
		dispatchEvent(ad, "onAdLoaded");
	}

	@Override
	public void onActivityDisplayed(@Nullable Activity activity) {
		super.onActivityDisplayed(activity);
		// Searches the displayed activity for a SurfaceView; only a found view is published as
		// player data.
		View videoView = ViewFinder.findView(activity, new String[]{"android.view.SurfaceView"});
		if (videoView != null) {
			getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, videoView);
		}
	}

	public final void initConfig() {
		interstitialConfig = (InterstitialConfig8) AdapterManager.defaultInstance().getAdapter(
			AdSdk.CHARTBOOST,
			AdFormat.INTERSTITIAL
		);
	}
}
