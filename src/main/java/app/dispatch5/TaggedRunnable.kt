package app.dispatch5

import android.app.Application
import health.schedule.HealthCleanScheduler

/**
 * Posted work of the application's start, selected by [kind]; kind 0 runs a sub component's
 * async-create step.
 */
class TaggedRunnable(
    @JvmField val kind: Int,
    @JvmField val component: HealthCleanScheduler,
    @JvmField val application: Application
) : Runnable {
    override fun run() {
        component.onAsyncCreate(application)
    }
}
