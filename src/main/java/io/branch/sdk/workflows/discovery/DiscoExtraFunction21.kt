package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.WorkflowFunction

// Escapes the HTML special characters of the first argument.
class DiscoExtraFunction21: WorkflowFunction {
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!TypeUtils.supportedTypes.contains(String::class)) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        val textArg = args.getOrNull(0)
        if (textArg !is String) {
            // argumentTypeMismatch must not return normally, because the assignment below relies
            // on the smart cast to String.
            TypeUtils.throwUnexpectedType(0, textArg, String::class)
        }
        val text: String = textArg
        val builder = StringBuilder()
        // Done in a single pass, so the '&' inside emitted entities is never escaped again. "a<b"
        // becomes "a&lt;b", and an empty string stays empty.
        text.forEach { c ->
            when (c) {
                '\'' -> builder.append("&#39;")
                '\"' -> builder.append("&quot;")
                '&' -> builder.append("&amp;")
                '<' -> builder.append("&lt;")
                '>' -> builder.append("&gt;")
                else -> builder.append(c)
            }
        }
        return builder.toString()
    }
}
