/*
 * Verifies Vungle banners by starting WebView extraction when an ad loads. The constructor builds
 * a flow manager with no activity names and a no-op callback, loads the banner config, then
 * initializes the ad. For a BannerAd, extraction first targets its banner view and, if that yields
 * no WebView, falls back to the ad object itself; other ads are extracted directly.
 */
package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.ads.BannerAd;

import java.util.Collections;

import kotlin.Unit;

public class VungleBannerAdapter2 extends BaseAdController {

	/**
	 * Banner config read by dispatchAdLoaded and fetched again by clearListener.
	 */
	public BannerConfig4 adConfig;

	public VungleBannerAdapter2(@NonNull AdNetworkParams factoryContext) {
		super(factoryContext, new AdFlowManager(
			new FeaturesParams(
				factoryContext.getEventBus(),
				factoryContext.getScope(),
				AdSdk.VUNGLE,
				Collections.EMPTY_LIST,
				AdFormat.BANNER,
				factoryContext.getAdInfo().getMediationSdk(),
				factoryContext.getAdInfo().getAdUnitId(),
				new NoOpCallback(),
				null
			)
		), true);
		// Must come before any onAdLoaded, since dispatchAdLoaded reads adConfig.
		loadConfig();
		initAd(factoryContext.getAdView(), factoryContext.getAdInfo(), null, null);
	}

	@Override
	public void initAdInstance(Object boundObject, AdInfo2 requestConfig) {
		adController = new BannerAdHandler(
			boundObject,
			null,
			requestConfig,
			AdFormat.BANNER,
			new MediatedAdData(AdFormat.BANNER),
			getEventBus()
		);
	}

	@Override
	public void load(@Nullable Object host) {
		super.load(host);
	}

	@Override
	public void onAdLoaded(Object ad) {
		super.onAdLoaded(ad);
		Object bannerViewObject = extractBannerView(ad);
		if (bannerViewObject != null) {
			dispatchAdLoaded(bannerViewObject, (webView) -> handleWebView(ad, webView));
		} else {
			dispatchAdLoaded(ad, null);
		}
	}

	@Nullable
	public final Object extractBannerView(Object ad) {
		// Both classes are checked before the instanceof test, which would fail with
		// NoClassDefFoundError if the Vungle SDK classes were absent.
		if (ClassUtils.isClassAvailable("com.vungle.ads.BannerAd") &&
			ClassUtils.isClassAvailable("com.vungle.ads.BannerView")) {
			if (ad instanceof BannerAd bannerAd) {
				return bannerAd.getBannerView();
			}
		}
		return null;
	}

	public final void dispatchAdLoaded(Object target, @Nullable WebViewCallback callback) {
		// Read from the current banner config on every dispatch.
		int interval = adConfig.getWv().getMd();
		getWebViewExtractor().startExtraction(
			new AdEvent(
				getNetworkParams().getScope(),
				AdObjectType.VUNGLE_BANNER_WEBVIEW,
				target,
				interval,
				verifier,
				VungleBannerAdapter2.class,
				"onAdLoaded",
				callback == null ? null : callback::onResult
			)
		);
	}

	@FunctionalInterface
	public interface WebViewCallback {
		Unit onResult(@Nullable WebView webView);
	}

	// Falls back to extracting from the ad itself when the banner view yields no WebView
	private Unit handleWebView(Object webViewObject, @Nullable WebView webView) {
		if (webView == null) {
			dispatchAdLoaded(webViewObject, null);
		}
		return Unit.INSTANCE;
		
	}

	public final void loadConfig() {
		adConfig = (BannerConfig4) AdapterManager.defaultInstance().getAdapter(
			AdSdk.VUNGLE,
			AdFormat.BANNER
		);
	}

	@Override
	public void clearListener() {
		// Fetches adConfig again from the manager rather than clearing anything.
		loadConfig();
	}
}
