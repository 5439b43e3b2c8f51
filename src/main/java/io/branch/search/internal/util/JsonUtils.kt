/*
 * Converts between org.json trees and Kotlin maps and lists. toMap and toList widen Int to Long
 * and Float to Double and turn JSONObject.NULL into null. toJsonObject and toJsonArray narrow a
 * Long back to Int when it fits, so values read with toMap usually keep their JSON form when
 * written back.
 */
@file:JvmName("JsonUtils")

package io.branch.search.internal.util

import io.branch.search.internal.AnalyticsUtil.loadAnalyticsValue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * An empty or missing array gives IntRange(0, -1), which is empty; an element that is not an
 * object makes getJSONObject throw.
 */
internal fun JSONObject.getJsonObjectList(path: String): List<JSONObject> =
    optJSONArray(path)
        ?.let { jsonArray ->
            IntRange(start = 0, endInclusive = jsonArray.length() - 1)
                .map { idx -> jsonArray.getJSONObject(idx) }
        }
        ?: emptyList()

internal fun JSONObject.toMap(): Map<String, Any?> {
    val keysItr: Iterator<String> = this.keys()
    val map: MutableMap<String, Any?> = mutableMapOf()

    while (keysItr.hasNext()) {
        val key = keysItr.next()

        val value = when (val out = this[key]) {
            is JSONObject -> out.toMap()
            is JSONArray -> out.toList()
            is Int -> out.toLong()
            is Float -> out.toDouble()
            // Nulls come back as Kotlin null, so callers cannot tell an explicit JSON null from a
            // key that maps to null in the result.
            JSONObject.NULL -> null
            else -> out
        }

        map[key] = value
    }

    return map
}

internal fun JSONArray.toList(): List<Any?> {
    val list = mutableListOf<Any?>()

    for (i in 0 until this.length()) {
        val value = when (val out = this[i]) {
            is JSONObject -> out.toMap()
            is JSONArray -> out.toList()
            is Int -> out.toLong()
            is Float -> out.toDouble()
            JSONObject.NULL -> null
            else -> out
        }

        list += value
    }

    return list
}

/**
 * With analytics set, each value goes to loadAnalyticsValue instead of put, and empty strings are
 * skipped. Nested maps are always converted with analytics off.
 */
internal fun Map<*, *>.toJsonObject(analytics: Boolean = false): JSONObject =
    JSONObject().apply {
        this@toJsonObject.forEach { (key, value) ->
            val jsonValue = when(value) {
                is Map<*,*> -> value.toJsonObject()
                is List<*> -> {
                    // Empty lists are left out in both modes, so the key is absent from the result
                    // rather than mapped to [].
                    if (value.isEmpty()) {
                        // skip
                        return@forEach
                    }
                    value.toJsonArray()
                }
                // skip empty string values
                is String -> if (analytics && value.isEmpty()) return@forEach else value
                is Long -> value.toNumber()
                else -> value
            }
            if (analytics) {
                loadAnalyticsValue("toJSONObject", this, "$key", jsonValue)
            } else {
                // A null value is written as JSONObject.NULL, because a Kotlin null would not
                // create the key.
                this.put("$key", jsonValue ?: JSONObject.NULL)
            }
        }
    }

internal fun List<*>.toJsonArray() : JSONArray =
    JSONArray().apply {
        this@toJsonArray.forEach { value ->
            when (value) {
                is Map<*,*> -> put(value.toJsonObject())
                is List<*> -> put(value.toJsonArray())
                null -> put(JSONObject.NULL)
                is Long -> put(value.toNumber())
                else -> put(value)
            }
        }
    }

/**
 * Example: 5L becomes the Int 5, while 3000000000L is above Int.MAX_VALUE and stays a Long.
 */
private fun Long.toNumber(): Any {
    if (this > Int.MAX_VALUE) return this
    if (this < Int.MIN_VALUE) return this
    return toInt()
}

/**
 * getLong throws when the key is missing or its value cannot be read as a number, and this turns
 * either case into null.
 */
internal fun JSONObject.getLongOrNull(key: String): Long? =
    try {
        getLong(key)
    } catch (e: JSONException) {
        null
    }
