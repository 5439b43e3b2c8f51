/*
 * Reports the device idle state to OfflineStateCallbacks: onStopped when the device is idle and
 * onStarted otherwise. start registers an IdleStateReceiver for ACTION_DEVICE_IDLE_MODE_CHANGED
 * and can report the current state at once. Each broadcast reads the state from PowerManager again
 * instead of taking it from the intent.
 */
package io.branch.search.internal.offlinemode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager

/**
 * Initializes idle offline mode starters for the [context].
 */
internal class IdleModeStarter(private val context: Context) : OfflineModeHandler {

    /**
     * Receives device idle mode changes.
     */
    private val receiver = IdleStateReceiver()

    override fun start(listener: OfflineStateCallbacks, isOfflineImmediately: Boolean) {
        receiver.register(context, listener)
        if (isOfflineImmediately) {
            // Idle maps to onStopped and not idle to onStarted, the same mapping that onReceive
            // uses.
            if (isAvailable(context)) listener.onStopped() else listener.onStarted()
        }
    }

    override fun isAvailable(context: Context): Boolean = isIdleState(context)

    internal class IdleStateReceiver : BroadcastReceiver() {
        private var listener: OfflineStateCallbacks? = null

        fun register(context: Context, idleStateListener: OfflineStateCallbacks) {
            listener = idleStateListener

            // Unregistering first stops a repeated register from registering this receiver twice.
            // The error for a receiver that is not registered is swallowed in unregister.
            unregister(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    this,
                    IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED),
                    Context.RECEIVER_NOT_EXPORTED,
                )
            } else {
                context.registerReceiver(this, IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
            }
        }

        fun unregister(context: Context) =
            try {
                context.unregisterReceiver(this)
            } catch (e: IllegalArgumentException) {
                // Ignore
            }

        // The intent is never read, so a null intent still leads to a callback based on the live
        // PowerManager state.
        override fun onReceive(context: Context, intent: Intent?) {
            val isIdle = isIdleState(context)
            if (isIdle) listener?.onStopped() else listener?.onStarted()
        }
    }

    /**
     * Checks for idle state.
     */
    companion object {
        fun isIdleState(context: Context): Boolean {
            val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // A non-interactive screen counts as idle even when doze mode is off, so a screen-off
            // device reports onStopped.
            return powerManager.isDeviceIdleMode || !powerManager.isInteractive
        }
    }
}
