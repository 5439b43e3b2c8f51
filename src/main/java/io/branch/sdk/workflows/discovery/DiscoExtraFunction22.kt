package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import vm.ListFunction

// Decodes the first argument as a JSON string literal.
class DiscoExtraFunction22: ListFunction {
    override suspend fun invoke(args: List<Any?>): Any? {
        val json = Json
        if (!ArgumentTypeChecker.supportedTypes.contains(String::class)) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val jsonArg = args.getOrNull(0)
        if (jsonArg !is String) {
            ArgumentTypeChecker.argumentTypeMismatch(0, jsonArg, String::class)
        }
        val jsonString: String = jsonArg
        return json.decodeFromString(json.serializersModule.serializer<String>(), jsonString)
    }
}
