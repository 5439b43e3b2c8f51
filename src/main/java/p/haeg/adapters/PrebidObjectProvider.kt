/*
 * Supplies in-app bidding objects for Prebid only: the wrapped object is returned for every format
 * and ad unit id, while the Amazon and Nimbus lookups always return null.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

class PrebidObjectProvider(
    private val prebidObject: Any?
) : InAppBidding {

    override fun getAmazonObject(
        adFormat: AdFormat,
        mediationAdUnitId: String
    ): Nothing? {
        return null
    }

    override fun getNimbusObject(
        adFormat: AdFormat,
        mediationAdUnitId: String
    ): Nothing? {
        return null
    }

    override fun getPrebidObject(
        adFormat: AdFormat,
        mediationAdUnitId: String
    ): Any? {
        return prebidObject
    }

}
