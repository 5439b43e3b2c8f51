package app.constraints

import androidx.work.Logger

/**
 * Defines the logging tag of the storage not low tracker.
 *
 */
object StorageNotLowTag {

    /**
     * Built once on first use and exposed to Java as a static field.
     */
    @JvmField
    val TAG: String = Logger.tagWithPrefix("StorageNotLowTracker")
}
