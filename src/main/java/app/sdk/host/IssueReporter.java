package app.sdk.host;

import logstore.LogFileWriter;
import log.LogEntry;
import report.callback.ReportCallback;
import upload.ResultListener;

/**
 * The APM issue reporter, as its callers use it: an entry is sent now through the uploader, or
 * queued in the file log for the next cold start. Nothing in the tree creates one.
 */
public interface IssueReporter {

    /** The file log that queues entries; null when none is open. */
    FileLogger getFileLogger();

    /** Sends entries; null when none is set up. */
    ResultListener getUploader();

    boolean getWifiAvailable();

    /** Runs task on the reporter's worker. */
    void submit(Runnable task);

    void report(LogEntry entry, ReportCallback callback);

    interface FileLogger {

        /** Opens the writer when it is not open yet. */
        void ensureWriter();

        /** The open writer; null when it could not be opened. */
        LogFileWriter getWriter();
    }
}
