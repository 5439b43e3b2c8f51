package io.branch.search.internal.gson

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * Shared Gson instance with our adapters registered.
 */
@PublishedApi internal val gson: Gson = GsonBuilder()
    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
    .registerAdapter(adapter = DataLimitAdapter())
    .registerAdapter(adapter = PolicyTypeAdapter())
    .registerAdapter(adapter = RetryConfigAdapter())
    .registerAdapterGroup(RuleAdapter())
    .registerAdapterGroup(TextSourceAdapter())
    .registerAdapterGroup(ImageResolverAdapter())
    .registerAdapterGroup(ResolverTypeAdapter())
    .registerAdapterGroup(ContainersAdapter())
    .registerAdapterGroup(ContainerAdapter())
    .registerAdapter(adapter = RemoteConfigAdapter())
    .registerAdapter(adapter = AppConfigAdapter())
    .registerAdapter(adapter = CacheConfigTypeAdapter())
    .create()

/**
 * Registers [adapter] for its target class.
 */
internal fun GsonBuilder.registerAdapter(
    adapter: TypedJsonAdapter<*>
) = registerTypeAdapter(adapter.targetClass, adapter)

/**
 * Registers [adapter] for its target class and each of its subtype adapters.
 */
internal fun GsonBuilder.registerAdapterGroup(
    adapter: ListJsonDeserializer<*>
): GsonBuilder = registerTypeAdapter(adapter.targetClass, adapter)
    .also {
        // Each subclass needs its own registration, because a value is serialized by its concrete
        // class, which the interface-level adapter does not match.
        adapter.types.forEach { registerTypeAdapter(it.first, it.second) }
    }

/**
 * Returns a field from a json object, or null if it is missing or Json-null.
 */
internal fun JsonObject.getNullableField(field: String): JsonElement? {
    // get yields null for a missing key and JsonNull for an explicit null. Both become null here
    // so callers can use ?. chains.
    val element = get(field)
    return when (element) {
        is JsonNull -> null
        else -> element
    }
}
