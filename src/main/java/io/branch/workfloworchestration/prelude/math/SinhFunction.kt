/*
 * Callable object returning the hyperbolic sine of any Number, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.sinh

internal object SinhFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = sinh((p1 as Number).toDouble())
}
