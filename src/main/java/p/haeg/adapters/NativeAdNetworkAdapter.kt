/*
 * Builds the native-ad view model for Vungle natives and resolves the native object by mediator.
 * Under MAX, getAdObject stores the MAX bid response in boundObject and sets isReady; under GAM or
 * ADMOB it clears both. createViewModel reads those fields. When isReady is set it picks a markup
 * parser bound to the bid response, and otherwise mediated ad data bound to the ad view. Mediators
 * other than these get the ad view back unchanged.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class NativeAdNetworkAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createAdAdapter(): Nothing? {
        return null
    }

    override fun createViewModel(): AdapterPair {

        // Weak references let the bid response or view be collected while the adapter still holds
        // them.
        val uas: BaseAdAdapter3<*> = if (adNetworkParams.isReady) {
            AdMarkupParser3(AdFormat.NATIVE).apply { this.setAdRef(WeakReference(adNetworkParams.boundObject)) }
        } else {
            MediatedAdData(AdFormat.NATIVE).apply { this.setAdRef(WeakReference(adNetworkParams.adView)) }
        }

        // The pair joins a NativeAdDataExtractor with a VungleAd that carries the resolved native
        // object, the chosen adapter and the event bus.
        return AdapterPair(NativeAdDataExtractor(),
            VungleAd(requireAdObject(), null, adNetworkParams.mediatorExtraData, AdFormat.NATIVE, uas, adNetworkParams.eventBus))
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {

            AdSdk.MAX -> {

                val maxBidResponse = MaxAdHelper.getBidResponse(adNetworkParams.adView)

                // No bid response means a mediated load, so isReady is false and nothing is bound.
                if (maxBidResponse == null) {
                    adNetworkParams.isReady = false
                    adNetworkParams.boundObject = null
                } else {
                    adNetworkParams.isReady = true
                    adNetworkParams.boundObject = maxBidResponse
                }
                // Both MAX outcomes still resolve the Vungle native object from the ad view.
                AdObjectResolver2.resolve(adNetworkParams.adView, AdFormat.NATIVE, AdObjectType.VUNGLE_NATIVE_OBJECT)
            }

            AdSdk.GAM, AdSdk.ADMOB -> {
                // Reset so that a response left by an earlier MAX lookup is not reused.
                adNetworkParams.isReady = false
                adNetworkParams.boundObject = null
                AdObjectResolver2.resolve(adNetworkParams.adView, AdFormat.NATIVE, AdObjectType.VUNGLE_NATIVE_OBJECT)
            }

            else -> {
                adNetworkParams.adView
            }
        }
    }

}
