package com.google.android.gms.tasks;

/** Stand-in for Play services' task success listener. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
