package io.branch.vendor.antlr.v4.kotlinruntime

import java.util.regex.Pattern

/**
 * Line-fed thread-header matcher for an ANR trace (ExitInfoCollector's trace_key): the caller
 * sets the header pattern in [d] and feeds lines to [d] until it answers true; [e] then holds
 * the first matching header line, [b_4] its thread id and [c] the lines read.
 */
class g_2 {
    @JvmField
    var a: Boolean = false

    @JvmField
    var b_4: Int = -1

    @JvmField
    var c: Int = 0

    @JvmField
    var d: Pattern? = null

    @JvmField
    var e: Any? = null

    fun d(line: String): Boolean {
        c++
        val matcher = d?.matcher(line) ?: return false
        if (!matcher.matches()) return false
        a = true
        b_4 = matcher.group(2)?.toIntOrNull() ?: -1
        e = line
        return true
    }
}
