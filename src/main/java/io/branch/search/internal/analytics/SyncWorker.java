package io.branch.search.internal.analytics;

import io.branch.search.internal.RemoteConfig;

import kotlin.coroutines.Continuation;

/**
 * waitForSync takes a Kotlin Continuation and returns Object, the shape of a suspend function, and
 * blocks for at most timeMs.
 */
public interface SyncWorker {
    /**
     * Waits for the sync to be available.
     *
     * @param timeMs max block time
     */
    Object waitForSync(long timeMs, Continuation cont);

    /**
     * Cancels any background tasks
     */
    void cancelSync();

    /**
     * Applies a sync result.
     *
     * @param config the actual config payload
     * @param isDefault whether the config is the default one
     */
    void applyResult(RemoteConfig config, boolean isDefault);
}
