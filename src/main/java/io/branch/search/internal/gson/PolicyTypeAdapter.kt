/*
 * Maps RetryPolicy to and from a flat JSON object with three keys. The key names cross over with
 * the property names: "time_threshold" carries delay and "delay" carries timeout. serializePolicy
 * writes the same mapping that deserialize reads, so a policy survives a round trip unchanged.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import io.branch.search.internal.RetryPolicy
import java.lang.reflect.Type

internal class PolicyTypeAdapter : TypedJsonAdapter<RetryPolicy> {
    override val targetClass = RetryPolicy::class.java

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RetryPolicy {
        // asJsonObject throws if the element is not an object, and each asString or asLong fails
        // when its key is absent.
        val obj = json.asJsonObject
        return RetryPolicy(
            policyType = obj["policy_type"].asString,
            delay = obj["time_threshold"].asLong,
            timeout = obj["delay"].asLong
        )
    }

    @Suppress("UNUSED_PARAMETER")
    fun serializePolicy(
        src: RetryPolicy,
        type: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {
            add("policy_type", JsonPrimitive(src.policyType))
            add("time_threshold", JsonPrimitive(src.delay))
            add("delay", JsonPrimitive(src.timeout))
        }
    }

    /**
     * Delegates to serializePolicy so the key mapping is kept in one place.
     */
    override fun serialize(
        src: RetryPolicy,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = serializePolicy(src, typeOfSrc, context)
}
