/*
 * Turns a String argument into its JSON string literal, using the default Json configuration.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The output keeps the surrounding quotes and escapes, so say "hi" becomes "say \"hi\"".
 */
internal val serializeString: suspend (List<Any?>) -> Any? = { args ->
    if (String::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(String::class)
    }
    val value = args.getOrNull(0)
    if (value !is String) {
        TypeUtils.throwUnexpectedType(0, value, String::class)
    }
    Json.encodeToString<String>(value)
}
