package io.branch.workfloworchestration.prelude.math

import kotlin.math.abs
import kotlin.math.ln

internal object AtanhFunction : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        var result = (p1 as Number).toDouble()
        // Inside the uo.a_2.c band, values at or below uo.a_2.b return unchanged.
        if (abs(result) < uo.a_2.c) {
            if (abs(result) > uo.a_2.b) {
                // x + x³/3 are the first two atanh Taylor terms.
                result += result * result * result / 3
            }
        } else {
            // Here x = 1.0 gives ln(2/0.0) = +Infinity; |x| > 1 gives NaN.
            result = ln((1.0 + result) / (1.0 - result)) / 2
        }

        return result
    }
}
