/*
 * An AdNetworkConfig built from optional JSON data under the fixed "banner" label.
 */
package p.haeg.adapters

import org.json.JSONObject

class BannerAd2(data: JSONObject?) : AdNetworkConfig(data, "banner")
