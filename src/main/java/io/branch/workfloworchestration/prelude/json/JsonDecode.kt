/*
 * Parses a JSON string argument and turns a top-level array or object into a value through the
 * unwrap helpers.
 */
package io.branch.workfloworchestration.prelude.json

import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
import io.branch.workfloworchestration.json.unwrapArray
import io.branch.workfloworchestration.json.unwrapObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

suspend fun jsonDecode(args: List<Any?>): Any? {
    if (String::class !in supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val json = args.getOrNull(0)
    // A missing or non-string first argument is reported through throwUnexpectedType before any
    // parsing.
    if (json !is String) throwUnexpectedType(0, json, String::class)
    // Malformed input such as "{bad" makes decodeFromString throw, and runCatching turns that into
    // null.
    return runCatching {
        val jElement = Json.decodeFromString(JsonElement.serializer(), json)
        when (jElement) {
            is JsonNull -> null
            is JsonPrimitive -> null
            is JsonArray -> unwrapArray(jElement)
            is JsonObject -> unwrapObject(jElement)
        }
    }.getOrNull()
}
