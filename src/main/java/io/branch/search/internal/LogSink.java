/*
 * A logging target that takes tagged JSON records with a force flag, and errors with an optional
 * message and throwable.
 */
package io.branch.search.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface LogSink {
    void logJson(@NonNull String tag, @NonNull JSONObject data, boolean force);
    void logError(@NonNull String tag, @Nullable String message, @Nullable Throwable e);
    void logError(@NonNull String tag, @Nullable Throwable e);
}
