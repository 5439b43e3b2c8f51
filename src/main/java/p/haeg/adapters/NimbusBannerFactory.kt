/*
 * Decides whether a GAM banner is backed by a Nimbus bid. create returns an
 * AdNetworkAdapterFactory2 only when a Nimbus response exists, Nimbus is supported for the format,
 * the format is BANNER, and the response's auction id equals one pulled from the adapter's
 * placement text. That id is found by locating each configured header in the text, cutting a
 * window from it, and applying the header's regex.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class NimbusBannerFactory(private val adNetworkParams: AdNetworkParams) : AdFactory {

    fun hasNimbusResponse(): Boolean =
        NimbusAdHelper.getResponse(adNetworkParams) != null

    private fun isNimbusUnsupported(): Boolean {
        return AdapterManager.defaultInstance()
            .isSupported(AdSdk.NIMBUS, adNetworkParams.mediatorExtraData.adFormat).not()
    }

    override fun create(adnetworkAdapter: BaseAdAdapter3<*>?): AdObjectResolver? {
        // && short-circuits, so the auction comparison runs only once a Nimbus response is
        // present.
        return if (
            hasNimbusResponse() &&
            matchesAuctionId(adnetworkAdapter) &&
            isNimbusUnsupported().not()
        ) {
            when (adNetworkParams.mediatorExtraData.adFormat) {
                AdFormat.BANNER -> AdNetworkAdapterFactory2()
                else -> null
            }
        } else {
            null
        }
    }

    private fun extractAuctionId(adaptee: BaseAdAdapter3<*>?): String? {
        val cidConfig = AdapterManager.defaultInstance()
            .getAdapter(
                AdSdk.GAM,
                adNetworkParams.mediatorExtraData.adFormat
            )
        val castedConfig = (cidConfig as? AdConfigBase3)

        // Falls back to getData when the placement id is null or blank. A non-String result
        // becomes null and ends the search.
        val placeId = (adaptee?.getPlacementId()?.takeIf { it.isNotBlank() } ?: adaptee?.getData()) as? String

        if (!placeId.isNullOrBlank()) {
            if (castedConfig != null) {
                castedConfig.iabAuctionIdList?.let {
                    for (item in it) {
                        val idHeader = item.key
                        val maxLength = item.ml.toInt()
                        // Takes up to ml characters starting at the header key. For example, a key at
                        // index 10 with ml 40 gives text[10, 50).
                        val sub = substringAt(idHeader, placeId, maxLength)
                        if (sub != null) {
                            val reg = item.reg
                            // Items are tried in list order. The first match has every copy of the
                            // header and all double quotes removed and is trimmed; a blank result
                            // moves on to the next item.
                            val resultAuction = Regex(reg)
                                .findAll(sub)
                                .firstOrNull()
                                ?.value
                                ?.replace(idHeader, "")
                                ?.replace("\"", "")
                                ?.trim()

                            if (resultAuction?.isNotBlank() == true) {
                                return resultAuction
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    private fun substringAt(valueToSearch: String, text: String, maxLength: Int): String? {
        val startIndex = text.indexOf(valueToSearch)
        return if (startIndex >= 0) {
            // Clamps to the end of the text: a key at index 25 in 30 characters with ml 40 gives
            // min(65, 30) = 30, so text[25, 30).
            val endIndex = minOf(startIndex + maxLength, text.length)
            text.substring(startIndex, endIndex)
        } else {
            null
        }
    }

    private fun matchesAuctionId(adaptee: BaseAdAdapter3<*>?): Boolean {
        try {
            val auction = NimbusAdHelper.getResponse(adNetworkParams)?.bid?.auction_id

            if (auction.isNullOrBlank()) return false
            val adMarketplaceId = extractAuctionId(adaptee)

            if (adMarketplaceId == null || adMarketplaceId.isBlank()) return false
            return auction == adMarketplaceId
        } catch (t: Exception) {
            SdkLogger.logException(t)
        }
        return false
    }
}
