/*
 * Copies a string-keyed map into an Android Bundle. Strings, ints, doubles, floats and booleans
 * are put directly, a JSONObject becomes a child Bundle by recursion, and a JSONArray becomes a
 * typed array. Values of any other type are dropped without error.
 */
package io.branch.search.internal.util

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject

internal object BundleConverter {
    /**
     * Entries are written into the given bundle, so passing an existing one merges into it and
     * replaces values under the same keys.
     */
    fun mapToBundle(extras: Map<String, Any>, bundle: Bundle = Bundle()): Bundle {
        extras.forEach { (path, value) ->
            when (value) {
                is String -> bundle.putString(path, value)
                is Int -> bundle.putInt(path, value)
                is Double -> bundle.putDouble(path, value)
                is Float -> bundle.putFloat(path, value)
                is Boolean -> bundle.putBoolean(path, value)
                is JSONObject -> bundle.putBundle(path, mapToBundle(buildMap {
                    // filterValues removes only Kotlin nulls, so JSONObject.NULL values pass
                    // through and are then dropped by the recursive call because they match no
                    // branch.
                    val keys = value.keys()
                    while (keys.hasNext()) {
                        val next = keys.next()
                        put(next, value.get(next))
                    }
                }.filterValues { it != null }))
                // for now only arrays of the same type
                // either strings, doubles, ints, or floats
                is JSONArray -> {
                    val values = buildList {
                        for (i in 0 until value.length()) {
                            add(value.get(i))
                        }
                    }

                    when {
                        // An empty array satisfies the first `all` and is stored as an empty
                        // String array; a mixed array such as [1, "a"] matches no branch and
                        // writes nothing.
                        values.all { it is String } -> bundle.putStringArray(path, values.map { it as String }.toTypedArray<String>())
                        values.all { it is Int } -> bundle.putIntArray(path, values.map { it as Int }.toIntArray())
                        values.all { it is Double } -> bundle.putDoubleArray(path, values.map { it as Double }.toDoubleArray())
                        values.all { it is Float } -> bundle.putFloatArray(path, values.map { it as Float }.toFloatArray())
                    }
                }
            }
        }
        return bundle
    }
}
