package com.google.android.play.core.tasks;

/** Stand-in for Play Core's task success listener (no Play Store here). */
public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
