/*
 * Callable object returning the hyperbolic tangent of any Number, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.tanh

internal object TanhFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = tanh((p1 as Number).toDouble())
}
