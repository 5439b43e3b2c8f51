/*
 * Converts CacheConfig to and from a JSON object with two keys. Reading falls back to defaults
 * when a key yields no value: 10 * 60 * 1000 = 600000 ms keep-alive, and no automatic clearing.
 * Writing always emits both keys, under the same names the reader uses.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import io.branch.search.internal.CacheConfig
import java.lang.reflect.Type

internal class CacheConfigTypeAdapter: TypedJsonAdapter<CacheConfig> {
    override val targetClass = CacheConfig::class.java

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CacheConfig {
        val jsonObject = json.asJsonObject
        return CacheConfig(
            jsonObject.getNullableField(
                "max_default_keep_alive"
            )?.asLong ?: 10 * 60 * 1000,
            jsonObject.getNullableField(
                "automatic_clear_cache"
            )?.asBoolean ?: false
        )
    }

    override fun serialize(
        src: CacheConfig,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Both fields are written even when they equal the defaults, so the output never depends
        // on those fallbacks.
        return JsonObject().apply {
            add(
                "max_default_keep_alive",
                JsonPrimitive(src.maxDefaultKeepAlive)
            )
            add(
                "automatic_clear_cache",
                JsonPrimitive(src.automaticClearCache)
            )
        }
    }
}
