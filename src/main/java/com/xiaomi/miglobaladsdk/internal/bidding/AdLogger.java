/*
 * Declares logging at debug, info, warning and error levels; warnings and errors can also carry a
 * Throwable.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

public interface AdLogger {
    void logDebug(String message);

    void logInfo(String message);

    void logWarning(String message);

    void logWarning(String message, Throwable throwable);

    void logError(String message);

    void logError(String message, Throwable throwable);
}
