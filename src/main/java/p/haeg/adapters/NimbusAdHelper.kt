/*
 * Finds a Nimbus ad view inside a view tree and fetches a Nimbus bid response from in-app bidding.
 * The overloads reduce ad info or network parameters to bidding, ad format and ad unit id.
 */
package p.haeg.adapters

import android.view.View
import android.view.ViewGroup
import com.adsbynimbus.request.NimbusResponse
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

object NimbusAdHelper {
    fun findNimbusAdView(view: View?): View? {
        return ViewFinder.findViewInGroup(view as? ViewGroup, arrayOf("com.adsbynimbus.render.NimbusAdView"))
    }

    /**
     * Returns null when adInfo is null, before bidding is consulted.
     */
    fun getResponse(
        inAppBidding: InAppBidding?,
        adInfo: AdInfo2?,
    ): NimbusResponse? = adInfo?.run { getResponse(inAppBidding, adFormat, adUnitId) }


    fun getResponse(adNetworkParams: AdNetworkParams?): NimbusResponse? =
        adNetworkParams?.run { getResponse(bidding, mediatorExtraData) }
    fun getResponse(inAppBidding: InAppBidding?, adFormat: AdFormat, mediationAdUnitId: String): NimbusResponse? {
        // The class check comes first, so the NimbusResponse type is only used when that class is
        // present. Missing bidding, no object, or an object of another type all give null.
        return if (ClassAvailability.hasClass("com.adsbynimbus.request.NimbusResponse")) {
            inAppBidding?.getNimbusObject(adFormat, mediationAdUnitId)?.let { nimbusObject ->
                if (nimbusObject is NimbusResponse) {
                    nimbusObject
                } else null
            }
        } else null
    }
}
