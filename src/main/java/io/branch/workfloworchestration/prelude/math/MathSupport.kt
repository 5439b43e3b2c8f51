/*
 * Holds shared math helpers used by the argument-checking wrappers. Each FuncValue field wraps,
 * through wrapFuncValue, a lambda that builds a trigonometric or hyperbolic function object from
 * the value it receives. checkNumbers narrows any Number down to Double or Long before the
 * wrappers convert to Double. The wrappers call it after their Number checks.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.wrapFuncValue
abstract class MathSupport {
    companion object {

        /**
         * The lambda builds a new SinFunction from its argument, and every field below follows the
         * same pattern with its own class.
         */
        val sinFunction = FuncValue(wrapFuncValue<Any?> { SinFunction(it) })

        val atanFunction = FuncValue(wrapFuncValue<Any?> { AtanFunction(it) })

        val tanhFunction = FuncValue(wrapFuncValue<Any?> { TanhFunction(it) })

        val atanhFunction = FuncValue(wrapFuncValue<Any?> { AtanhFunction(it) })

        val asinFunction = FuncValue(wrapFuncValue<Any?> { AsinFunction(it) })

        val sinhFunction = FuncValue(wrapFuncValue<Any?> { SinhFunction(it) })

        val asinhFunction = FuncValue(wrapFuncValue<Any?> { AsinhFunction(it) })

        val cosFunction = FuncValue(wrapFuncValue<Any?> { CosFunction(it) })

        val acosFunction = FuncValue(wrapFuncValue<Any?> { AcosFunction(it) })

        val coshFunction = FuncValue(wrapFuncValue<Any?> { CoshFunction(it) })

        val acoshFunction = FuncValue(wrapFuncValue<Any?> { AcoshFunction(it) })

        // only Double and Long arguments are accepted
        fun checkNumbers(vararg numbers: Number) {
            // The index goes into the message so a two-number call can show which value failed,
            // e.g. an Int at position 1 reports index 1; error throws IllegalStateException, and
            // an empty call checks nothing.
            numbers.forEachIndexed { i, value ->
                when (val number = value) {
                    is Double -> {}
                    is Long -> {}
                    else -> error("Number $number($i) of type is ${number::class.simpleName} is not supported")
                }
            }
        }
    }
}
