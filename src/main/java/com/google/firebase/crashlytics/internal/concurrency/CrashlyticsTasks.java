/*
 * Races two Play Services tasks. Both get one continuation built over a shared completion source,
 * flag and cancellation token source, and a settles that source with the first result or
 * exception.
 */
package com.google.firebase.crashlytics.internal.concurrency;

import com.mi.globalminusscreen.devmode.TaggedCallback;

import androidx.privacysandbox.ads.adservices.adid.c_2;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashlyticsTasks {
    private static final Executor DIRECT = new c_2(0);

    private CrashlyticsTasks() {}

    /**
     * The trySet calls ignore every outcome after the first. A task that ends with neither a
     * result nor an exception only sets the flag. If the other task did the same, getAndSet
     * returns true and cancel cancels the combined task through its token.
     */
    public static Task a(TaskCompletionSource taskCompletionSource, AtomicBoolean atomicBoolean, CancellationTokenSource cancellationTokenSource, Task task) {
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        } else if (atomicBoolean.getAndSet(true)) {
            cancellationTokenSource.cancel();
        }
        return Tasks.forResult(null);
    }

    public static <T> Task<T> race(Task<T> task, Task<T> task2) {
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        // Tying the source to the token lets cancel() cancel the returned task.
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource(cancellationTokenSource.getToken());
        AtomicBoolean marked = new AtomicBoolean(false);
        TaggedCallback continuation = new TaggedCallback(taskCompletionSource, 2, marked, cancellationTokenSource);
        Executor executor = DIRECT;
        task.continueWithTask(executor, continuation);
        task2.continueWithTask(executor, continuation);
        return taskCompletionSource.getTask();
    }
}
