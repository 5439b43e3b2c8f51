/*
 * Inverse hyperbolic tangent, using a cubic Taylor term near zero and a logarithm elsewhere.
 */
package io.branch.workfloworchestration.prelude.math

import kotlin.math.abs
import kotlin.math.ln

internal object AtanhFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        var result = (p1 as Number).toDouble()
        // Inside the MathBounds.TAYLOR_N_BOUND band, values at or below MathBounds.TAYLOR_2_BOUND return unchanged.
        if (abs(result) < MathBounds.TAYLOR_N_BOUND) {
            if (abs(result) > MathBounds.TAYLOR_2_BOUND) {
                // Adds the x³/3 term, so x = 0.1, if it falls in this band, becomes 0.1 + 0.001/3
                // ≈ 0.100333.
                result += result * result * result / 3
            }
        } else {
            // The value is 0.5·ln((1+x)/(1−x)), so |x| > 1 gives NaN and x = ±1 gives an infinity.
            result = ln((1.0 + result) / (1.0 - result)) / 2
        }

        return result
    }
}
