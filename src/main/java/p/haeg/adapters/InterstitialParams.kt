/*
 * Passes a config object to AdNetworkConfig2 with the fixed ad type "interstitial".
 */
package p.haeg.adapters

import org.json.JSONObject

class InterstitialParams(
    obj: JSONObject,
) : AdNetworkConfig2(obj, "interstitial")
