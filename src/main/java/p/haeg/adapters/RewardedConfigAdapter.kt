/*
 * Passes the optional JSON config to AdNetworkConfig3 with the fixed name "rewarded".
 */
package p.haeg.adapters

import org.json.JSONObject

class RewardedConfigAdapter(config: JSONObject?) : AdNetworkConfig3(config, "rewarded")
