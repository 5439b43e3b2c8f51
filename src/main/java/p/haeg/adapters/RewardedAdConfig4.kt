package p.haeg.adapters

import org.json.JSONObject

/**
 * Passes the JSON, which may be null, and the fixed string "rewarded" to AdNetworkConfig4.
 */
internal class RewardedAdConfig4(objectConfig: JSONObject?) : AdNetworkConfig4(objectConfig, "rewarded")
