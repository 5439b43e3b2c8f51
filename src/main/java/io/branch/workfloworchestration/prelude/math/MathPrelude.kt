/*
 * Holds the math functions as FuncValue wrappers, each passing its argument list to the matching
 * wrapSpecial function, plus a shared check on numeric argument types.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.FuncValue

object MathPrelude {
  val mathFunction1 = FuncValue { wrapSpecial1(it) }

  val mathFunction2 = FuncValue { wrapSpecial2(it) }

  val mathFunction3 = FuncValue { wrapSpecial3(it) }
  val mathFunction4 = FuncValue { wrapSpecial4(it) }
  val mathFunction5 = FuncValue { wrapSpecial5(it) }
  val mathFunction6 = FuncValue { wrapSpecial6(it) }
  val mathFunction7 = FuncValue { wrapSpecial7(it) }
  val mathFunction8 = FuncValue { wrapSpecial8(it) }
  val mathFunction9 = FuncValue { wrapSpecial9(it) }

  val mathFunction10 = FuncValue { wrapSpecial10(it) }
  val mathFunction11 = FuncValue { wrapSpecial11(it) }

  /**
   * Fails with IllegalStateException at the first argument that is neither Double nor Long, so an
   * Int such as 3 is rejected while 3L passes.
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
