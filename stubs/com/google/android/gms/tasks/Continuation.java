package com.google.android.gms.tasks;

/** Stand-in for Play services' task continuation: maps a finished task to a result. */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
