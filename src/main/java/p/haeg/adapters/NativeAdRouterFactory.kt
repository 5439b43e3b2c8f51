/*
 * Picks a Facebook banner adapter from a holder chosen by load state. A loaded ad gets a
 * FacebookAdState for a banner keyed to the native JSON object type; otherwise it gets a
 * FacebookBannerData for the mediator. The holder is stored on the params and given the ad view
 * before its data type is read. JSON then selects FacebookBannerPlayerAdapter, and any other type
 * selects FacebookBannerAdapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class NativeAdRouterFactory : AdapterFactory3 {
    /**
     * @param adNetworkParams The parameters for the ad network.
     * @return The adapter matching the ad data type.
     */
    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val adHolder = if (adNetworkParams.isLoaded) {
            FacebookAdState(
                mediatorSdk = adNetworkParams.mediatorExtraData.getSdk(),
                adType = AdFormat.BANNER,
                adViewKey = AdObjectType.FACEBOOK_NATIVE_JSON
            )
        } else {
            FacebookBannerData(
                adNetworkParams.mediatorExtraData.mediatorSdk
            )
        }
        adNetworkParams.adObject = adHolder
        // The ad view is held through a WeakReference, so the holder does not keep it alive.
        adHolder.setAdRef(WeakReference(adNetworkParams.adView))
        return when (adHolder.getDataType()) {
            AdDataType.JSON -> FacebookBannerPlayerAdapter(adNetworkParams)
            else -> FacebookBannerAdapter(adNetworkParams)
        }
    }
}
