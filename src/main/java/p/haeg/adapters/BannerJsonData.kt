/*
 * Ad config parser over the given JSON, keyed to "banner".
 */
package p.haeg.adapters

import org.json.JSONObject

class BannerJsonData(jsonObject: JSONObject?) : AdConfigParser(jsonObject, "banner")
