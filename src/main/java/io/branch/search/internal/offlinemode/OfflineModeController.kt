/*
 * Decides whether the SDK should run online or offline and tells an OfflineStateListener when that
 * changes. Depending on jobPolicy, init starts either the battery and screen monitors or the idle
 * and screen monitors, and they call back into this controller. Each callback recomputes a
 * NetworkState through state, overriding the one input the event reports and asking the monitors
 * for the rest. updateState stores the result and notifies the listener. onBegin and onEnd switch
 * isStart, and while it is false state always yields a ten-year Offline.
 */
package io.branch.search.internal.offlinemode

import android.content.Context
import io.branch.search.BranchJobPolicy
import io.branch.search.BranchJobPolicy.APP_IS_DOZE_EXEMPT
import io.branch.search.BranchJobPolicy.NO_TASK_WHEN_OFFLINE
import io.branch.search.internal.RemoteConfig
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.random.Random

/**
 * A network state controller in charge of modifying the network state according
 * to battery, screen, idle and lifecycle events.
 */
internal class OfflineModeController(
    private val context: Context,
    private val jobPolicy: BranchJobPolicy,
    private val remoteConfigProvider: () -> RemoteConfig,
    private val batteryStateMonitor: OfflineModeStarter = io.branch.search.internal.offlinemode.BatteryStarter(context),
    private val screenStateMonitor: OfflineStartable = io.branch.search.internal.offlinemode.ScreenStateMonitor(context),
    private val idleStateMonitor: OfflineModeHandler = io.branch.search.internal.offlinemode.IdleModeStarter(context),
) : StateListenerRegistrar, OfflineModeListener, OfflineSessionListener, OfflineStateCallbacks, OfflineLifecycleListener {

    private var listener: OfflineStateListener? = null
    /**
     * The initial state is stored before any monitor starts, so the first silent update from a
     * monitor has a previous state to compare against.
     */
    private val lastStateIsOffline = AtomicReference<NetworkState>()
    /**
     * Declared before init, so the state() call in init already sees true.
     */
    private var isStart = true

    init {
        lastStateIsOffline.set(state())
        when (jobPolicy) {
            NO_TASK_WHEN_OFFLINE -> {
                // Listen to battery and screen state changes.
                batteryStateMonitor.start(this, true)
                // The monitors are started with isOfflineImmediately true and report the current
                // state at once. That report arrives as a silent update, before any listener is
                // registered.
                screenStateMonitor.start(this, true, true)
            }
            APP_IS_DOZE_EXEMPT -> {
                // Listen to device idle state changes.
                idleStateMonitor.start(this, true)

                // Listen to screen state changes.
                screenStateMonitor.start(this, true, false)
            }
            else -> {
                // Noop
            }
        }
    }

    override fun registerStateListeners(listener: OfflineStateListener, deliverNow: Boolean) {
        this.listener = listener
        // With deliverNow the listener gets the current state even when its kind has not changed.
        if (deliverNow) updateState(silent = false, state())
    }

    /**
     * Called when the battery is not charging.
     */
    override fun onOnlineModeEntered() = updateState(
        silent = true,
        state(isBatteryCharging = false),
    )

    /**
     * Called when the battery is charging.
     */
    override fun onOnlineModeExited() = updateState(
        silent = true,
        state(isBatteryCharging = true),
    )

    /**
     * Computes the network state for the given device conditions.
     */
    private fun state(
        isBatteryCharging: Boolean = batteryStateMonitor.isAvailable(context),
        isScreenOn: Boolean = screenStateMonitor.isAvailable(context),
        isIdle: Boolean = idleStateMonitor.isAvailable(context),
        isDeferred: Boolean = false,
    ): NetworkState {
        // After onEnd every computed state is this stopped Offline, whatever the device
        // conditions, until onBegin sets isStart again.
        if (!isStart) return NetworkState.Offline(STOPPED_OFFLINE_LIMIT, forceDeferring = isDeferred)

        return when (jobPolicy) {
            // The state is Offline only when the battery is not charging and the screen is off.
            // Either one alone keeps the state Online.
            NO_TASK_WHEN_OFFLINE -> if (!isBatteryCharging && !isScreenOn) {
                NetworkState.Offline(remoteConfigProvider().offlineSessionLimit, forceDeferring = isDeferred)
            } else {
                NetworkState.Online()
            }
            APP_IS_DOZE_EXEMPT -> if (isIdle) {
                NetworkState.Offline(remoteConfigProvider().offlineSessionLimit, DOZE_INTERVAL, SHORT_DELAY, forceDeferring = isDeferred)
            } else {
                NetworkState.Online()
            }
            else -> {
                NetworkState.Online()
            }
        }
    }

    /**
     * An online/offline status notifying procedure on [lastStateIsOffline].
     * Silent updates are dropped when the kind of state does not change.
     */
    private fun updateState(silent: Boolean, state: NetworkState) {
        when {
            // Silent updates compare only the class. For example, an Offline with a different
            // limit or forceDeferring flag is dropped while the stored state is also Offline.
            silent -> if (state::class == lastStateIsOffline.get()::class) {
                Objects.toString(lastStateIsOffline.get())
            } else {
                lastStateIsOffline.set(state)
                Objects.toString(lastStateIsOffline.get())
                listener?.onStateChanged(lastStateIsOffline.get())
            }
            else -> {
                lastStateIsOffline.set(state)
                Objects.toString(lastStateIsOffline.get())
                listener?.onStateChanged(lastStateIsOffline.get())
            }
        }
    }

    companion object {
        /**
         * Computed once per process. Random.nextInt(4) returns 0 to 3, so the interval is 24, 23,
         * 22 or 21 hours, that is 86,400,000 ms down to 75,600,000 ms.
         */
        private val DOZE_INTERVAL = TimeUnit.HOURS.toMillis(24) - TimeUnit.HOURS.toMillis(Random.nextInt(4).toLong())
        private val SHORT_DELAY = TimeUnit.HOURS.toMillis(8)
        /**
         * 3,650 days, or 315,360,000,000 ms, used as the offline limit while stopped.
         */
        private val STOPPED_OFFLINE_LIMIT = TimeUnit.DAYS.toMillis(365) * 10
    }

    override fun onBegin() {
        isStart = true
        // Not silent, so the listener is told even when the kind of state is unchanged. isDeferred
        // sets forceDeferring only when the result is Offline.
        updateState(false, state(isDeferred = true))
    }

    override fun onStarted() {
        // Only the idle input is overridden. The battery and screen inputs are still read from
        // their monitors.
        updateState(true, state(isIdle = false))
    }

    override fun onPrepare() {
        updateState(true, state(isScreenOn = true))
    }

    override fun onStopped() {
        updateState(true, state(isIdle = true))
    }

    override fun onEnd() {
        isStart = false
        // isStart is cleared before the state is computed, so the state delivered here is always
        // the stopped Offline.
        updateState(false, state(isDeferred = true))
    }

    override fun onRelease() {
        updateState(true, state(isScreenOn = false))
    }

    /**
     * Reads the stored state without recomputing it, so it only reflects the latest update that
     * was stored.
     */
    val currentState: NetworkState
        get() = lastStateIsOffline.get()

    /** Called when a bundle update job finishes; a job holds nothing here, so the monitors keep running. */
    fun release() {}
}
