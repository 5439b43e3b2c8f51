package com.google.android.gms.tasks;

/** Stand-in for Play services' success continuation: maps a task's result to a new task. */
public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
