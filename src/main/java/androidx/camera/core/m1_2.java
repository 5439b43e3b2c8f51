package androidx.camera.core;

import androidx.core.util.Preconditions;

// Defines whether and how long to wait before retrying after an action fails.
public final class m1_2 {

    // Never retry.
    public static final m1_2 d = new m1_2(0L, false, false);

    // Retry after waiting 500 ms.
    public static final m1_2 e = new m1_2(500L, true, false);

    // A retry after waiting 100 ms; built but not kept.
    static {
        // The instance is discarded, so this block only runs the constructor.
        new m1_2(100L, true, false);
    }

    // Do not retry, but complete without failure.
    public static final m1_2 f = new m1_2(0L, false, true);

    // Whether the action is retried.
    public final boolean b;

    // The waiting time in milliseconds before the next retry.
    public final long a;

    // Whether the action is completed without failure.
    public final boolean c;

    /**
     * delayMillis is stored unchecked; d and f use 0 because they never retry.
     */
    public m1_2(long delayMillis,
                                boolean shouldRetry, boolean completeWithoutFailure) {
        this.b = shouldRetry;
        this.a = delayMillis;

        // Completing without failure rules out retrying.
        if (completeWithoutFailure) {
            // This check requires shouldRetry to be false, so (500, true, true) fails it while f
            // passes.
            Preconditions.checkArgument(!shouldRetry,
                    "shouldRetry must be false when completeWithoutFailure is set to true");
        }
        this.c = completeWithoutFailure;
    }
}
