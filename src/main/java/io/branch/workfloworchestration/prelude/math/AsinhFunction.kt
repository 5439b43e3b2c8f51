/*
 * Callable object returning the inverse hyperbolic sine of a Number, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.asinh

internal object AsinhFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = asinh((p1 as Number).toDouble())
}
