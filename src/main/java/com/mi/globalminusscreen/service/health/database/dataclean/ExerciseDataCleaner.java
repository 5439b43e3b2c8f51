/*
 * Deletes exercise data dated more than 365 days before today from the shared ExerciseDatabase.
 * The work runs either through a direct call to cleanOldData or through DataCleanWorker, which
 * WorkManager can run as background work. The cutoff is a Julian day number, so the date test is a
 * plain integer comparison.
 */
package com.mi.globalminusscreen.service.health.database.dataclean;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.util.DBUtil;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mi.globalminusscreen.service.health.database.ExerciseDatabase;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.selletec.ui.globalsearch.zeroPage.DaoQueryFunction;

public final class ExerciseDataCleaner {
    public final Context context;

    public ExerciseDataCleaner(Context context) {
        this.context = context;
    }

    public final void cleanOldData() {
        StepsUpdateHelper.logDebug("ExerciseDataCleaner  doClean:");

        ExerciseDatabase db = ExerciseDatabase.getInstance(context);
        // With today at Julian day 2460400 the cutoff is 2460035: rows from that day through today
        // are kept and anything earlier is deleted.
        int lastDay = DateUtils.getTodayJulianDay() - 365;
        // The step DAO's delete (DELETE FROM step_detail WHERE julianDay >= 0 AND julianDay < lastDay),
        // run in a write transaction.
        DBUtil.performBlocking(db, false, true, new DaoQueryFunction(lastDay, 12));
    }

    public static class DataCleanWorker extends Worker {

        public DataCleanWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public final Result doWork() {
            // Any exception from the database work becomes Result.failure(), which WorkManager
            // does not retry.
            try {
                // The application context is used because a worker has no activity.
                ExerciseDataCleaner dataCleaner = new ExerciseDataCleaner(getApplicationContext());
                dataCleaner.cleanOldData();
            } catch (Exception e) {
                return Result.failure();
            }
            return Result.success();
        }
    }
}
