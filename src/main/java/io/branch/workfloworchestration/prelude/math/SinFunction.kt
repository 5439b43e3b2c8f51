/*
 * Callable object returning the sine of a Number in radians, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.sin

internal object SinFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = sin((p1 as Number).toDouble())
}
