/*
 * Binds AdNetworkConfig8 to the rewarded key for the given JSON.
 */
package p.haeg.adapters

import org.json.JSONObject

class RewardedAdData2(obj: JSONObject?) : AdNetworkConfig8(obj, "rewarded")
