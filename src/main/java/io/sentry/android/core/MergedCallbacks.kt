/*
 * Bundles several unrelated listener implementations behind one class. It logs a successful
 * push-token result, forwards HTTP log lines to the debug log, supplies a language property for
 * tracking events, registers or stops step-data services, and applies window-inset padding or
 * schedules a language-processing task. The only state shared across them is the immutable `type`.
 * The static initPushToken always sets the push init state, and requests a token only when both
 * its flag and debug logging are on.
 */
package io.sentry.android.core

import app.overlay2.ActivityResultListener
import android.content.Intent
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.health.detail.GoalCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.mi.selletec.ui.debug.DebugActivity
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.health.database.datasync.IStepDataSync
import com.mi.globalminusscreen.service.health.database.datasync.StepDataSync
import com.mi.globalminusscreen.service.health.steps.IStepRepository
import com.mi.globalminusscreen.service.health.steps.StepRepository
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.onetrack.OneTrack
import app.common3.CommonUtils
import di.container.ServiceLocator
import executor.AppExecutors
import app.background.HealthDataCleanScheduler
import kotlin.jvm.internal.Reflection
import okhttp3.logging.HttpLoggingInterceptor
import app.capability.NLPManager
import notification.NotificationUtil
import app.dependency.TaskRunnable
import app.tracking.OneTrackStore
import app.util4.Logger2

/**
 * One class serves many callbacks. `type` picks the branch in onGoalReady and
 * onApplyWindowInsets, and initPushToken builds it with type 4 to receive the token result.
 */
class MergedCallbacks(val type: Int) : OnCompleteListener<String>, HttpLoggingInterceptor.Logger, OneTrack.ICommonPropertyProvider, GoalCallback, ActivityResultListener, OnApplyWindowInsetsListener {

    /**
     * Delegates to the primary constructor and keeps only `type`.
     */
    constructor(type: Int, application: PAApplication) : this(type)

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // The result itself is ignored
    }

    override fun onComplete(task: Task<String>) {
        // Each MethodRecorder.i call is matched by an .o call with the same number at the end of
        // its block, so any new early return should keep that pairing.
        MethodRecorder.i(1745)
        // getResult on a failed Task throws instead of returning null, so only a successful
        // task is read here.
        if (task.isSuccessful) {
            Logger2.debug("NotificationUtil", "FCM PUSH TOKEN:" + task.getResult())
        }
        MethodRecorder.o(1745)
    }

    /**
     * HTTP logging lines arrive here one message at a time; when debug logging is off they are
     * dropped rather than buffered.
     */
    override fun log(message: String) {
        if (Logger2.isDebugEnabled()) {
            // Messages are forwarded only while debug config is on.
            app.util4.Logger2.d("browser-encrypt", message)
        }
    }

    /**
     * Builds a new map on each call, with only the "language" entry taken from CommonUtils at that
     * moment, so a language change shows up in the next event.
     */
    override fun getDynamicProperty(s: String?): Map<String, Any?> {
        val eventNames = OneTrackStore.eventNames
        val props = HashMap<String, Any?>()
        props["language"] = CommonUtils.getLanguage()
        return props
    }

    /**
     * Type 13 registers the step repository and step-data sync implementations with the service
     * locator, and every other type stops the registered sync, so the registering callback must
     * run before a stopping one.
     */
    override fun onGoalReady(goal: HealthDataCleanScheduler) {
        when (type) {
            13 -> {
                val app = PAApplication.instance
                MethodRecorder.i(11551)
                val serviceLocator = ServiceLocator.getInstance()
                Reflection.getOrCreateKotlinClass(StepRepository::class.java)
                serviceLocator.register(IStepRepository::class.java, StepRepository::class.java, 1)
                Reflection.getOrCreateKotlinClass(StepDataSync::class.java)
                serviceLocator.register(IStepDataSync::class.java, StepDataSync::class.java, 1)
                MethodRecorder.o(11551)
            }
            else -> {
                val app = PAApplication.instance
                Logger2.debug("GlobalEvroVanApp ", "onTerminate:")
                MethodRecorder.i(11554)
                (ServiceLocator.getInstance().getService(IStepDataSync::class.java) as IStepDataSync).stop()
                MethodRecorder.o(11554)
            }
        }
    }

    /**
     * Every branch returns the incoming insets unchanged, so the insets also reach the view's
     * children.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (this.type) {
            16 -> {
                val mode = DebugActivity.DEFAULT_MODE
                // Applies the chosen inset sides to all four padding edges, replacing any padding
                // the view had.
                val paddingInsets = insets.getInsets(519)
                v.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom)
                return insets
            }
            17 -> {
                val manager = NLPManager.INSTANCE
                val scope = manager.supportScope
                // The task runs on the CPU executor, so the insets callback returns without
                // waiting for it.
                AppExecutors.cpuExecutor.execute(TaskRunnable(manager, scope, 15))
                return insets
            }
            else -> {
                val statusBars = insets.getInsets(1)     // Status bar insets
                val navigationBars = insets.getInsets(2)    // Navigation bar insets
                val imeBottom = insets.getInsets(8).bottom    // IME insets
                // With the keyboard hidden (IME bottom 0) and a 48 px navigation bar, the padding
                // is 48; with an 800 px keyboard the padding is 800, not 848.
                val bottomPadding = if (imeBottom <= 0) navigationBars.bottom else imeBottom
                // Left and right padding are reset to 0 on every inset pass.
                v.setPadding(0, statusBars.top, 0, bottomPadding)
                return insets
            }
        }
    }

    companion object {

        @JvmStatic
        fun initPushToken(enabled: Boolean) {
            MethodRecorder.i(1746)
            // The state is set to 2 even when no token is requested.
            NotificationUtil.fcmInitState.set(2)
            if (enabled && Logger2.isDebugEnabled()) {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(MergedCallbacks(4))
            }
            MethodRecorder.o(1746)
        }
    }
}
