/*
 * Turns a map or list argument into a JSON string. It first converts the value to a JSON object or
 * array through JsonConverters, then encodes it with the json instance held by the given
 * JsonPrelude.
 */
package io.branch.workfloworchestration.prelude.json

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.json.JsonConverters
import kotlinx.serialization.encodeToString
import io.branch.workfloworchestration.core.WorkflowFunction

class EncodeJsonFunction(
    private val serializerHolder: JsonPrelude
) : WorkflowFunction {
    override suspend fun invoke(arguments: List<Any?>): Any? {
        if (Any::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(Any::class)
        }
        val argument = arguments.getOrNull(0)
        // Only null fails this check, but only maps and lists are encoded below.
        if (argument == null) {
            TypeUtils.throwUnexpectedType(0, argument, Any::class)
        }
        // Any other value type, and any exception thrown while converting or encoding, gives null
        // instead of propagating.
        return runCatching {
            when (argument) {
                is Map<*, *> -> serializerHolder.json.encodeToString(JsonConverters.mapToJsonObject(argument))
                is List<*> -> serializerHolder.json.encodeToString(JsonConverters.listToJsonArray(argument))
                else -> null
            }
        }.getOrNull()
    }
}
