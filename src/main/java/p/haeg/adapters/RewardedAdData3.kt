/*
 * Passes the JSON and the string "rewarded" unchanged to AdDataConfig.
 */
package p.haeg.adapters

import org.json.JSONObject

class RewardedAdData3(json: JSONObject?) : AdDataConfig(json, "rewarded")
