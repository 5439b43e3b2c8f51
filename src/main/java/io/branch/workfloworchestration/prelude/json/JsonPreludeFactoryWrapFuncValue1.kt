/*
 * Parses argument 0, which must be a String, as JSON and converts the result: an object becomes a
 * map and an array becomes a list through JsonConverters, while a bare primitive or JSON null
 * yields null.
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
import kotlin.reflect.KClass

private suspend fun jsonPreludeFactoryWrapFuncValue1(
    args: List<Any?>,
    factory: JsonPrelude
): Any? {
    // Each expected argument type has to be a supported one before the argument is read
    for (type in arrayOf<KClass<*>>(String::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val jsonString =
        args.getOrNull(0)
    if (jsonString !is String) {
        TypeUtils.throwUnexpectedType(0, jsonString, String::class)
    }

    // runCatching turns any parse or conversion failure into a null result, so malformed input
    // such as "{bad" does not throw.
    return runCatching {
        val jsonElement = Json.decodeFromString(
            JsonElement.serializer(),
            jsonString
        )
        // The when covers every JsonElement subtype, so "[1]" gives a list but "5" or "null" gives
        // null.
        when (jsonElement) {
            is JsonObject -> JsonConverters.jsonObjectToMap(jsonElement)
            is JsonArray -> JsonConverters.jsonArrayToList(jsonElement)
            is JsonNull, is JsonPrimitive -> null
        }
    }.getOrNull()
}
