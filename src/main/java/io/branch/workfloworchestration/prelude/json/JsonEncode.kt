/*
 * Serializes a map or list argument to a JSON string using the Json instance held by the given
 * JsonPrelude.
 */
package io.branch.workfloworchestration.prelude.json

import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
import io.branch.workfloworchestration.json.JsonConverters
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

suspend fun jsonEncode(args: List<Any?>, jsonHolder: JsonPrelude): Any? {
    if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    val value = args.getOrNull(0)
    // Null is rejected up front, while every other value that is neither a map nor a list yields
    // null below.
    if (value == null) throwUnexpectedType(0, value, Any::class)
    return runCatching<String?> {
        // Maps become JSON objects and lists become arrays via JsonConverters, and any exception
        // during conversion or encoding is caught and gives null.
        when (value) {
            is Map<*, *> -> jsonHolder.json.encodeToString<JsonObject>(JsonConverters.mapToJsonObject(value))
            is List<*> -> jsonHolder.json.encodeToString<JsonArray>(JsonConverters.listToJsonArray(value))
            else -> null
        }
    }.getOrNull()
}
