package com.google.android.gms.tasks;

/** Stand-in for Play services' cancellation token. */
public final class CancellationToken {
    volatile boolean cancellationRequested;

    public boolean isCancellationRequested() {
        return cancellationRequested;
    }
}
