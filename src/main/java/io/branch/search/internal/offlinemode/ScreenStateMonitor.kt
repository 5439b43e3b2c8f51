package io.branch.search.internal.offlinemode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.util.Debouncer

/**
 * The monitor for handling [OfflineStartable] [ScreenStateReceiver.listener] session start and release
 */
class ScreenStateMonitor internal constructor(
    private val context: Context,
    minimumMilliSecondsToStay: Long = 10000L
) : OfflineStartable {

    /**
     * the broadcast receiver for listening to screen state
     */
    private val screenStateReceiver = ScreenStateReceiver(minimumMilliSecondsToStay)

    /**
     * Registers the receiver first, replacing any earlier registration, so later screen changes
     * reach the listener. With startImmediately the current state is also reported at once instead
     * of waiting for the next broadcast.
     */
    override fun start(
        listener: OfflineSessionListener,
        startImmediately: Boolean,
        forceDeferring: Boolean
    ) {
        // register state receiver, and monitor screen state in real time
        screenStateReceiver.register(context, listener, forceDeferring)
        // immediate start of session
        if (startImmediately) {
            // The immediate report follows current interactivity. It is never deferred, whatever
            // forceDeferring is.
            if (isAvailable(context)) {
                listener.onPrepare()
            } else {
                // screen is off
                listener.onRelease()
            }
        }
    }

    override fun isAvailable(context: Context): Boolean {
        return isScreenInteractive(context)
    }

    /**
     * the broadcast receiver that listens to screen on and screen off events and handles
     * setting up and tearing offline session
     *
     * @constructor create a new receiver
     * @param minimumMilliSecondsToStay this would ensure the minimum time application stays
     *        in offline mode
     */
    class ScreenStateReceiver internal constructor(
        minimumMilliSecondsToStay: Long
    ) : BroadcastReceiver() {

        /**
         * Scheduler to ensure application stays for at least [minimumMilliSecondsToStay] milli
         * seconds in the screen on state if it toggles between screen on and screen off
         * states
         */
        private val scheduler: Debouncer = Debouncer.throttle(
            timeoutMillis = minimumMilliSecondsToStay
        )

        /**
         * listener for session start and release. This should be activated only by this receiver
         */
        private var listener: OfflineSessionListener? = null

        /**
         * property for force deferring an event
         */
        private var forceDeferring: Boolean = true

        /**
         * registers this receiver as listener for screen state, unregistering it first in case
         * it is already registered. Also sets the listener for delivering screen state changes
         * updates.
         *
         * @param context application context to register this broadcast receiver
         * @param forceDeferring `true` if event should be deferred. `false` otherwise.
         */
        fun register(
            context: Context,
            scrnStateListener: OfflineSessionListener,
            forceDeferring: Boolean
        ) {
            // Listener and flag are stored before registering, so a broadcast that arrives right
            // after registration already sees the new values.
            this.listener = scrnStateListener
            this.forceDeferring = forceDeferring
            // unregister in case it is already registered
            unregister(context)
            // register this receiver for monitoring the screen on and off events
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 a runtime receiver must declare whether it is exported. Screen
                // on/off broadcasts come from the system, so it need not be.
                context.registerReceiver(
                    this,
                    IntentFilter().apply {
                        addAction(Intent.ACTION_SCREEN_ON)
                        addAction(Intent.ACTION_SCREEN_OFF)
                    },
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                // Older API levels have no flags overload, so the lint warning is suppressed.
                @Suppress("UnspecifiedRegisterReceiverFlag")
                context.registerReceiver(
                    this,
                    IntentFilter().apply {
                        addAction(Intent.ACTION_SCREEN_ON)
                        addAction(Intent.ACTION_SCREEN_OFF)
                    }
                )
            }
        }

        /**
         * unregisters this receiver in case it is registered
         */
        fun unregister(context: Context) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Ignoring it makes unregister safe to call at any time, including from
            // the first register.
            try {
                // unregister if this instance is already monitoring events
                context.unregisterReceiver(this)
            } catch (ignore: IllegalArgumentException) {
                // this error can happen when trying to unregister an unregistered receiver
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            context?.run {
                // Any action other than SCREEN_ON, including a null intent, is handled as screen
                // off. A null context ignores the broadcast.
                val isScreenOn = intent?.action == Intent.ACTION_SCREEN_ON
                if (isScreenOn) {
                    // The deferred path goes through the throttling scheduler, and its exceptions
                    // are logged rather than thrown. The immediate path does not catch.
                    if (forceDeferring) {
                        // handle case in case current screen state is still interactive and
                        // it is not off for [minimumMilliSecondsToStay] second(s)
                        scheduler.submit {
                            try {
                                listener?.onPrepare()
                            } catch (e: Exception) {
                                AnalyticsLogger.logErrorDetail(
                                    "ScreenStateReceiver.onReceive",
                                    "isScreenOn $isScreenOn ",
                                    e
                                )
                            }
                        }
                    } else {
                        // deliver callback immediately
                        listener?.onPrepare()
                    }
                } else {
                    // submit an empty action to the scheduler
                    scheduler.submit {}
                    // Release is delivered immediately, regardless of forceDeferring.
                    listener?.onRelease()
                }
            }
        }
    }

    companion object {
        /**
         * Checks if the screen is on or off
         */
        fun isScreenInteractive(context: Context): Boolean {
            val powerManager = context.getSystemService(Context.POWER_SERVICE)
                as PowerManager

            // isInteractive reports whether the device is ready for user interaction, which is
            // used here as "screen on".
            return powerManager.isInteractive
        }
    }
}
