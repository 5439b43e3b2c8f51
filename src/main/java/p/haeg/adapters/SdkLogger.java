/*
 * Sends the "com.mibefen.sdk" java.util.logging logger to Android logcat under one tag. The static
 * block cuts off parent handlers, lets the logger pass every level, and attaches a single
 * LogcatHandler that publishes FINE and above, so FINER and FINEST records stop at the handler.
 * The helper methods log at SEVERE, WARNING or CONFIG.
 */
package p.haeg.adapters;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import app.ads.Strings;

public final class SdkLogger {
    public static final Logger logger = Logger.getLogger("com.mibefen.sdk");

    public static final LogcatHandler logHandler = new LogcatHandler();

    static {
        logger.setUseParentHandlers(false);

        logger.setLevel(Level.ALL);
        logHandler.setLevel(Level.FINE);
        LogManager.getLogManager().addLogger(logger);
        // The duplicate check keeps the handler from being attached twice to the same logger.
        addHandlerIfMissing(logger, logHandler);
    }

    public static final class LogcatHandler extends Handler {

        /**
         * Levels missing from this map fall back to VERBOSE in publish.
         */
        public static final WeakHashMap<Level, Integer> levelToAndroidPriority = new WeakHashMap<>(7);

        static {
            levelToAndroidPriority.put(Level.FINEST, Log.VERBOSE);
            levelToAndroidPriority.put(Level.FINER, Log.VERBOSE);
            levelToAndroidPriority.put(Level.FINE, Log.VERBOSE);
            levelToAndroidPriority.put(Level.CONFIG, Log.DEBUG);
            levelToAndroidPriority.put(Level.INFO, Log.INFO);
            levelToAndroidPriority.put(Level.WARNING, Log.WARN);
            levelToAndroidPriority.put(Level.SEVERE, Log.ERROR);
        }

        @Override
        public void publish(@NonNull LogRecord logRecord) {
            // Example: a WARNING record "x" with an exception prints "x\n" followed by the stack
            // trace, at Log.WARN.
            if (isLoggable(logRecord)) {
                int loggingLevel = levelToAndroidPriority.containsKey(logRecord.getLevel()) ?
                        levelToAndroidPriority.get(logRecord.getLevel()) : Log.VERBOSE;
                String message = logRecord.getMessage() + "\n";
                Throwable thrown = logRecord.getThrown();
                Log.println(loggingLevel, "[MibeFenSDK]",
                        thrown != null ? Strings.newBuilderFrom(message).append(Log.getStackTraceString(thrown)).toString() : message);
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }

    public static void addHandlerIfMissing(@NonNull final Logger logger,
                                           @NonNull final Handler handler) {
        // Returns early if the handler is already attached, so calling this twice adds it only
        // once.
        for (Handler logHandler : logger.getHandlers()) {
            if (logHandler.equals(handler)) {
                return;
            }
        }

        logger.addHandler(handler);
    }

    // Exceptions are not logged.
    public static void logException(Exception e) {
    }

    // Throwables are not logged.
    public static void logThrowable(Throwable e) {
    }

    /**
     * Both overloads route to logThrowable.
     */
    public static void log(Throwable e) {
        logThrowable(e);
    }

    public static void logException(Throwable e) {
        logThrowable(e);
    }

    /**
     * Alias for a SEVERE log with no throwable.
     */
    public static void logError(String logMessage) {
        logSevere(logMessage);
    }

    public static void logSevere(String logMessage) {
        logSevereWithThrowable(logMessage, null);
    }

    public static void logWarning(String logMessage) {
        logWarningWithThrowable(logMessage, null);
    }

    public static void logSevereWithThrowable(String logMessage, Throwable throwable) {
        logger.log(Level.SEVERE, logMessage, throwable);
    }

    public static void logWarningWithThrowable(String logMessage, Throwable throwable) {
        logger.log(Level.WARNING, logMessage, throwable);
    }

    public static void logConfig(String config) {
        logConfigWithThrowable(config, null);
    }

    /**
     * CONFIG is above the handler's FINE threshold, so it is published, at Log.DEBUG.
     */
    public static void logConfigWithThrowable(String config, Throwable throwable) {
        logger.log(Level.CONFIG, config, throwable);
    }
}
