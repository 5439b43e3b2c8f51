/*
 * Converts between kotlinx.serialization JSON trees and plain Kotlin values: maps, lists, strings,
 * booleans, Long, Double and null. Writing JSON recurses through toJsonElement, which calls the
 * map and list builders for nested containers. Reading JSON recurses through jsonObjectToMap and
 * jsonArrayToList, with primitiveToValue converting the leaves. Nulls are kept inside lists but
 * dropped from objects.
 */
package io.branch.workfloworchestration.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

object JsonConverters {
  fun primitiveToValue(p: JsonPrimitive): Any? =
    if (p.isString) {
      p.content
    } else {
      // Booleans are tried first. Otherwise a literal with a dot or exponent becomes Double ("1.5" -> 1.5)
      // and one without either becomes Long ("42" -> 42L).
      p.jsonPrimitive.booleanOrNull
        ?: if (p.jsonPrimitive.content.contains(".") || p.jsonPrimitive.content.contains("e", ignoreCase = true)) {
          // Non-boolean literals only reach this line, so "true" and "false" (which contain an e)
          // never get here; "1e3" gives 1000.0.
          p.jsonPrimitive.content.toDouble()
        } else {
          // An integer beyond Long range falls back to Double, e.g. "9223372036854775808" becomes
          // 9.223372036854776E18.
          p.jsonPrimitive.content.toLongOrNull() ?: p.jsonPrimitive.content.toDouble()
        }
    }

  /**
   * Keys are stringified, so 1 and "1" collide and the later entry wins.
   */
  fun mapToJsonObject(map: Map<*, *>): JsonObject {
    return JsonObject(
      map.asSequence()
        .map { (key, value) -> key.toString() to toJsonElement(value) }
        .toMap()
    )
  }

  /**
   * Any other type, such as a Set or Char, throws IllegalArgumentException.
   */
  fun toJsonElement(o: Any?): JsonElement = when {
    o == null -> JsonNull
    o is Number -> JsonPrimitive(o)
    o is String -> JsonPrimitive(o)
    o is Boolean -> JsonPrimitive(o)
    o is Map<*, *> -> mapToJsonObject(o)
    o is List<*> -> listToJsonArray(o)
    else -> throw IllegalArgumentException("not recognized type for $o")
  }

  fun listToJsonArray(list: List<*>): JsonArray {
    return JsonArray(
      list.map {
        toJsonElement(it)
      }
    )
  }

  fun jsonArrayToList(b: JsonArray): List<*> {
    return b.map {
      when (it) {
        is JsonNull -> null
        is JsonArray -> jsonArrayToList(it)
        is JsonPrimitive -> primitiveToValue(it)
        is JsonObject -> jsonObjectToMap(it)
      }
    }
  }

  fun jsonObjectToMap(m: JsonObject): Map<String, Any?> {
    // Entries whose value converts to null are left out.
    val istKtMap = m.mapNotNull { (name, ast) ->
      val b = when (ast) {
        is JsonNull -> null
        is JsonArray -> jsonArrayToList(ast)
        is JsonPrimitive -> primitiveToValue(ast)
        is JsonObject -> jsonObjectToMap(ast)
      }
      b?.let { name to b }
    }.toMap(HashMap())

    // A HashMap does not promise to keep the JSON key order.
    return istKtMap
  }
}
