/*
 * An ad context preset with the "banner" label; jsonObject may be null.
 */
package p.haeg.adapters

import org.json.JSONObject

class BannerAdData2(jsonObject: JSONObject?) : AdContext(jsonObject, "banner")
