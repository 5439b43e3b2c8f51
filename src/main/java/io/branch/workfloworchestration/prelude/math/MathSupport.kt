package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.ArgumentValue

/**
 * Holds one node per one-argument math function, plus the number check they share.
 */
abstract class MathSupport {
    companion object {

        /**
         * Each node wraps the matching function object from this package.
         */
        val sinFunction = ArgumentValue.Node(wrapFuncValue { SinFunction })

        val atanFunction = ArgumentValue.Node(wrapFuncValue { AtanFunction })

        val tanhFunction = ArgumentValue.Node(wrapFuncValue { TanhFunction })

        val atanhFunction = ArgumentValue.Node(wrapFuncValue { AtanhFunction })

        val asinFunction = ArgumentValue.Node(wrapFuncValue { AsinFunction })

        val sinhFunction = ArgumentValue.Node(wrapFuncValue { SinhFunction })

        val asinhFunction = ArgumentValue.Node(wrapFuncValue { AsinhFunction })

        val cosFunction = ArgumentValue.Node(wrapFuncValue { CosFunction })

        val acosFunction = ArgumentValue.Node(wrapFuncValue { AcosFunction })

        val coshFunction = ArgumentValue.Node(wrapFuncValue { CoshFunction })

        val acoshFunction = ArgumentValue.Node(wrapFuncValue { AcoshFunction })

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
