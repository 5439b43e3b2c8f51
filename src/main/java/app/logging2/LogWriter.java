/*
 * Defines tagged log output at debug, warn and error levels, where error accepts a message, a
 * throwable, or both.
 */
package app.logging2;

import org.jetbrains.annotations.NotNull;

public interface LogWriter {
    void debug(@NotNull String tag, @NotNull String message);

    void warn(@NotNull String tag, @NotNull String message);

    void error(@NotNull String tag, @NotNull String message);

    void error(@NotNull String tag, @NotNull Throwable throwable);

    void error(@NotNull String tag, @NotNull Throwable throwable, @NotNull String message);
}
