/*
 * Static logging entry points that build a LogEntry and hand its tag, message and extras to the
 * BranchSearch instance. While no instance exists, entries queue in pendingLogs under that list's
 * own lock until flushPending drains them into an instance. Error variants fold the throwable and
 * its chain of causes into the message text.
 */
package io.branch.search.internal.analytics;

import io.branch.search.internal.BranchSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Passes errors and messages to the BranchSearch instance, holding them back while no instance exists.
 */
public abstract class AnalyticsLogger {

    public static void logError(String errorMessage, Throwable error) {
        logErrorDetail(errorMessage, null, error);
    }

    public static void logErrorDetail(String errorMessage, String errorDetail, Throwable error) {
        dispatchLog(new LogEntry(errorMessage, errorDetail, null, error));
    }

    public static void logErrorWithExtras(String errorMessage, String errorDetail, Throwable error, Map<String, Object> extras) {
        dispatchLog(new LogEntry(errorMessage, errorDetail, extras, error));
    }

    public static void logMessage(String message, String detail) {
        dispatchLog(new LogEntry(message, detail, null));
    }

    /**
     * The instance is read again inside the lock, so one that appears between the first check and
     * the lock receives the entry directly instead of queuing it.
     */
    public static void dispatchLog(LogEntry entry) {
        BranchSearch branchSearch = BranchSearch.getInstance();
        if (branchSearch != null) {
            branchSearch.logMessageWithExtras(entry.tag, entry.message, entry.extras);
        } else {
            synchronized (pendingLogs) {
                BranchSearch delayed = BranchSearch.getInstance();
                if (delayed == null) {
                    // keep only the latest pending logs, the oldest ones get dropped
                    if (pendingLogs.size() > 100) {
                        pendingLogs.remove(0);
                    }
                    pendingLogs.add(entry);
                } else {
                    delayed.logMessageWithExtras(entry.tag, entry.message, entry.extras);
                }
            }
        }
    }


    public static final List<LogEntry> pendingLogs = new ArrayList<>();

    /**
     * Will perform a synchronized flush of all pending logs into the given instance
     */
    public static void flushPending(BranchSearch branchSearch) {
        // Entries go out in arrival order and the list is then emptied; holding the lock keeps
        // dispatchLog from adding entries in between.
        synchronized (pendingLogs) {
            for (LogEntry item : pendingLogs) {
                branchSearch.logMessageWithExtras(item.tag, item.message, item.extras);
            }
            pendingLogs.clear();
        }
    }

    public static class LogEntry {
        public final String tag;
        public final String message;
        public final Map<String, Object> extras;

        public LogEntry(String tag, String message, Map<String, Object> extras) {
            this.tag = tag;
            this.message = message;
            this.extras = extras;
        }

        public LogEntry(String tag, String message, Map<String, Object> extras, Throwable error) {
            this(tag, formatThrowable(message, error), extras);
        }

        /**
         * For message "load" and an IOException "x" caused by a RuntimeException "y", the result
         * is "load IOException: x caused by RuntimeException: y"; a null message yields a leading
         * space, and error must not be null since getClass is called on it.
         */
        public static String formatThrowable(String message, Throwable error) {
            StringBuilder sb = new StringBuilder();
            sb.append(message == null ? "" : message);
            sb.append(" ");
            sb.append(error.getClass().getSimpleName()).append(": ").append(error.getMessage());
            Throwable cause = error.getCause();
            while (cause != null) {
                sb.append(" caused by ")
                        .append(cause.getClass().getSimpleName())
                        .append(": ")
                        .append(cause.getMessage());
                cause = cause.getCause();
            }
            return sb.toString();
        }
    }
}
