/*
 * Extends MultiprocessListener with attaching a View to a Trackable and reporting whether the API
 * is active.
 */
package io.branch.search.internal.multiprocess;

import android.view.View;

import androidx.annotation.NonNull;

import io.branch.search.internal.Trackable;

public interface MultiprocessViewApi extends MultiprocessListener {

    void attachView(@NonNull View view, @NonNull Trackable trackable);

    boolean isActive();
}
