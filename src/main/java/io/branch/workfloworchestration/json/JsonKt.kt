package io.branch.workfloworchestration.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Only null, numbers, strings, booleans, maps and lists are accepted, recursively; anything else,
 * such as a Set or an array, throws IllegalArgumentException.
 */
fun toJsonElement(value: Any?): JsonElement {
    return when (value) {
        null -> JsonNull
        is Number -> JsonPrimitive(value)
        is String -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> toJsonObject(value)
        is List<*> -> toJsonArray(value)
        else -> throw IllegalArgumentException("not recognized type for $value")
    }
}

fun toJsonArray(list: List<*>): JsonArray {
    return JsonArray(
        list.map { toJsonElement(it) }
    )
}

/**
 * Keys with the same toString() collide, and toMap keeps the last one.
 */
fun toJsonObject(map: Map<*, *>): JsonObject {
    return JsonObject(
        map.asSequence()
            .map(EntryToPairMapper)
            .toMap()
    )
}

// Non-string primitives are read as Boolean, then Double if they contain a '.', else Long, or Double when not a Long.
fun unwrapPrimitive(element: JsonPrimitive) =
    when {
        element.isString -> element.content
        element.jsonPrimitive.booleanOrNull != null -> element.jsonPrimitive.boolean
        // A number written as 1e5 has no '.', so it is read as Double when it does not parse as a Long.
        element.jsonPrimitive.content.contains(".") -> element.jsonPrimitive.content.toDouble()
        else -> element.jsonPrimitive.content.toLongOrNull() ?: element.jsonPrimitive.content.toDouble()
    }

fun unwrapArray(array: JsonArray): ArrayList<Any?> {
    val newArray = arrayListOf<Any?>()
    array.forEach {
        // JsonNull is a JsonPrimitive, so it has to be matched first
        val nextValue: Any? = when (it) {
            is JsonNull -> null
            is JsonObject -> unwrapObject(it)
            is JsonArray -> unwrapArray(it)
            is JsonPrimitive -> unwrapPrimitive(it)
        }
        // Unlike object members, nulls are kept here so element positions stay intact.
        newArray.add(nextValue)
    }
    return newArray
}

fun unwrapObject(obj: JsonObject): HashMap<String, Any> {
    val newObj = hashMapOf<String, Any>()
    obj.forEach { (newKey, newVal) ->
        // JsonNull is a JsonPrimitive, so it has to be matched first
        val newItem: Any? = when (newVal) {
            is JsonNull -> null
            is JsonObject -> unwrapObject(newVal)
            is JsonArray -> unwrapArray(newVal)
            is JsonPrimitive -> unwrapPrimitive(newVal)
        }
        // Null members are dropped, so an explicit null reads the same as an absent key.
        if (newItem != null) {
            newObj[newKey] = newItem
        }
    }
    return newObj
}
