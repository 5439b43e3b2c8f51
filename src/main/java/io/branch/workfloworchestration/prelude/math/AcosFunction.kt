/*
 * Callable object returning the arc cosine of any Number, as Double.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.acos

internal object AcosFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = acos((p1 as Number).toDouble())
}
