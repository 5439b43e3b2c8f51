/*
 * Hands a possibly null JSON object and the key "interstitial" to AdNetworkConfig4.
 */
package p.haeg.adapters

import org.json.JSONObject

internal class InterstitialConfig6(json: JSONObject?) : AdNetworkConfig4(json, "interstitial")
