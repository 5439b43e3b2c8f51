/*
 * Binds AdNetworkConfigHolder to the "interstitial" key of the given JSON.
 */
package p.haeg.adapters

import org.json.JSONObject

class InterstitialConfig7(json: JSONObject?) :
    AdNetworkConfigHolder(json, "interstitial")
