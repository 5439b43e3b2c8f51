package io.branch.workfloworchestration.prelude.math

import kotlin.math.ln
import kotlin.math.sqrt

/**
 * Bounds of the series that AcoshFunction and AtanhFunction switch between, as kotlin.math
 * derives them for its own acosh/atanh.
 */
internal object MathBounds {
    val LN2: Double = ln(2.0)
    val TAYLOR_2_BOUND: Double = sqrt(Math.ulp(1.0))
    val TAYLOR_N_BOUND: Double = sqrt(TAYLOR_2_BOUND)
    val UPPER_TAYLOR_2_BOUND: Double = 1 / TAYLOR_2_BOUND
}
