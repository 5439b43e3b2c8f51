/*
 * Builds the POST request that reports LTV session metadata together with its ads. The URL comes
 * from SDK configuration with built-in defaults. The body passes session fields, the ad count, a
 * fixed schema version and the ads array to AdParams. Gson serializes the ads through a custom
 * serializer that first serializes them normally and then deletes each field whose value is -1 or
 * an empty array.
 */
package com.mibefen.sdk.network.endpoints

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.features.ltv.LtvMetaData
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.collections.removeAll
import org.json.JSONArray
import org.json.JSONObject
import p.haeg.adapters.AdParams
import p.haeg.adapters.JsonPostRequest
import p.haeg.adapters.SdkConfigHolder

class LtvEndpoint<T>(
    ltvMetaData: LtvMetaData,
    ltvAds: List<LtvAd>
) : JsonPostRequest<T>() {

    @JvmField
    val metaData: LtvMetaData = ltvMetaData

    @JvmField
    val ads: List<LtvAd> = ltvAds

    /**
     * apiUrl must begin with // and end with a slash, because the parts are joined with no
     * separators.
     */
    override fun getUrl(): String =
        with(SdkConfigHolder) { "https:${sdkReader.getString("apiUrl", "//gateway.example/api/")}${sdkReader.getString("ltvEndpoint", "v1/sdkltv")}" }
    override fun getBody(): JSONObject {
        val propertiesJson = createSerializer()
        // The adapter is registered for the exact List<LtvAd> type, and toJsonTree is given the
        // same type, so Gson picks the custom serializer.
        val gson = GsonBuilder().registerTypeAdapter(object : TypeToken<List<LtvAd>>() {}.type, propertiesJson).create()
        val adData = gson.toJsonTree(ads, object : TypeToken<List<LtvAd>>() {}.type)

        return AdParams(null as String?, null as AdSdk?).build(
            false,
            false,
            false,
            "json",
            JSONObject().apply {
                put("start_session", metaData.start_session)
                put("end_session", metaData.end_session)
                put("duration", metaData.duration)
                put("threshold_time", metaData.threshold_time)
                // Counts every ad passed in, including ads whose fields were stripped.
                put("number_of_ads", ads.size)
                put("schema_ver", "1.2.0")
                // The Gson tree goes through text because org.json cannot take a Gson element
                // directly.
                put("ads", JSONArray(adData.toString()))
            }
        )
    }

    // Serializes the ads and strips entries that hold an unset value (-1 or an empty set)
    fun createSerializer(): JsonSerializer<List<LtvAd>> {
        // context.serialize(src) uses the list's runtime class rather than the registered
        // List<LtvAd> type, so it falls back to Gson's default handling instead of re-entering
        // this lambda.
        return JsonSerializer { src: List<LtvAd>, type: Type, context: JsonSerializationContext ->
            val element = context.serialize(src)
            val ltvAdsArray = element.asJsonArray
            // Each element must serialize to a JSON object; a null entry becomes JsonNull and
            // asJsonObject throws.
            ltvAdsArray.forEach { jsonElement ->
                val entrySet = jsonElement.asJsonObject.entrySet()
                // The entry set is backed by the JsonObject, so removing entries removes those
                // fields from the output.
                entrySet.removeAll(EntryStateFilter)
            }
            element
        }
    }

    private object EntryStateFilter : (MutableMap.MutableEntry<String, JsonElement>) -> Boolean {
        private fun isUnsetValue(it: MutableMap.MutableEntry<String, JsonElement>): Boolean {
            // asNumber returns the stored Number, so only an Int or Long -1 counts as unset; -1.0
            // or a Short -1 is kept.
            if (it.value is JsonPrimitive && (it.value as JsonPrimitive).isNumber) {
                val primitiveValue = it.value.asNumber
                return when (primitiveValue) {
                    is Int -> primitiveValue.toLong() == -1L
                    is Long -> primitiveValue == -1L
                    else -> false
                }
            }
            // Empty arrays count as unset; empty strings, empty objects and JsonNull values are
            // kept.
            return ((it.value is JsonArray && (it.value as JsonArray).size() == 0))
        }

        override fun invoke(it: MutableMap.MutableEntry<String, JsonElement>): Boolean {
            return isUnsetValue(it)
        }
    }
}
