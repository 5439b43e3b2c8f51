/*
 * A close callback run on a worker thread, used as a teardown hook.
 */
package io.branch.search.internal;

import androidx.annotation.WorkerThread;

import org.json.JSONException;

public interface LongExpression {
    @WorkerThread
    void close() throws JSONException;
}
