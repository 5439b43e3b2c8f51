/*
 * Binds the shared network config holder to the "rewarded" section of the given JSON.
 */
package p.haeg.adapters

import org.json.JSONObject

class RewardedAdConfig3(
    jsonObject: JSONObject?
) : AdNetworkConfigHolder(jsonObject, "rewarded")
