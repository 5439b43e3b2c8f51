package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.FuncValue

val specialFunction1 =
    FuncValue(WrapFuncValue1())
val specialFunction2 =
    FuncValue(WrapFuncValue2())
val specialFunction3 =
    FuncValue(WrapFuncValue3())
val specialFunction4 =
    FuncValue(WrapFuncValue4())
val specialFunction5 =
    FuncValue(WrapFuncValue5())
val specialFunction6 =
    FuncValue(WrapFuncValue6())
val specialFunction7 =
    FuncValue(WrapFuncValue7())
val specialFunction8 =
    FuncValue(WrapFuncValue8())
val specialFunction9 =
    FuncValue(WrapFuncValue9())
val specialFunction10 =
    FuncValue(WrapFuncValue10())
val specialFunction11 =
    FuncValue(WrapFuncValue11())

/**
 * Only Long and Double pass; others throw IllegalStateException via error().
 */
fun checkSupportedNumbers(vararg numbers: Number) {
    // index is the vararg position; an Int 5 first gives "Number 5(0) of type is Int is not
    // supported".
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
