/*
 * Eleven FuncValue wrappers, each delegating to its matching wrapSpecial handler, plus a guard
 * that lets only Long and Double numbers pass.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.FuncValue

val specialFunction1 =
    FuncValue { wrapSpecial1(it) }
val specialFunction2 =
    FuncValue { wrapSpecial2(it) }
val specialFunction3 =
    FuncValue { wrapSpecial3(it) }
val specialFunction4 =
    FuncValue { wrapSpecial4(it) }
val specialFunction5 =
    FuncValue { wrapSpecial5(it) }
val specialFunction6 =
    FuncValue { wrapSpecial6(it) }
val specialFunction7 =
    FuncValue { wrapSpecial7(it) }
val specialFunction8 =
    FuncValue { wrapSpecial8(it) }
val specialFunction9 =
    FuncValue { wrapSpecial9(it) }
val specialFunction10 =
    FuncValue { wrapSpecial10(it) }
val specialFunction11 =
    FuncValue { wrapSpecial11(it) }

/**
 * Checks the arguments in order and stops at the first that is neither Long nor Double, such as an
 * Int or Float. It then throws IllegalStateException, naming that value's position in the vararg
 * list.
 */
fun checkSupportedNumbers(vararg numbers: Number) {
    numbers.forEachIndexed { index, number ->
        when (number) {
            is Long -> Unit
            is Double -> Unit

            else -> error(
                "Number ${number}($index) of type is ${number::class.simpleName} is not supported",
            )
        }
    }
}
