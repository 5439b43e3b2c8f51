/*
 * Maps NetworkUsageCappingRule to a JSON object and back. days and byte_limit are always present,
 * while channels and connection_types are strings that are written only when non-null. On reading,
 * a missing optional key becomes a null constructor argument.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import io.branch.search.internal.NetworkUsageCappingRule
import java.lang.reflect.Type

internal class DataLimitAdapter : TypedJsonAdapter<NetworkUsageCappingRule> {
    override val targetClass = NetworkUsageCappingRule::class.java

    fun serializeAppConfig(src: NetworkUsageCappingRule, typeOfSrc: Type, context: JsonSerializationContext) =
        JsonObject().apply {
            add("days", JsonPrimitive(src.days))
            add("byte_limit", JsonPrimitive(src.byteLimit))
            src.channelsRaw?.let { add("channels", JsonPrimitive(it)) }
            src.connectionTypesRaw?.let { add("connection_types", JsonPrimitive(it)) }
        }

    /**
     * days and byte_limit are required. A missing key makes the indexing return null, and the
     * following accessor call then throws. channels and connection_types go into the underscored
     * parameters as raw strings.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NetworkUsageCappingRule {
        return json.asJsonObject.let {
            NetworkUsageCappingRule(
                days = it["days"].asInt,
                byteLimit = it["byte_limit"].asLong,
                _channels = it.getNullableField("channels")?.asString,
                _connectionTypes = it.getNullableField("connection_types")?.asString
            )
        }
    }

    override fun serialize(src: NetworkUsageCappingRule, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        serializeAppConfig(src, typeOfSrc, context)
}
