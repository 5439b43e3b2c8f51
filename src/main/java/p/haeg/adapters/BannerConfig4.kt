/*
 * Passes the JSON and the "banner" key to AdNetworkConfig8.
 */
package p.haeg.adapters

import org.json.JSONObject

internal class BannerConfig4(json: JSONObject?) : AdNetworkConfig8(json, "banner") {
}
