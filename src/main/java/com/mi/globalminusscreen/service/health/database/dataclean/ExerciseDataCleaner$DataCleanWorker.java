package com.mi.globalminusscreen.service.health.database.dataclean;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.t_2;

import com.mi.globalminusscreen.service.health.database.dataclean.ExerciseDataCleaner;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Worker that runs the exercise data cleaner.
 */
public class ExerciseDataCleaner$DataCleanWorker extends Worker {
    public ExerciseDataCleaner$DataCleanWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs the cleaner once with the application context. Any exception from clean() is swallowed
     * and returned as the t_2 result rather than Success, and both paths close the method record.
     */
    @Override
    public final ListenableWorker.Result doWork() {
        MethodRecorder.i(10781);
        try {
            Context context = getApplicationContext();
            ExerciseDataCleaner exerciseDataCleaner = new ExerciseDataCleaner();
            exerciseDataCleaner.context = context;
            exerciseDataCleaner.clean();
        } catch (Exception ignored) {
            // The failure path must record its own exit, because it returns before the success
            // path's exit call.
            ListenableWorker.Result r = new t_2();
            MethodRecorder.o(10781);
            return r;
        }

        ListenableWorker.Result r = new ListenableWorker.Result.Success();
        MethodRecorder.o(10781);
        return r;
    }
}
