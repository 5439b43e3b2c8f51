package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdNetworkFactory2 : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        // Loaded params get a native JSON-typed adapter. All others get NonBannerAdapter.
        val adapter = if (adNetworkParams.isLoaded) {
            GamNativeAdapter(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                AdFormat.BANNER,
                AdObjectTypeProvider(AdObjectType.ADMOB_NATIVE_JSON)
            )
        } else {
            NonBannerAdapter(adNetworkParams.mediatorExtraData.mediatorSdk)
        }
        adNetworkParams.adObject = adapter
        // The ad view is held weakly, so the adapter does not keep it alive.
        adapter.setAdRef(WeakReference(adNetworkParams.adView))

        // The wrapper follows the adapter's data type, not isLoaded directly.
        return when (adapter.getDataType()) {
            AdDataType.JSON -> AdMobBannerAdapter(adNetworkParams)
            else -> AlteFenViewModel(adNetworkParams)
        }
    }
}
