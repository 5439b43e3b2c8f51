package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.WorkflowFunction
import io.branch.workfloworchestration.json.JsonConverters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * Parses a string as JSON.
 *
 * If the string starts with a `{`, it will be parsed as a JSON object.
 * If the string starts with a `[`, it will be parsed as a JSON array.
 * If the string starts with other characters, or is blank, it will return `null`.
 *
 * Throws an exception if the string cannot be parsed as JSON.
 */
class ParseJsonFunction : WorkflowFunction {

    override suspend fun invoke(parameters: List<Any?>): Any? {
        // parameters[0] throws on an empty list; a non-string first argument gives null rather
        // than an error.
        val json = (parameters[0] as? String)
            ?.trim()

        // Only the first character after trimming picks the parser, so "{x" still reaches the
        // decoder and throws.
        return when {
            json == null              -> null
            json.startsWith("{")      -> JsonConverters.jsonObjectToMap(Json.decodeFromString(JsonObject.serializer(), json))
            json.startsWith("[")      -> JsonConverters.jsonArrayToList(Json.decodeFromString(JsonArray.serializer(), json))

            else                      -> null
        }
    }
}
