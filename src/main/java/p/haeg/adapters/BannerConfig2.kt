/*
 * Ad network config for banners: passes the JSON, which may be null, with the "banner" key to
 * AdNetworkConfig3.
 */
package p.haeg.adapters

import org.json.JSONObject

internal class BannerConfig2(json: JSONObject?) : AdNetworkConfig3(json, "banner")
