package app.dispatch5

import android.os.Handler
import com.mi.globalminusscreen.PAApplication
import health.schedule.HealthCleanScheduler

/**
 * One application lifecycle step handed to each sub component: [kind] 0 is attachBaseContext,
 * 1 onTerminate, 2 onCreate. Only onCreate does work for the health component: it posts the
 * component's async-create step to the application's async thread.
 */
class ApplicationLifecycleHandler(@JvmField val kind: Int, @JvmField val application: PAApplication) {
    fun dispatch(component: HealthCleanScheduler) {
        if (kind == 2) {
            val handler = application.asyncHelper.handlerSource.value as Handler
            PAApplication.dispatchAsyncCreate2(handler, component, application)
        }
    }
}
