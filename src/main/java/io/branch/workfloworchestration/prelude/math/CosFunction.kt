/*
 * Callable object returning the cosine of a Number in radians, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.cos

internal object CosFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = cos((p1 as Number).toDouble())
}
