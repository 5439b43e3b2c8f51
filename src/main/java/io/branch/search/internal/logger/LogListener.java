/*
 * Callback that receives each non-null LogRecord2 through onEvent.
 */
package io.branch.search.internal.logger;

import androidx.annotation.NonNull;

public interface LogListener {
    void onEvent(@NonNull final LogRecord2 log);
}
