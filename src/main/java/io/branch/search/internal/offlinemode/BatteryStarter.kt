/*
 * Tracks whether the device is on AC power and reports changes to an OfflineModeListener. start
 * registers a BatteryStateReceiver for power connect and disconnect broadcasts, and on request it
 * reports the current charging state right away. isAvailable reads the sticky
 * ACTION_BATTERY_CHANGED broadcast through isCharging. Connect events pass through a throttled
 * Debouncer before onOnlineModeExited is called. Disconnect events call onOnlineModeEntered at
 * once.
 */
package io.branch.search.internal.offlinemode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.util.Debouncer

/**
 * Initializes battery listeners.
 */
internal class BatteryStarter(private val context: Context, timeoutMillis: Long = 10_000) : OfflineModeStarter {

    /**
     * Receives power connection changes.
     */
    private val receiver = BatteryStateReceiver(timeoutMillis)

    override fun start(listener: OfflineModeListener, isOfflineImmediately: Boolean) {
        receiver.register(context, listener)
        if (isOfflineImmediately) {
            // Charging maps to onOnlineModeExited and not charging maps to onOnlineModeEntered,
            // the same mapping that onReceive uses.
            if (isAvailable(context)) listener.onOnlineModeExited() else listener.onOnlineModeEntered()
        }
    }

    override fun isAvailable(context: Context): Boolean = isCharging(context)

    /**
     * Handles power connected / disconnected broadcasts.
     * Charging notifications are passed through a throttled scheduler.
     */
    internal class BatteryStateReceiver(private val timeoutMillis: Long) : BroadcastReceiver() {
        private val scheduler = Debouncer.throttle(timeoutMillis = timeoutMillis)
        private var listener: OfflineModeListener? = null

        /**
         * Registers this receiver on [context] for power connection changes.
         */
        fun register(context: Context, battListener: OfflineModeListener) {
            // The listener is stored before registration, so a broadcast that arrives right after
            // registering already finds it.
            listener = battListener

            // Unregistering first stops a repeated register from leaving this receiver registered
            // twice. On the first call the IllegalArgumentException for a receiver that was never
            // registered is swallowed.
            unregister(context)
            // On API 33 and above the receiver is registered as not exported, which keeps other
            // apps from sending it these actions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    this,
                    IntentFilter().apply {
                        addAction(Intent.ACTION_POWER_CONNECTED)
                        addAction(Intent.ACTION_POWER_DISCONNECTED)
                    },
                    Context.RECEIVER_NOT_EXPORTED,
                )
            } else {
                context.registerReceiver(
                    this,
                    IntentFilter().apply {
                        addAction(Intent.ACTION_POWER_CONNECTED)
                        addAction(Intent.ACTION_POWER_DISCONNECTED)
                    },
                )
            }
        }

        /**
         * Unregisters this receiver from [context].
         */
        fun unregister(context: Context) =
            try {
                context.unregisterReceiver(this)
            } catch (e: IllegalArgumentException) {
                // Ignore
            }

        override fun onReceive(context: Context, intent: Intent) {
            // Every action other than ACTION_POWER_CONNECTED, including disconnect, counts as not
            // charging.
            val isCharging = intent.action == Intent.ACTION_POWER_CONNECTED
            if (isCharging) {
                // The charging callback runs through the throttle, and an exception it throws is
                // logged instead of escaping the scheduled task.
                scheduler.submit {
                    try {
                        listener?.onOnlineModeExited()
                    } catch (e: Exception) {
                        AnalyticsLogger.logErrorDetail("BatteryStateReceiver.onReceive", "isCharging $isCharging ", e)
                    }
                }
            } else {
                scheduler.submit(EmptyAction)
                // The not-charging callback runs right away on the broadcast thread and is not
                // wrapped in a try block.
                listener?.onOnlineModeEntered()
            }
        }

        private object EmptyAction : () -> Unit {
            override fun invoke() = Unit
        }
    }

    /**
     * Checks for charging state.
     */
    companion object {
        /**
         * Checks if the device is plugged into an AC charger.
         */
        fun isCharging(context: Context): Boolean {
            val batteryStatus = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

            // Passing a null receiver returns the current sticky battery broadcast without
            // registering anything.
            val batteryStatusIntent: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                @Suppress("DEPRECATION")
                context.registerReceiver(null, batteryStatus, Context.RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("DEPRECATION")
                context.registerReceiver(null, batteryStatus)
            }

            // Only AC power counts. USB or wireless charging returns false, and so does a missing
            // intent, where the extra defaults to -1.
            return batteryStatusIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_AC
        }
    }
}
