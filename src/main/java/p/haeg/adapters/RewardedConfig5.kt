/*
 * Binds AdContext to the "rewarded" section of the given JSON.
 */
package p.haeg.adapters

import org.json.JSONObject

class RewardedConfig5(json: JSONObject?) :
    AdContext(json, "rewarded")
