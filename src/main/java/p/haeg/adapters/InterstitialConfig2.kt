/*
 * Interstitial data config that passes an optional JSON object to AdDataConfig with
 * "interstitial".
 */
package p.haeg.adapters

import org.json.JSONObject

class InterstitialConfig2(jsonObject: JSONObject?) : AdDataConfig(jsonObject, "interstitial")
