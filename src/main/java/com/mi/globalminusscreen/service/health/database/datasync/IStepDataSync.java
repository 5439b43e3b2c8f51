package com.mi.globalminusscreen.service.health.database.datasync;

import androidx.annotation.NonNull;

/**
 * Requests are identified by string keys. A key stays pending from request until its sync
 * finishes, and that pending state is what isSyncing reports.
 */
public interface IStepDataSync {
    /**
     * If the repeatable request with the key is synchronizing.
     */
    boolean isSyncing(@NonNull String key);

    /**
     * Sync the step data. A request with a key that is still pending is not queued again.
     */
    void request(@NonNull String key, boolean autostart);

    /**
     * Start listening data change from phone step provider.
     */
    void start();

    /**
     * Stop listening data change from phone step provider.
     */
    void stop();
}
