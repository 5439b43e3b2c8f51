/*
 * Parses a JSON string into the map or list forms produced by JsonConverters. A top-level object
 * goes to jsonObjectToMap and an array goes to jsonArrayToList, while a top-level scalar or null
 * gives null.
 */
package io.branch.workfloworchestration.prelude.json

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.json.JsonConverters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import io.branch.workfloworchestration.core.WorkflowFunction

class ParseJsonFunction(
    private val serializerHolder: JsonPrelude
) : WorkflowFunction {
    override suspend fun invoke(arguments: List<Any?>): Any? {
        if (String::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val argument = arguments.getOrNull(0)
        if (argument !is String) {
            TypeUtils.throwUnexpectedType(0, argument, String::class)
        }
        // Malformed input throws inside decodeFromString and getOrNull turns it into null, so
        // callers cannot tell bad JSON from a top-level scalar.
        return runCatching {
            // JsonNull is a JsonPrimitive, so both branches give null. For example, "42" and
            // "null" both return null.
            when (val element =
                Json.decodeFromString(JsonElement.serializer(), argument)) {
                    is JsonObject -> JsonConverters.jsonObjectToMap(element)
                    is JsonArray -> JsonConverters.jsonArrayToList(element)
                    is JsonNull,
                    is JsonPrimitive -> null
                }
        }.getOrNull()
    }
}
