/*
 * Reads width, height and delay from the "ric" object nested under the given ad-format key. Each
 * getter returns 0 when the JSON, either nested object or the key is missing.
 */
package p.haeg.adapters

import org.json.JSONObject

class RiConfigReader(adFormatJson : JSONObject?, adFormat: String) :
    ViewSizeProvider {
    private var ricConfig: JSONObject? = null

    init {
            ricConfig= adFormatJson?.optJSONObject(adFormat)?.optJSONObject("ric")
    }

    override fun getWidth(): Int {
        return ricConfig?.optInt("pre_ri_md") ?: 0
    }

    override fun getHeight(): Int {
        return ricConfig?.optInt("l_md") ?: 0
    }

    override fun getDelay(): Int {
        return ricConfig?.optInt("ri_md") ?: 0
    }

}
