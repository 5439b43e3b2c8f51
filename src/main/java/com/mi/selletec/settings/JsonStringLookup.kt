/*
 * Turns a JSONObject into a key-to-string function; a missing key gives an empty string in every
 * mode.
 */
package com.mi.selletec.settings

import org.json.JSONObject

class JsonStringLookup(val json: JSONObject, val mode: Int) : (String) -> String {

    override fun invoke(key: String): String =
        when (mode) {
            0 -> json.optString(key, "")
            else -> json.optString(key, "")
        }

}
