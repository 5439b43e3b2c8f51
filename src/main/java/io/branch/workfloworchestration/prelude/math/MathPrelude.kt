package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.FuncValue

object MathPrelude {
  val mathFunction1 = FuncValue(MathSpecialWrapFuncValue1())

  val mathFunction2 = FuncValue(MathSpecialWrapFuncValue2())

  val mathFunction3 = FuncValue(MathSpecialWrapFuncValue3())
  val mathFunction4 = FuncValue(MathSpecialWrapFuncValue4())
  val mathFunction5 = FuncValue(MathSpecialWrapFuncValue5())
  val mathFunction6 = FuncValue(MathSpecialWrapFuncValue6())
  val mathFunction7 = FuncValue(MathSpecialWrapFuncValue7())
  val mathFunction8 = FuncValue(MathSpecialWrapFuncValue8())
  val mathFunction9 = FuncValue(MathSpecialWrapFuncValue9())

  val mathFunction10 = FuncValue(MathSpecialWrapFuncValue10())
  val mathFunction11 = FuncValue(MathSpecialWrapFuncValue11())

  /**
   * Throws IllegalStateException, naming the argument's index, unless every argument is a Double
   * or Long; Int and Float are rejected.
   */
  fun checkNumericArgs(vararg args: Number) {
    for ((i, n) in args.withIndex()) {
      val ok = n is Double || n is Long
      check(ok) {
        "Number $n(${i}) of type is ${n::class.simpleName} is not supported"
      }
    }
  }
}
