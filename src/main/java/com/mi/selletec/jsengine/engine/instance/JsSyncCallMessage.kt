/*
 * Builds the debug log line for a synchronous JS function call lazily: the object is a function
 * whose invoke formats the function name, arguments, result and duration. The two constructors
 * differ only in parameter order, and that order selects the format. The first prints arguments
 * with toString; the second puts string arguments in single quotes and ends with " ms".
 */
package com.mi.selletec.jsengine.engine.instance

import kotlin.jvm.internal.Ref

class JsSyncCallMessage: () -> Any? {

    private val functionName: String
    /**
     * The element is read when invoke runs, not at construction, so a result assigned later still
     * appears in the message.
     */
    private val result: Ref.ObjectRef<String>
    private val durationMillis: Long
    private val args: Array<out Any?>

    // Selects which of the two log message formats is built
    private val mode: Int

    constructor(
        functionName: String,
        result: Ref.ObjectRef<String>,
        durationMillis: Long,
        vararg args: Any?
    ): super() {
        mode = 0
        this.functionName = functionName
        this.result = result
        this.durationMillis = durationMillis
        this.args = args
    }

    constructor(
        functionName: String,
        args: Array<out Any?>,
        result: Ref.ObjectRef<String>,
        durationMillis: Long
    ): super() {
        mode = 1
        this.functionName = functionName
        this.args = args
        this.result = result
        this.durationMillis = durationMillis
    }

    override fun invoke(): Any {
        when(mode) {
            0 -> {
                // Example: args ("a", 1) give "a, 1" here and "'a', 1" in the other format, where
                // quotes inside strings are not escaped.
                val concatArgs = args.joinToString(", ") { it.toString() }
                return StringBuilder().append("runJsFunctionSync function: ").append(functionName).append(", result: ").append(result.element).append(", time: ").append(durationMillis).append(", args: ").append(concatArgs).toString()
            }
            else -> {
                val concatArgs2 = args.joinToString(", ") { (it as? String)?.let { str -> "'$str'" } ?: it.toString() }
                return StringBuilder().append("runJsFunctionSync: function: ").append(functionName).append(", args: ").append(concatArgs2).append(", result: ").append(result.element).append(", time: ").append(durationMillis).append(" ms").toString()
            }
        }
    }


}
