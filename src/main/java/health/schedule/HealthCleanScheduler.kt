package health.schedule

import android.app.Application
import app.background.HealthDataCleanScheduler

/**
 * The application's health sub component. Its async-create step, posted to the async thread,
 * schedules the periodic health data clean.
 */
class HealthCleanScheduler {
    fun onAsyncCreate(application: Application) {
        HealthDataCleanScheduler.scheduleHealthDataClean(application)
    }
}
