/*
 * Passes the "rewarded" key to AdConfigParser and adds no parsing of its own.
 */
package p.haeg.adapters

import org.json.JSONObject

internal class RewardedWebViewConfig(jsonConfig: JSONObject?) :
    AdConfigParser(jsonConfig, key = "rewarded")
