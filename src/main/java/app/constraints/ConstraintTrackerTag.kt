package app.constraints

import androidx.work.y_2

/**
 * Defines the logging tag of the constraint tracker.
 *
 */
object ConstraintTrackerTag {

    /**
     * Built once on first use and exposed to Java as a static field.
     */
    @JvmField
    val TAG: String = y_2.f("ConstraintTracker")
}
