/*
 * Two-argument callable returning atan2(p1, p2) in radians, with p1 as the y coordinate and p2 as
 * the x coordinate.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.atan2

internal object Atan2Function : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return atan2((p1 as Number).toDouble(), (p2 as Number).toDouble())
    }
}
