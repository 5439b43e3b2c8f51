package io.branch.search.internal.gson

import com.google.gson.JsonDeserializer
import com.google.gson.JsonSerializer

/**
 * Interface defining a JSON (un)marshaller for a specific type. Simply extends the [JsonSerializer]
 * and [JsonDeserializer] interfaces and guarantee that the implementation specifies target class.
 */
interface TypedJsonAdapter<T> : JsonSerializer<T>, JsonDeserializer<T> {

    /**
     * Class that this adapter serializes and deserializes.
     */
    val targetClass: Class<*>
}
