/*
 * Reads the bid response of the mediator's ad view and binds the first ad of its first ad set to
 * the given params, marking them loaded only when such an ad exists.
 */
package p.haeg.adapters

import org.json.JSONObject

object AdSetExtractor {
    fun applyFirstAd(adNetworkParams: AdNetworkParams) {
        try {
            adNetworkParams.apply {
                val bidResponse = MaxAdHelper.getBidResponse(adNetworkParams.adView)

                // Each opt call yields null for a missing key, index or wrong type, so boundObject
                // is then set to null; any exception is swallowed, and isLoaded is never set back
                // to false.
                JSONObject(bidResponse.orEmpty())
                    .optJSONArray("adSets")
                    ?.optJSONObject(0)
                    ?.optJSONArray("ads")
                    ?.optJSONObject(0)
                    .let {
                        boundObject = it
                    }

                if (boundObject != null) {
                    isLoaded = true
                }

            }

        } catch (ex: Exception) {
        }
    }

}
