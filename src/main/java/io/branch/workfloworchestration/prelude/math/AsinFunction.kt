/*
 * Callable object returning the arc sine of any Number, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.asin

internal object AsinFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = asin((p1 as Number).toDouble())
}
