/*
 * Lifecycle contract for a health feature: it is initialized with a Context, started, given
 * listeners, and asked whether it is running.
 */
package io.branch.search.internal.health;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Implemented by health-related features.
 */
public interface HealthMonitor {
    void initialize(@NonNull final Context context);
    void start();
    void addListener(@NonNull final HealthListener listener);
    boolean isRunning();
}
