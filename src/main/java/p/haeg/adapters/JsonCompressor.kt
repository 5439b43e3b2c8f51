package p.haeg.adapters

import com.google.gson.ExclusionStrategy
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Makes ad JSON smaller before it is checked or sent: null and empty values are dropped, at every
 * depth. toJson turns an SDK object into JSON, leaving out the fields the strategy excludes.
 */
object JsonCompressor {

    @JvmStatic
    @Throws(JSONException::class)
    fun compress(json: JSONObject): JSONObject {
        val out = JSONObject()
        json.keys().forEach { key -> compressValue(json.opt(key))?.let { out.put(key, it) } }
        return out
    }

    @JvmStatic
    fun toJson(source: Any, exclusion: ExclusionStrategy): JSONObject =
        JSONObject(GsonBuilder().setExclusionStrategies(exclusion).create().toJson(source))

    private fun compressValue(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is String -> value.ifEmpty { null }
        is JSONObject -> compress(value).takeIf { it.length() > 0 }
        is JSONArray -> JSONArray().also { array ->
            for (i in 0 until value.length()) compressValue(value.opt(i))?.let { array.put(it) }
        }.takeIf { it.length() > 0 }
        else -> value
    }
}
