/*
 * Interstitial bidder config that passes an optional JSON object to AdConfigParser with
 * "interstitial".
 */
package p.haeg.adapters

import org.json.JSONObject

class BidderInterstitialConfig(jsonObject: JSONObject?) : AdConfigParser(jsonObject, "interstitial")
