package app.background

import android.app.Application
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.a0_2
import androidx.work.i0_2
import androidx.work.impl.r_2
import androidx.work.p0_2
import app.util4.Logger2
import app.utils.CommonUtils
import com.mi.globalminusscreen.service.health.database.dataclean.ExerciseDataCleaner
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.TimeUnit

/**
 * Schedules the periodic health data clean and, once step privacy has been agreed, starts step
 * sync. Any failure while scheduling is logged and never reaches the caller.
 */
object HealthDataCleanScheduler {
    private const val HEALTH_DATA_CLEAN_WORK_TAG = "health_data_clean_work_tag"
    private const val HEALTH_DATA_CLEAN_WORK_NAME = "health_data_clean_work_name"

    @JvmStatic
    fun scheduleHealthDataClean(application: Application) {
        MethodRecorder.i(11553)
        MethodRecorder.i(11252)
        try {
            // Reads the instance while holding the lock on r_2.n, preferring r_2.l and falling
            // back to r_2.m.
            val workManager = synchronized(r_2.n) {
                r_2.l ?: r_2.m
            }
            // This exception is caught below and only logged, so step sync still runs when
            // scheduling fails.
            if (workManager == null) {
                throw IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.")
            }
            val unit = TimeUnit.DAYS
            val builder: p0_2 = a0_2(ExerciseDataCleaner.DataCleanWorker::class.java, 1)
            // Runs every 30 days with a 5 day flex window.
            builder.b.e(unit.toMillis(30L), unit.toMillis(5L))
            builder.c.add(HEALTH_DATA_CLEAN_WORK_TAG)
            val workRequest = builder.a() as i0_2
            // With KEEP, a periodic work already enqueued under this unique name is left in place.
            // Calling this on every start therefore does not restart the 30-day period.
            workManager.b(HEALTH_DATA_CLEAN_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, workRequest)
        } catch (t: Throwable) {
            Logger2.error("scheduleCleanJob", t.message)
        }
        MethodRecorder.o(11252)
        // Only the privacy agreement gates this. The outcome of the scheduling above has no effect
        // on it.
        if (CommonUtils.hasStepsPrivacyAgreed()) {
            StepsUpdateHelper.getInstance()
            StepsUpdateHelper.startStepSync(application)
        }
        MethodRecorder.o(11553)
    }
}
