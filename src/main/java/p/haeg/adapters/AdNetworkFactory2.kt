/*
 * Builds the verified-ad wrapper for an AdMob banner. It creates a reflection adapter chosen by
 * isLoaded, stores it on the params, points it at the ad view, then picks the wrapper class by the
 * data type that adapter reports.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdNetworkFactory2 : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        // Loaded params get a native JSON-typed adapter. All others get the banner loader on the AdMob banner config.
        val adapter = if (adNetworkParams.isLoaded) {
            GamNativeAdapter(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                AdFormat.BANNER,
                AdmobGamNativeAdReflectionIds(AdObjectType.ADMOB_NATIVE_JSON)
            )
        } else {
            GamBannerLoader(
                AdapterManager.defaultInstance().getAdapter(AdSdk.ADMOB, AdFormat.BANNER) as? AdConfigBase3,
                adNetworkParams.mediatorExtraData.mediatorSdk, AdFormat.BANNER, AdObjectType.ADMOB_BANNER_CID
            )
        }
        adNetworkParams.adObject = adapter
        // A weak reference keeps the adapter from holding the ad view alive.
        adapter.setAdRef(WeakReference(adNetworkParams.adView))

        // Only the JSON data type gets AdMobBannerAdapter; every other type gets
        // AdMobBannerAdapter3.
        return when (adapter.getDataType()) {
            AdDataType.JSON -> AdMobBannerAdapter(adNetworkParams)
            else -> AdMobBannerAdapter3(adNetworkParams)
        }
    }
}
