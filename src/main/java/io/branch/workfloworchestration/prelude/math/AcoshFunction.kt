package io.branch.workfloworchestration.prelude.math

import kotlin.math.ln
import kotlin.math.sqrt

internal object AcoshFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val x = (p1 as Number).toDouble()
        // acosh has no real value below 1.
        if (x < 1.0) {
            return Double.NaN
        }

        // Upper bound from where we may be bothered about precision
        if (x > MathBounds.UPPER_TAYLOR_2_BOUND) {
            // This branch never computes x * x.
            return ln(x) + MathBounds.LN2
        }

        val z = x - 1.0
        // Upper bound from where we may switch to a Taylor series
        if (z >= MathBounds.TAYLOR_N_BOUND) {
            // Identity acosh(x) = ln(x + sqrt(x² - 1)).
            return ln(sqrt(x * x - 1.0) + x)
        }

        // Since x is quite close to 1 (and this is the problem) we switch to
        // some Taylor polynomial with which we add the shifting 1.
        var y = sqrt(z)

        // Upper bound from where we may switch to a one-term Taylor series
        if (y >= MathBounds.TAYLOR_2_BOUND) {
            y -= y * y * y / 12
        }

        // Gives sqrt(2z)(1 - z/12), the series of acosh(1 + z).
        return sqrt(2.0) * y
    }
}
