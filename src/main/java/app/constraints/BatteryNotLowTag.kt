package app.constraints

import androidx.work.Logger

/**
 * Defines the logging tag of the battery not low tracker.
 *
 */
object BatteryNotLowTag {

    /**
     * Built once on first use and exposed to Java as a static field.
     */
    @JvmField
    val TAG: String = Logger.tagWithPrefix("BatteryNotLowTracker")
}
