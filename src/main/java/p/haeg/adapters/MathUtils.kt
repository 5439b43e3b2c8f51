package p.haeg.adapters

import kotlin.math.sqrt

object MathUtils {

    /**
     * The population standard deviation of the values, rounded down; 0 for an empty list.
     */
    fun standardDeviation(values: List<Long>): Long {
        if (values.isEmpty()) return 0
        val mean = values.average()
        val variance = values.sumOf { (it - mean) * (it - mean) } / values.size
        return sqrt(variance).toLong()
    }
}
