/*
 * Callable object returning the tangent of a Number in radians, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.tan

internal object TanFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = tan((p1 as Number).toDouble())
}
