/*
 * Passes the given JSON and the fixed string "interstitial" to AdNetworkConfig8.
 */
package p.haeg.adapters

import org.json.JSONObject

class InterstitialParams2(jsonObject: JSONObject?) : AdNetworkConfig8(jsonObject, "interstitial")
