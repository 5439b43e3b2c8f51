/*
 * Schedules a recurring worker that clears stored exercise data, then starts step syncing if step
 * privacy consent has been given. The periodic work is enqueued under one fixed unique name with
 * the KEEP policy, so repeated calls leave an existing schedule and its timing untouched. Any
 * error thrown while scheduling is caught and logged, and the step-sync part still runs
 * afterwards.
 */
package app.background

import android.app.Application
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.impl.WorkManagerImpl
import app.util4.Logger2
import app.utils.CommonUtils
import com.mi.globalminusscreen.service.health.database.dataclean.ExerciseDataCleaner
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.TimeUnit

object HealthDataCleanScheduler {
    private const val HEALTH_DATA_CLEAN_WORK_TAG = "health_data_clean_work_tag"
    private const val HEALTH_DATA_CLEAN_WORK_NAME = "health_data_clean_work_name"

    @JvmStatic
    fun scheduleHealthDataClean(application: Application) {
        MethodRecorder.i(11553)
        MethodRecorder.i(11252)
        try {
            // The delegated instance if one is set, else the default one; null before
            // WorkManager is initialized.
            val workManager = WorkManagerImpl.getInstance()
            if (workManager == null) {
                // Without an initialized WorkManager, this throw is caught below and only its
                // message is logged.
                throw IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.")
            }
            val unit = TimeUnit.DAYS
            // Runs every 30 days with a 5 day flex window.
            val builder = PeriodicWorkRequest.Builder(
                ExerciseDataCleaner.DataCleanWorker::class.java, 30L, unit, 5L, unit
            )
            builder.addTag(HEALTH_DATA_CLEAN_WORK_TAG)
            val workRequest = builder.build()
            workManager.enqueueUniquePeriodicWork(HEALTH_DATA_CLEAN_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, workRequest)
        } catch (t: Throwable) {
            Logger2.error("scheduleCleanJob", t.message)
        }
        MethodRecorder.o(11252)
        // Step sync depends only on privacy consent, not on whether the clean job was scheduled.
        if (CommonUtils.hasStepsPrivacyAgreed()) {
            StepsUpdateHelper.getInstance()
            StepsUpdateHelper.startStepSync(application)
        }
        MethodRecorder.o(11553)
    }
}
