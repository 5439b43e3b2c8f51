/*
 * Callable object returning the hyperbolic cosine of any Number, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.cosh

internal object CoshFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = cosh((p1 as Number).toDouble())
}
