package com.mi.globalminusscreen.service.health.database.dataclean;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mi.globalminusscreen.service.health.database.ExerciseDatabase;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.mi.globalminusscreen.service.health.utils.HealthLogger;

import ma.ExerciseDataDao;

import t3.SupportStatement;

import u3.BindableStatement;
import u3.ExecutableStatement;

/**
 * Deletes exercise rows older than one year from the Room-backed exercise database.
 */
public final class ExerciseDataCleaner {
    public final Context context;

    public ExerciseDataCleaner(Context context) {
        this.context = context;
    }

    /**
     * Runs synchronously on the calling thread; DataCleanWorker calls it from WorkManager's
     * background thread.
     */
    public final void cleanOldData() {
        HealthLogger.log("ExerciseDataCleaner  doClean:");

        ExerciseDatabase db = ExerciseDatabase.getInstance(context);
        // Cutoff is today's day index minus 365, e.g. day index 20000 gives 19635.
        int lastDay = DateUtils.getTodayJulianDay() - 365;
        ExerciseDataDao dao = (ExerciseDataDao) db.exerciseDataDao();
        dao.roomDatabase.assertNotSuspendingTransaction();
        SupportStatement statement = dao.removeStatement.acquire();
        BindableStatement bindable = (BindableStatement) statement;
        // Statement parameters are 1-based: 0 is bound first and the cutoff second.
        bindable.bindLong(1, 0);
        bindable.bindLong(2, lastDay);
        // Run the prepared delete inside a transaction and always hand the statement back
        dao.roomDatabase.beginTransaction();
        try {
            ((ExecutableStatement) statement).executeUpdateDelete();
            dao.roomDatabase.setTransactionSuccessful();
        } finally {
            dao.roomDatabase.endTransaction();
            dao.removeStatement.release(statement);
        }
    }

    public static class DataCleanWorker extends Worker {

        public DataCleanWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public final Result doWork() {
            try {
                ExerciseDataCleaner dataCleaner = new ExerciseDataCleaner(getApplicationContext());
                dataCleaner.cleanOldData();
            } catch (Exception e) {
                // Any exception ends the run as failure, which WorkManager does not retry.
                return Result.failure();
            }
            return Result.success();
        }
    }
}
