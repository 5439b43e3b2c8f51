package p.haeg.adapters

import org.json.JSONObject

/**
 * Passes the section name "rewarded" to AdNetworkConfig2, together with the given JSON.
 */
class RewardedConfig4 (obj: JSONObject) : AdNetworkConfig2(obj, "rewarded")
