/*
 * Decodes a JSON string literal passed as the first argument into the text it encodes, after
 * checking that String is a registered supported type.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import io.branch.workfloworchestration.core.WorkflowFunction

// Decodes the first argument as a JSON string literal.
class DiscoExtraFunction22: WorkflowFunction {
    override suspend fun invoke(args: List<Any?>): Any? {
        val json = Json
        if (!TypeUtils.supportedTypes.contains(String::class)) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val jsonArg = args.getOrNull(0)
        if (jsonArg !is String) {
            // throwUnexpectedType never returns normally, which is why the next assignment
            // compiles as a String.
            TypeUtils.throwUnexpectedType(0, jsonArg, String::class)
        }
        val jsonString: String = jsonArg
        // The input must carry its own quotes, so "hi" in quotes yields hi, while a bare hi or
        // malformed JSON makes decoding throw.
        return json.decodeFromString(json.serializersModule.serializer<String>(), jsonString)
    }
}
