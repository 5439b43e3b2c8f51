/*
 * Replaces every match of a regex pattern in a string. The arguments are, in order, the pattern,
 * the input, the replacement and an optional RegexOption name. Only one option applies, and
 * IGNORE_CASE is the default.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

internal class RegexReplaceFunction : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(argValues: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(String::class)) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val pattern = argValues.getOrNull(0)
        if (pattern !is String) TypeUtils.throwUnexpectedType(0, pattern, String::class)

        if (!TypeUtils.supportedTypes.contains(String::class)) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val input = argValues.getOrNull(1)
        if (input !is String) TypeUtils.throwUnexpectedType(1, input, String::class)

        if (!TypeUtils.supportedTypes.contains(String::class)) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val replacement = argValues.getOrNull(2)
        if (replacement !is String) TypeUtils.throwUnexpectedType(2, replacement, String::class)

        if (!TypeUtils.supportedTypes.contains(String::class)) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        // optional regex option name, may be null
        val optionsArg = argValues.getOrNull(3)
        // Null is allowed here, but any other non-String value fails.
        if (optionsArg != null && optionsArg !is String) {
            TypeUtils.throwUnexpectedType(3, optionsArg, String::class)
        }
        val options = optionsArg as String?

        val regOption = options?.run {
            try {
                enumValueOf<RegexOption>(this)
            } catch (e: Exception) {
                null
            }
        } ?: RegexOption.IGNORE_CASE

        // Kotlin's replace reads "$1"-style group references and backslash escapes in the
        // replacement, so a literal '$' there must be escaped.
        return Regex(pattern, regOption).replace(input, replacement)
    }
}
