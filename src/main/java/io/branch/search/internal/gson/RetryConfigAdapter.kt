/*
 * Converts RetryConfig to and from JSON. enabled is a required boolean, and retry_policies is an
 * optional array whose elements are delegated to the Gson context as RetryPolicy.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import io.branch.search.internal.RetryConfig
import io.branch.search.internal.RetryPolicy
import java.lang.reflect.Type

internal class RetryConfigAdapter : TypedJsonAdapter<RetryConfig> {
    override val targetClass = RetryConfig::class.java

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RetryConfig {
        val item = json.asJsonObject

        val enabled = item["enabled"].asBoolean
        // An absent key and an explicit JSON null both give null policies. A present value must be
        // an array, so an empty array yields an empty list.
        val policies = if (!item.has("retry_policies") || item["retry_policies"].isJsonNull) {
            null
        } else {
            item["retry_policies"].asJsonArray.map { context.deserialize<RetryPolicy>(it, RetryPolicy::class.java) }
        }

        return RetryConfig(
            enabled = enabled,
            retryPolicies = policies
        )
    }

    fun serializeAppConfig(src: RetryConfig, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            add("enabled", JsonPrimitive(src.enabled))

            // A null list is omitted, and deserialize reads the omission back as null. An empty
            // list is written as [], which keeps it distinct from null on reading.
            src.retryPolicies?.let { policies ->
                add("retry_policies", JsonArray().apply {
                    policies.forEach { policy ->
                        add(context.serialize(policy))
                    }
                })
            }
        }
    }

    override fun serialize(src: RetryConfig, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        serializeAppConfig(src, typeOfSrc, context)
}
