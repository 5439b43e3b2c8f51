/*
 * Builds the verified-ad wrapper for a GAM banner. It picks a loader by whether the ad is already
 * loaded: either a native-style adapter reading the GAM native JSON, or a banner loader driven by
 * the registered GAM banner config. The loader is stored on the params and given a weak reference
 * to the ad view. Its data type then chooses a JSON or an HTML banner adapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BannerAdapterFactory : AdapterFactory3 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val loader =
            if (adNetworkParams.isLoaded) {
                GamNativeAdapter(
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adFormat = AdFormat.BANNER,
                    reflectionIds = AdmobGamNativeAdReflectionIds(
                        AdObjectType.GAM_NATIVE_JSON,
                    ),
                )
            } else {
                // The cast below throws if the registered GAM banner adapter is missing or of
                // another type.
                val adapter = AdapterManager.defaultInstance().getAdapter(AdSdk.GAM, AdFormat.BANNER)
                GamBannerLoader(
                    config = adapter as GamBannerConfig,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adFormat = AdFormat.BANNER,
                    refId = AdObjectType.Y1
                )
            }

        adNetworkParams.setAdObject(loader)
        loader.setAdRef(WeakReference(adNetworkParams.adView))

        return when (loader.getDataType()) {
            AdDataType.JSON -> GamBannerAdapter(adNetworkParams)
            else -> HtmlBannerAdapter(adNetworkParams)
        }
    }
}
