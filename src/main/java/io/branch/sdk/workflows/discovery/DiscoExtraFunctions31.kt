/*
 * Replaces every match of a regular expression in a string. The pattern, the input and the
 * replacement are the first three arguments, and an optional option name is the fourth. Each
 * argument is type-checked in order before the regex is built.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

class DiscoExtraFunctions31 : suspend (List<Any?>) -> Any? {

    override suspend fun invoke(arguments: List<Any?>): Any {
        if (String::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val regex = arguments.getOrNull(0)
        if (regex !is String) {
            TypeUtils.throwUnexpectedType(0, regex, String::class)
        }

        if (String::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val string = arguments.getOrNull(1)
        if (string !is String) {
            TypeUtils.throwUnexpectedType(1, string, String::class)
        }

        if (String::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val replacement = arguments.getOrNull(2)
        if (replacement !is String) {
            TypeUtils.throwUnexpectedType(2, replacement, String::class)
        }

        if (String::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        // The option argument may be missing or null
        val optionArgument = arguments.getOrNull(3)
        if (optionArgument != null && optionArgument !is String) {
            TypeUtils.throwUnexpectedType(3, optionArgument, String::class)
        }
        val option = optionArgument as String?

        val regexOption = option?.let {
            // Names are compared exactly against the RegexOption enum names. "MULTILINE" selects
            // only MULTILINE, so matching becomes case-sensitive, while "multiline" or any unknown
            // name falls back to IGNORE_CASE.
            RegexOption.values().find { hit -> hit.name == option } ?: RegexOption.IGNORE_CASE
        } ?:  RegexOption.IGNORE_CASE

        // Every match is replaced. The replacement can refer to groups such as $1, so a literal
        // dollar sign or backslash needs escaping, and an invalid pattern throws from the Regex
        // constructor.
        return Regex(regex, regexOption).replace(string, replacement)
    }
}
