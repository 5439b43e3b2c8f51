/*
 * Runs one of several background jobs picked by the int type fixed at construction, casting the
 * payload to whatever that job needs. Type 0 handles a timeout: it stops TouchHandler's shared
 * timer and records state 4 for the payload's id string. Type 1 fills in a missing SpanStatus with
 * OK before handing it back to the payload. Type 3 gathers APM files from ApmStorage directories
 * and reports them through the ChainedPlugin payload. Type 2 and all other values run a
 * DeferredTask payload.
 */
package com.mi.globalminusscreen.picker.preadd;

import android.app.ActivityManager;
import android.text.TextUtils;

import androidx.appcompat.app.z_2;

import app.callback2.ChainedPlugin;
import app.callback2.IxnefenManager;
import app.callback2.ProcessLifecycleTracker;
import app.privonex.cloud.CloudController;
import comparators.OrderComparator;
import app.delegate.ServiceDelegate;
import report.ReportData;
import storage.ApmStorage;
import storage.IssueRecord;
import tasks.DeferredTask;

import com.miui.ixnefen.block.core.MethodRecorder;

import io.sentry.SpanStatus;
import io.sentry.r2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApmReportTask extends TimerTask {
    public final Object payload;
    public final int type;

    /**
     * The payload must be the class the type's branch casts to, or run() fails with a
     * ClassCastException. Both fields are final, so the same instance repeats the same job each
     * time it runs.
     */
    public ApmReportTask(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Values outside 0 to 3 fall through to default, which runs the DeferredTask just like
        // type 2, but wrapped in MethodRecorder calls.
        switch (this.type) {
            case 0:
                // Timer fired: stop the timer and mark the request as failed.
                MethodRecorder.i(1254);
                AtomicBoolean timerRunning = TouchHandler.timerRunning;
                // If the flag is already false, nothing is cancelled and no state update is sent,
                // so a firing that arrives after the request has stopped does nothing.
                if (timerRunning.get()) {
                    ConcurrentHashMap stateMap = TouchHandler.stateMap;
                    MethodRecorder.i(1310);
                    MethodRecorder.i(1318);
                    // The flag is cleared before the timer is cancelled, so a second firing that
                    // reaches the check after this point skips the whole block.
                    timerRunning.compareAndSet(true, false);
                    Timer timer = TouchHandler.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // A cancelled java.util.Timer rejects any further schedule call, so the shared
                    // field is cleared instead of being left pointing at it.
                    TouchHandler.timer = null;
                    MethodRecorder.o(1318);
                    TouchHandler.updateState(4, (String) this.payload);
                    MethodRecorder.o(1310);
                }
                MethodRecorder.o(1254);
                return;
            case 1:
                r2 tracer = (r2) this.payload;
                SpanStatus status = tracer.getStatus();
                // A span that has no status yet is closed as OK.
                if (status == null) {
                    status = SpanStatus.OK;
                }
                tracer.h(status);
                tracer.j.set(false);
                return;
            case 2:
                ((DeferredTask) this.payload).run();
                return;
            case 3:
                // Uploads pending crash, OOM, issue and heap dump files.
                ChainedPlugin chainedPlugin = (ChainedPlugin) this.payload;
                ArrayList crashFiles = ApmStorage.collectFiles(ApmStorage.crashDir, ".crash.apm", 5);
                // Both the list and the array are checked for emptiness, so report is only called
                // with at least one file.
                if (crashFiles != null && crashFiles.size() > 0) {
                    z_2 crashCallback = new z_2(crashFiles, 23);
                    File[] crashFileArray = (File[]) crashFiles.toArray(new File[0]);
                    if (crashFileArray != null && crashFileArray.length != 0) {
                        ReportData reportData = new ReportData(true);
                        reportData.type = 105;
                        reportData.files = crashFileArray;
                        chainedPlugin.report(reportData, crashCallback);
                    }
                }
                ArrayList oomFiles = ApmStorage.collectFiles(ApmStorage.oomDir, ".oom.apm", 5);
                if (oomFiles != null && oomFiles.size() > 0) {
                    File[] oomFileArray = (File[]) oomFiles.toArray(new File[0]);
                    // The callback is built from the same array that gets reported.
                    ServiceDelegate serviceDelegate = new ServiceDelegate(oomFileArray);
                    if (oomFileArray != null && oomFileArray.length != 0) {
                        ReportData reportData2 = new ReportData(true);
                        reportData2.type = 120;
                        reportData2.files = oomFileArray;
                        chainedPlugin.report(reportData2, serviceDelegate);
                    }
                }
                // Subdirectories of processIssueDir's parent are named after processes, because
                // their names are matched against running process names below. Their files are
                // moved into issueDir before any issue files are collected.
                File file = ApmStorage.processIssueDir;
                if (file != null) {
                    File parentFile = file.getParentFile();
                    if (parentFile != null && parentFile.isDirectory() && parentFile.exists()) {
                        File[] listFiles = parentFile.listFiles();
                        if (listFiles != null && listFiles.length != 0) {
                            // The running-process list is read once and reused for every
                            // subdirectory. When it is null, no process can match, so every file
                            // becomes eligible to move.
                            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) ProcessLifecycleTracker.INSTANCE.application.getSystemService("activity")).getRunningAppProcesses();
                            for (File processDir : listFiles) {
                                if (processDir != null && processDir.isDirectory()) {
                                    String name = processDir.getName();
                                    if (!TextUtils.isEmpty(name)) {
                                        File[] processFiles = processDir.listFiles();
                                        if (processFiles != null) {
                                            // Sorting decides which file sits at index 0, the one
                                            // that is skipped when the process is live.
                                            Arrays.sort(processFiles, new OrderComparator(22));
                                            // Keep the first file in place while its process is still running.
                                            int firstIndex = 0;
                                            if (runningAppProcesses != null) {
                                                Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                                                while (true) {
                                                    if (!it.hasNext()) {
                                                        break;
                                                    } else if (it.next().processName.equals(name)) {
                                                        // Example: a directory holds a, b and c in sorted
                                                        // order and its name matches a running process, so
                                                        // only b and c move. If no process matches, all
                                                        // three move.
                                                        firstIndex = 1;
                                                        break;
                                                    }
                                                }
                                            }
                                            for (int index = firstIndex; index < processFiles.length; index++) {
                                                File source = processFiles[index];
                                                if (source != null) {
                                                    // Files keep their names, so files from different
                                                    // process directories end up side by side in
                                                    // issueDir.
                                                    File target = new File(ApmStorage.issueDir, processFiles[index].getName());
                                                    if (source.exists()) {
                                                        File targetParent = target.getParentFile();
                                                        if (targetParent != null && (targetParent.exists() || targetParent.mkdirs())) {
                                                            // The result of renameTo is ignored, and a file that
                                                            // fails to move simply stays in its process
                                                            // directory.
                                                            source.renameTo(target);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Issue files are only collected and reported inside this branch,
                            // which runs only when processIssueDir's parent is an existing
                            // directory with entries.
                            ArrayList issueFiles = ApmStorage.collectFiles(ApmStorage.issueDir, ".issue.apm", 5);
                            if (issueFiles != null) {
                                Iterator issueIterator = issueFiles.iterator();
                                while (issueIterator.hasNext()) {
                                    File issueFile = (File) issueIterator.next();
                                    if (issueFile != null) {
                                        // The flag starts as true, so a file that no longer
                                        // exists, or whose record is null or has zero entries, is
                                        // closed without being reported.
                                        boolean nothingToReport = true;
                                        CloudController cloudController = null;
                                        try {
                                            cloudController = new CloudController(issueFile);
                                            if (issueFile.exists()) {
                                                // The body is read only after openWriter has been
                                                // called.
                                                cloudController.openWriter();
                                                IssueRecord issueRecord = (IssueRecord) cloudController.body;
                                                if (issueRecord != null) {
                                                    // entryCount is read while holding the record's
                                                    // monitor.
                                                    synchronized (issueRecord) {
                                                        if (issueRecord.entryCount != 0) {
                                                            nothingToReport = false;
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Throwable throwable) {
                                            // On any failure the controller is closed, and the
                                            // original throwable, checked or unchecked, propagates
                                            // unchanged through rethrowUnchecked.
                                            if (cloudController != null) {
                                                cloudController.close();
                                            }
                                            throw rethrowUnchecked(throwable);
                                        }
                                        if (nothingToReport) {
                                            // Both branches close the controller, and the
                                            // reporting branch closes it before report is called,
                                            // so the file is not held open while it is reported.
                                            cloudController.close();
                                        } else {
                                            cloudController.close();
                                            File[] issueFileArray = {issueFile};
                                            ServiceDelegate serviceDelegate2 = new ServiceDelegate(issueFileArray);
                                            ReportData reportData3 = new ReportData(true);
                                            reportData3.type = 101;
                                            reportData3.files = issueFileArray;
                                            chainedPlugin.report(reportData3, serviceDelegate2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ApmStorage.collectFiles(ApmStorage.anrDir, ".anr.apm", 5);
                ArrayList hprofFiles = ApmStorage.collectFiles(ApmStorage.hprofDir, ".hprof", 1);
                if (hprofFiles != null && hprofFiles.size() > 0) {
                    JSONObject extra = new JSONObject();
                    try {
                        // put with a non-null key and an int value does not throw, so the empty
                        // catch only satisfies the checked exception.
                        extra.put("resume", 0);
                    } catch (JSONException ignored) {
                    }
                    File[] hprofFileArray = (File[]) hprofFiles.toArray(new File[0]);
                    ReportData reportData4 = new ReportData(true);
                    reportData4.type = 108;
                    reportData4.extra = extra;
                    reportData4.files = hprofFileArray;
                    // The callback is built from the same array that is reported.
                    IxnefenManager ixnefenManager = new IxnefenManager(hprofFileArray, 22);
                    chainedPlugin.report(reportData4, ixnefenManager);
                    return;
                }
                return;
            default:
                MethodRecorder.i(9188);
                ((DeferredTask) this.payload).run();
                MethodRecorder.o(9188);
                return;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so any Throwable leaves exactly as it was.
        // The method never returns normally, and its return type only lets callers write throw in
        // front of the call.
        throw (T) thrown;
    }
}
