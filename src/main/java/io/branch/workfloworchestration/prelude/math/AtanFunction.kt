/*
 * Callable object returning the arc tangent of any Number, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.atan

internal object AtanFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = atan((p1 as Number).toDouble())
}
