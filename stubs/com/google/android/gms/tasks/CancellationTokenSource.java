package com.google.android.gms.tasks;

/** Stand-in for Play services' cancellation token source. */
public final class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken();

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancellationRequested = true;
    }
}
