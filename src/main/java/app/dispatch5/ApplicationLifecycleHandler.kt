package app.dispatch5

import android.os.Handler
import app.background.HealthDataCleanScheduler
import com.mi.globalminusscreen.PAApplication
import health.schedule.HealthCleanScheduler

/**
 * One application lifecycle step handed to each sub component: [kind] 0 is attachBaseContext,
 * 1 onTerminate, 2 onCreate. For the health component, attachBaseContext registers the step
 * services, onTerminate stops the step sync, and onCreate posts the component's async-create step
 * to the application's async thread.
 */
class ApplicationLifecycleHandler(@JvmField val kind: Int, @JvmField val application: PAApplication) {
    fun dispatch(component: HealthCleanScheduler) {
        when (kind) {
            0 -> io.sentry.android.core.MergedCallbacks(13).onGoalReady(HealthDataCleanScheduler)
            1 -> io.sentry.android.core.MergedCallbacks(1).onGoalReady(HealthDataCleanScheduler)
            2 -> {
                val handler = application.asyncHelper.handlerSource.value as Handler
                PAApplication.dispatchAsyncCreate2(handler, component, application)
            }
        }
    }
}
