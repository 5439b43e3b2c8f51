/*
 * Runs one of four timer jobs, chosen by the mode and target given to the constructor. Modes 0 and
 * 2 run a FlingScroller step, with mode 2 wrapped in MethodRecorder marks. Mode 1 reports stored
 * APM issue files one by one and, in the main process, all OOM files together through an
 * IssueReporter. Any other mode finishes a q2_2 span. Every throwable leaves run unchanged through
 * sneakyThrow.
 */
package app.finder.refresh;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.sdk.host.IssueReporter;
import app.timing.StartupTimer;

import crash.files.ApmRecord;
import crash.files.CrashFileManager;

import io.sentry.SpanStatus;
import io.sentry.q2_2;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

import app.kotlin.reflect.MergedUtils;

import log.LogEntry;

import app.ai.AiFileRequest;

import wrapper.TaggedDelegate;

public final class ApmUploadTask
extends TimerTask {
    /**
     * Cast in run according to mode: FlingScroller for 0 and 2, IssueReporter for 1, q2_2
     * otherwise; a mismatched pair fails with ClassCastException.
     */
    public final Object target;
    public final int mode;

    @Override
    public final void run() {
        try {
            switch (mode) {
                default: {
                    // The span's own status is passed to h when set, SpanStatus.OK when null; flag
                    // j is then set false.
                    q2_2 object = (q2_2)this.target;
                    SpanStatus status = object.getStatus();
                    object.h(status == null ? SpanStatus.OK : status);
                    object.j.set(false);
                    break;
                }
                case 2: {
                    // The i and o marks bracket the run with id 12026; o is not reached if run
                    // throws.
                    MethodRecorder.i((int)12026);
                    ((FlingScroller)this.target).run();
                    MethodRecorder.o((int)12026);
                    break;
                }
                case 1: {
                    IssueReporter reporter = (IssueReporter)this.target;
                    // Issue files are scanned only when the log directory is set; the OOM step
                    // below runs either way.
                    File logDir = CrashFileManager.logDir;
                    if (logDir != null) {
                        ArrayList issueFiles = CrashFileManager.listValidFiles(".issue.apm", logDir, 5);
                        if (issueFiles != null) {
                            for (File file : (ArrayList<File>)issueFiles) {
                                // Null entries are skipped.
                                if (file == null) continue;
                                // The loop stops at the first file modified at or after
                                // StartupTimer's start time, so neither that file nor any listed
                                // after it is reported.
                                if (file.lastModified() >= StartupTimer.getInstance().startTimeMillis) break;
                                AiFileRequest request = null;
                                boolean empty;
                                try {
                                    // empty starts true, so a missing file or a null record counts
                                    // as having no records.
                                    request = new AiFileRequest(0, null, file);
                                    empty = true;
                                    if (file.exists()) {
                                        request.openStream();
                                        ApmRecord record = (ApmRecord)request.friendList;
                                        if (record != null) {
                                            // The record's count is read while holding the
                                            // record's monitor.
                                            synchronized (record) {
                                                empty = record.count == 0;
                                            }
                                        }
                                    }
                                }
                                catch (Throwable e) {
                                    // On failure the request is closed before the throwable is
                                    // rethrown; on success it is closed after the try.
                                    if (request != null) {
                                        request.close();
                                    }
                                    throw e;
                                }
                                request.close();
                                // Files without records are skipped
                                if (empty) continue;
                                // Each non-empty issue file is reported on its own as an entry of
                                // type 101.
                                File[] files = new File[]{file};
                                TaggedDelegate delegate = new TaggedDelegate(files, 15);
                                LogEntry entry = new LogEntry(true);
                                entry.type = 101;
                                entry.files = files;
                                reporter.report(entry, delegate);
                            }
                        }
                    }
                    String value = MergedUtils.getCachedPackageName(CrashFileManager.app);
                    String expected = MergedUtils.getCachedProcessName();
                    // OOM files are sent only when the cached package name equals the process
                    // name; a null or empty process name is compared as "".
                    if (value.equals(expected == null || expected.length() == 0 ? "" : expected)) {
                        ArrayList oomFiles = CrashFileManager.listValidFiles(".oom.apm", CrashFileManager.oomDir, 5);
                        if (oomFiles != null && oomFiles.size() > 0) {
                            // All OOM files go out together in one entry of type 120.
                            File[] files = (File[])oomFiles.toArray(new File[0]);
                            TaggedDelegate delegate = new TaggedDelegate(files, 15);
                            if (files != null && files.length != 0) {
                                LogEntry entry = new LogEntry(true);
                                entry.type = 120;
                                entry.files = files;
                                reporter.report(entry, delegate);
                            }
                        }
                        CrashFileManager.listValidFiles(".anr.apm", CrashFileManager.tempDir, 5);
                        CrashFileManager.listValidFiles(".hprof", CrashFileManager.dumpDir, 1);
                    }
                    break;
                }
                case 0: {
                    ((FlingScroller)this.target).run();
                }
            }
        }
        catch (Throwable thrown) {
            // sneakyThrow never returns, so the throw only ends the catch block.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }

    public ApmUploadTask(Object object, int n) {
        this.mode = n;
        Object object2 = object;
        this.target = object2;
    }
}
