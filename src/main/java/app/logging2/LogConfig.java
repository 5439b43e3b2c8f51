package app.logging2;

import io.branch.search.sesame_lite.SesameLiteLogger;
import org.jetbrains.annotations.NotNull;

/**
 * The logger configuration interface
 */
public interface LogConfig {
    /**
     * The current log level.
     *
     * @return the configured log level
     */
    @NotNull
    SesameLiteLogger.Level getLevel();

    /**
     * The log writer configuration.
     *
     * @return the configured log writer
     */
    @NotNull
    LogWriter getWriter();
}
