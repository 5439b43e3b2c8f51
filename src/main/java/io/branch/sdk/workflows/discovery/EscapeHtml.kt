package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

/**
 * Each character is mapped on its own and the output is never rescanned, so existing entities get
 * escaped again: "&lt;" becomes "&amp;lt;".
 */
internal val escapeHtml: suspend (List<Any?>) -> Any? = { args ->
    if (String::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(String::class)
    }
    val raw = args.getOrNull(0)
    if (raw !is String) {
        TypeUtils.throwUnexpectedType(0, raw, String::class)
    }
    buildString {
        raw.forEach { char ->
            when (char) {
                '>' -> append("&gt;")
                '<' -> append("&lt;")
                '&' -> append("&amp;")
                '"' -> append("&quot;")
                '\'' -> append("&#39;")
                else -> append(char)
            }
        }
    }
}
