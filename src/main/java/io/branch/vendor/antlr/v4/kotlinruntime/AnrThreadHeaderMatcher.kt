package io.branch.vendor.antlr.v4.kotlinruntime

import java.util.regex.Pattern

/**
 * Line-fed thread-header matcher for an ANR trace (ExitInfoCollector's trace_key): the caller
 * sets the header pattern in [headerPattern] and feeds lines to [feed] until it answers true; [headerLine] then holds
 * the first matching header line, [threadId] its thread id and [linesRead] the lines read.
 */
class AnrThreadHeaderMatcher {
    @JvmField
    var matched: Boolean = false

    @JvmField
    var threadId: Int = -1

    @JvmField
    var linesRead: Int = 0

    @JvmField
    var headerPattern: Pattern? = null

    @JvmField
    var headerLine: Any? = null

    fun feed(line: String): Boolean {
        linesRead++
        val matcher = headerPattern?.matcher(line) ?: return false
        if (!matcher.matches()) return false
        matched = true
        threadId = matcher.group(2)?.toIntOrNull() ?: -1
        headerLine = line
        return true
    }
}
