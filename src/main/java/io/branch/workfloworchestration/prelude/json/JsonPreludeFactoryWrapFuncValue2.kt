/*
 * Serializes argument 0 to a JSON string with factory.json: a Map is converted to a JsonObject and
 * a List to a JsonArray via JsonConverters, and any other type yields null.
 */
package io.branch.workfloworchestration.prelude.json

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.json.JsonConverters
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlin.reflect.KClass

private suspend fun jsonPreludeFactoryWrapFuncValue2(
    args: List<Any?>,
    factory: JsonPrelude
): Any? {
    // Each expected argument type has to be a supported one before the argument is read
    for (type in arrayOf<KClass<*>>(Any::class)) {
        if (type !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val objectCandidate =
        args.getOrNull(0)
    // Only null is rejected here, since every non-null value is an Any.
    if (objectCandidate == null) {
        TypeUtils.throwUnexpectedType(0, objectCandidate, Any::class)
    }

    // Conversion or encoding failures are caught and returned as null instead of being thrown.
    return runCatching {
        // A Set is neither a Map nor a List, so it falls to the null branch.
        when (objectCandidate) {
            is Map<*, *> -> factory.json.encodeToString(
                JsonObject.serializer(),
                JsonConverters.mapToJsonObject(objectCandidate)
            )

            is List<*> -> factory.json.encodeToString(
                JsonArray.serializer(),
                JsonConverters.listToJsonArray(objectCandidate as List<Any?>)
            )

            else -> null
        }
    }.getOrNull()
}
