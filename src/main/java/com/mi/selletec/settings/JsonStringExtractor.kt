/*
 * Reads a string for a key, or empty when absent.
 */
package com.mi.selletec.settings

import org.json.JSONObject

class JsonStringExtractor(private val json: JSONObject) : (String) -> String {

    override fun invoke(key: String): String {
        return json.optString(key, "")

    }

}
