package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.FuncValue
/**
 * Holds one node per one-argument math function, plus the number check they share.
 */
abstract class MathSupport {
    companion object {

        /**
         * Each node wraps the matching function object from this package.
         */
        val sinFunction = FuncValue.Node(wrapFuncValue { SinFunction })

        val atanFunction = FuncValue.Node(wrapFuncValue { AtanFunction })

        val tanhFunction = FuncValue.Node(wrapFuncValue { TanhFunction })

        val atanhFunction = FuncValue.Node(wrapFuncValue { AtanhFunction })

        val asinFunction = FuncValue.Node(wrapFuncValue { AsinFunction })

        val sinhFunction = FuncValue.Node(wrapFuncValue { SinhFunction })

        val asinhFunction = FuncValue.Node(wrapFuncValue { AsinhFunction })

        val cosFunction = FuncValue.Node(wrapFuncValue { CosFunction })

        val acosFunction = FuncValue.Node(wrapFuncValue { AcosFunction })

        val coshFunction = FuncValue.Node(wrapFuncValue { CoshFunction })

        val acoshFunction = FuncValue.Node(wrapFuncValue { AcoshFunction })

        // only Double and Long arguments are accepted
        fun checkNumbers(vararg numbers: Number) {
            // Any other Number subtype, such as Int, Float or BigDecimal, fails with
            // IllegalStateException and its vararg index. A call with no numbers passes.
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
