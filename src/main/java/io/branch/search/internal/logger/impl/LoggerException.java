/*
 * Checked exception with an optional message and an optional cause, both passed directly to
 * Exception.
 */
package io.branch.search.internal.logger.impl;

import androidx.annotation.Nullable;

public final class LoggerException extends Exception {

    public LoggerException(@Nullable String msg, @Nullable Throwable err) {
        super(msg, err);
    }

}
