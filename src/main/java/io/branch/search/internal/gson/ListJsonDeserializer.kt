package io.branch.search.internal.gson

import com.google.gson.JsonDeserializer
import java.lang.reflect.Type

/**
 * Interface defining a JSON unmarshaller for a list of specific implementations. Simply extends the
 * [JsonDeserializer] interface and guarantee that implementation defines list of its possible
 * implementations.
 */
interface ListJsonDeserializer<T> : JsonDeserializer<T> {

    val targetClass: Class<*>

    /**
     * Possible implementations for the list's elements, each with its adapter; the target class is
     * given separately.
     */
    val types: List<Pair<Type, Any>>
}
