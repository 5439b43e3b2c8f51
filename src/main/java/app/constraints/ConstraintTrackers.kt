/*
 * Builds the four constraint trackers once, when constructed, and keeps them as fields. Each
 * tracker gets the application context and the same task executor, so all of them share one
 * executor.
 */
package app.constraints

import android.content.Context
import androidx.work.impl.constraints.f_2
import ui.dispatch.b_2

/**
 * Holds all [BaseConstraintTracker]s.
 */
class ConstraintTrackers(context: Context, taskExecutor: b_2) {

    @JvmField
    val batteryChargingTracker: BaseConstraintTracker<Boolean>
    @JvmField
    val networkStateTracker: BaseConstraintTracker<f_2>
    @JvmField
    val batteryNotLowTracker: BatteryNotLowTracker
    @JvmField
    val storageNotLowTracker: BaseConstraintTracker<Boolean>
    @JvmField
    val context: Context
    init {

        val applicationContext = context.applicationContext
        batteryChargingTracker = BatteryChargingTracker(applicationContext, taskExecutor)
        batteryNotLowTracker = BatteryNotLowTracker(applicationContext, taskExecutor)
        networkStateTracker =  NetworkStateUtils.run { NetworkStateTracker(applicationContext, taskExecutor)}
        storageNotLowTracker = StorageNotLowTracker(applicationContext, taskExecutor)
        // This field keeps the context exactly as it was passed in, while the trackers above get
        // its application context.
        this.context = context
    }


}
