/*
 * Writes one crash report file in a sectioned field format through NumberFormatter, then renames
 * it to its final name. A flag word chooses between two report kinds. The exception report walks
 * the throwable and its cause chain. The other report lists every live thread's stack, with
 * main-thread first, and records the oom-type bits. Both kinds then add logcat output, memory and
 * /proc data, descriptor counts, thread stats, recent user events, app state, issue keys and
 * common parameters. The chain built in the constructor is passed to every trace formatting call.
 * An exception while writing deletes the partial file.
 */
package app.crash;

import android.os.Debug;
import android.os.Looper;
import android.text.TextUtils;

import androidx.work.impl.model.f_2;

import app.bridge.MultiTypeHolder;
import app.helper.ResultHolder;
import identity.AppIdentityUtil;
import identity.CacheDirHolder;
import app.report.NumberFormatter;
import app.report.TraceFormatter;
import app.sdk.host.AppContext;
import app.timing.StartupTimer;
import app.util6.FloatingWindowUtils;

import com.mi.selletec.settings.EmptyStateViewHolder;
import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.record.EventRecorder;

import crash.files.CrashFileManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.kotlin.reflect.MergedUtils;

public final class CrashReporter {
    /**
     * Built once per reporter and shared by every trace formatted in every report, so all stacks
     * are processed the same way.
     */
    public final MultiTypeHolder chain;

    public CrashReporter() {
        chain = new MultiTypeHolder(new StackTraceFilter[]{new f_2()});
    }

    /**
     * Runs on the calling thread and finishes writing before it returns. throwable and thread are
     * read only on the exception path.
     */
    public final void syncWriteExceptionReport(int flag, Thread thread, Throwable throwable) {
        FileOutputStream fileOutputStream = null;
        PAApplication application = (PAApplication) AppContext.instance.app;
        // The resolved id is used both in the file name and as report_id, which links the file to
        // its contents.
        CacheDirHolder crashDir = new CacheDirHolder(AppIdentityUtil.resolveId(application));
        // One timestamp serves the file name, the timestamp field and app_usage_time, so all three
        // agree.
        long timestamp = System.currentTimeMillis();
        // Low three flag bits set: write the exception chain; otherwise dump all thread stacks.
        boolean isJavaCrash = (flag & 7) != 0;
        File crashFile;
        if (isJavaCrash) {
            crashFile = CrashFileManager.createCrashFile(timestamp, crashDir.id);
        } else {
            crashFile = CrashFileManager.createOomFile(timestamp, crashDir.id);
        }
        // Without a file, a parent directory or write permission, the method returns before
        // anything is written.
        if (crashFile == null) {
            return;
        }

        File parentDir = crashFile.getParentFile();
        if (parentDir == null) {
            crashFile.getAbsolutePath();
            return;
        }
        if (!parentDir.canWrite()) {
            crashFile.getAbsolutePath();
            return;
        }

        // Memory figures are sampled before the file is opened, so they predate the report's own
        // buffers.
        Debug.MemoryInfo memInfo = MergedUtils.getMemoryInfo();
        long heapUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        long heapMax = Runtime.getRuntime().maxMemory();

        BufferedOutputStream bufferedWriter = null;
        try {
            // The file is opened in append mode, so an existing file with this name is extended,
            // not truncated.
            fileOutputStream = new FileOutputStream(crashFile, true);
            bufferedWriter = new BufferedOutputStream(fileOutputStream);

            if (isJavaCrash) {
                NumberFormatter.writeField(bufferedWriter, "oom", (flag & 4) != 0 ? "1" : "0");
                NumberFormatter.beginSection(bufferedWriter, "exception_info");

                // Each level of info gives a class, a message, a trace and the next cause, which
                // the loop below walks until the cause is null.
                EmptyStateViewHolder info = new EmptyStateViewHolder(throwable, chain);
                ResultHolder invokeExceptionTrace = (ResultHolder) info.trace;
                NumberFormatter.writeField(bufferedWriter, "exception_class", (String) info.exceptionClass);
                NumberFormatter.writeField(bufferedWriter, "exception_message", (String) info.exceptionMessage);
                NumberFormatter.writeField(bufferedWriter, "thread_name", thread.getName());
                NumberFormatter.writeField(bufferedWriter, "thread_id", Long.toString(thread.getId()));
                NumberFormatter.writeField(bufferedWriter, "stack_key", invokeExceptionTrace.message);
                NumberFormatter.writeField(bufferedWriter, "stack_trace", invokeExceptionTrace.text);

                // Every cause level repeats the crashing thread's name and id, so a three-deep
                // chain yields three field groups with the same thread fields.
                while (info.cause != null) {
                    info = (EmptyStateViewHolder) info.cause;
                    ResultHolder exceptionTrace = (ResultHolder) info.trace;
                    NumberFormatter.writeField(bufferedWriter, "exception_class", (String) info.exceptionClass);
                    NumberFormatter.writeField(bufferedWriter, "exception_message", (String) info.exceptionMessage);
                    NumberFormatter.writeField(bufferedWriter, "thread_name", thread.getName());
                    NumberFormatter.writeField(bufferedWriter, "thread_id", Long.toString(thread.getId()));
                    NumberFormatter.writeField(bufferedWriter, "stack_key", exceptionTrace.message);
                    NumberFormatter.writeField(bufferedWriter, "stack_trace", exceptionTrace.text);
                }
                NumberFormatter.endSection(bufferedWriter);
            } else {
                NumberFormatter.writeField(bufferedWriter, "heap_oom", (flag & 8) != 0 ? "1" : "0");
                NumberFormatter.writeField(bufferedWriter, "fd_oom", (flag & 0x20) != 0 ? "1" : "0");
                NumberFormatter.writeField(bufferedWriter, "thread_oom", (flag & 0x10) != 0 ? "1" : "0");
                NumberFormatter.beginSection(bufferedWriter, "thread_stack");

                // All live Java threads are taken in one snapshot map at this moment.
                Map<Thread, StackTraceElement[]> allThreadTraces = Thread.getAllStackTraces();
                Thread mainThread = Looper.getMainLooper().getThread();
                StackTraceElement[] mainTrace = allThreadTraces.get(mainThread);

                // The main thread is written first whenever it has a trace. The loop then skips it
                // so it is not written twice.
                if (mainTrace != null) {
                    ResultHolder mainThreadTrace = TraceFormatter.format(mainTrace, chain);
                    NumberFormatter.writeField(bufferedWriter, "thread_name", mainThread.getName());
                    NumberFormatter.writeField(bufferedWriter, "thread_id", Long.toString(mainThread.getId()));
                    NumberFormatter.writeField(bufferedWriter, "stack_key", mainThreadTrace.message);
                    NumberFormatter.writeField(bufferedWriter, "stack_trace", mainThreadTrace.text);
                }

                Iterator<Map.Entry<Thread, StackTraceElement[]>> iterator = allThreadTraces.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Thread, StackTraceElement[]> entry = iterator.next();
                    Thread thread2 = entry.getKey();
                    if (!thread2.equals(mainThread)) {
                        ResultHolder traceResult = TraceFormatter.format(entry.getValue(), chain);
                        // Threads whose formatted text is empty are left out, but the main thread
                        // is written even with empty text.
                        if (!TextUtils.isEmpty(traceResult.text)) {
                            NumberFormatter.writeField(bufferedWriter, "thread_name", thread2.getName());
                            NumberFormatter.writeField(bufferedWriter, "thread_id", Long.toString(thread2.getId()));
                            NumberFormatter.writeField(bufferedWriter, "stack_key", traceResult.message);
                            NumberFormatter.writeField(bufferedWriter, "stack_trace", traceResult.text);
                        }
                    }
                }
                NumberFormatter.endSection(bufferedWriter);
            }

            // From here on the sections are common to both report kinds.
            NumberFormatter.writeField(bufferedWriter, "logcat", MergedUtils.getLogcatSnapshot());
            NumberFormatter.beginBlock(bufferedWriter, "meminfo");
            // The raw file contents are copied between the block's begin and end markers.
            FloatingWindowUtils.copyFile(new File("/proc/meminfo"), bufferedWriter);
            NumberFormatter.endBlock(bufferedWriter);
            // Heap use is total minus free bytes, written over the maximum, e.g. 50 MiB used of
            // 256 MiB gives "52428800/268435456".
            NumberFormatter.writeField(bufferedWriter, "java_meminfo", heapUsed + "/" + heapMax);

            NumberFormatter.beginSection(bufferedWriter, "process_meminfo");
            // Each value is a Debug.MemoryInfo summary stat read by its key.
            NumberFormatter.writeField(bufferedWriter, "java", memInfo.getMemoryStat("summary.java-heap"));
            NumberFormatter.writeField(bufferedWriter, "native", memInfo.getMemoryStat("summary.native-heap"));
            NumberFormatter.writeField(bufferedWriter, "code", memInfo.getMemoryStat("summary.code"));
            NumberFormatter.writeField(bufferedWriter, "stack", memInfo.getMemoryStat("summary.stack"));
            NumberFormatter.writeField(bufferedWriter, "graphics", memInfo.getMemoryStat("summary.graphics"));
            NumberFormatter.writeField(bufferedWriter, "other", memInfo.getMemoryStat("summary.private-other"));
            NumberFormatter.writeField(bufferedWriter, "system", memInfo.getMemoryStat("summary.system"));
            NumberFormatter.writeField(bufferedWriter, "total", memInfo.getMemoryStat("summary.total-pss"));
            NumberFormatter.writeField(bufferedWriter, "swap", memInfo.getMemoryStat("summary.total-swap"));
            NumberFormatter.endSection(bufferedWriter);

            NumberFormatter.beginBlock(bufferedWriter, "status");
            FloatingWindowUtils.copyFile(new File("/proc/self/status"), bufferedWriter);
            NumberFormatter.endBlock(bufferedWriter);

            NumberFormatter.writeField(bufferedWriter, "fd_limit", Integer.toString(
                MergedUtils.getMaxFdLimit()
            ));
            NumberFormatter.writeField(bufferedWriter, "fd", MergedUtils.getOpenFileDescriptors());
            NumberFormatter.beginBlock(bufferedWriter, "maps");
            FloatingWindowUtils.copyFile(new File("/proc/self/maps"), bufferedWriter);
            NumberFormatter.endBlock(bufferedWriter);

            NumberFormatter.beginBlock(bufferedWriter, "thread");
            // Each non-empty thread stat string is written as raw bytes in the formatter's
            // charset, with nothing added between items.
            ArrayList threadList = MergedUtils.getAllThreadStats();
            if (threadList != null && threadList.size() > 0) {
                for (String threadItem : (ArrayList<String>) threadList) {
                    if (!TextUtils.isEmpty(threadItem)) {
                        if (threadItem == null) {
                            threadItem = "";
                        }
                        byte[] bytes = threadItem.getBytes(TraceFormatter.charset);
                        bufferedWriter.write(bytes, 0, bytes.length);
                    }
                }
            }
            NumberFormatter.endBlock(bufferedWriter);

            ArrayList<EventRecorder.UserEvent> userEvents = EventRecorder.getUserActionEvents();
            // The active_path section appears only when at least one user event was recorded; null
            // events in the list are skipped.
            if (userEvents.size() > 0) {
                NumberFormatter.beginSection(bufferedWriter, "active_path");
                for (EventRecorder.UserEvent userEvent : userEvents) {
                    if (userEvent != null) {
                        NumberFormatter.writeField(bufferedWriter, "type", Integer.toString(userEvent.type));
                        NumberFormatter.writeField(bufferedWriter, "name", userEvent.name);
                        NumberFormatter.writeField(bufferedWriter, "action", userEvent.action);
                        NumberFormatter.writeField(bufferedWriter, "timestamp", Long.toString(userEvent.timestamp));
                    }
                }
                NumberFormatter.endSection(bufferedWriter);
            }

            AppContext appContext = AppContext.instance;
            NumberFormatter.writeField(bufferedWriter, "page", appContext.page);
            NumberFormatter.writeField(bufferedWriter, "scene", appContext.getScene());
            NumberFormatter.writeField(bufferedWriter, "foreground", appContext.foreground ? "1" : "0");
            NumberFormatter.beginSection(bufferedWriter, "issue_keys");

            Map issueKeys = appContext.getIssueKeys();
            // Only pairs where both the issue key and its value are non-empty are written.
            for (String str : (Set<String>) issueKeys.keySet()) {
                String str2 = (String) issueKeys.get(str);
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                    NumberFormatter.writeField(bufferedWriter, str, str2);
                }
            }
            NumberFormatter.endSection(bufferedWriter);

            // 105 marks exception reports and 120 marks thread-dump reports.
            NumberFormatter.writeField(
                bufferedWriter,
                "perf_type",
                Integer.toString(isJavaCrash ? 105 : 120)
            );
            NumberFormatter.writeField(bufferedWriter, "report_id", crashDir.id);

            NumberFormatter.beginSection(bufferedWriter, "common");
            Map commonParams = (Map) AppContext.instance.commonParams.params;
            // Common parameters with null values are skipped; the others are written through
            // toString.
            if (commonParams != null && commonParams.size() > 0) {
                Set<String> commonSet = (Set<String>) commonParams.keySet();
                for (String str3 : commonSet) {
                    Object obj = commonParams.get(str3);
                    if (obj != null) {
                        NumberFormatter.writeField(bufferedWriter, str3, obj.toString());
                    }
                }
            }
            NumberFormatter.writeField(bufferedWriter, "region", MergedUtils.getRegion());
            NumberFormatter.writeField(bufferedWriter, "language", MergedUtils.getLanguage2());
            // Usage time is in whole seconds, using integer division, e.g. 125900 ms since the
            // startup timer began gives 125.
            NumberFormatter.writeField(
                bufferedWriter,
                "app_usage_time",
                Long.toString((timestamp - StartupTimer.getInstance()
                    .startTimeMillis) / 1000L)
            );
            NumberFormatter.writeField(bufferedWriter, "timestamp", Long.toString(timestamp));
            NumberFormatter.endSection(bufferedWriter);

            // Flushing inside the try lets a failed write reach the catch, which deletes the file.
            bufferedWriter.flush();
        } catch (Exception e) {
            e.getLocalizedMessage();
            // The partial report is deleted and the rename step is skipped.
            crashFile.delete();
            return;
        } finally {
            // The buffered stream is closed first, then the file stream it wraps.
            FloatingWindowUtils.closeQuietly(bufferedWriter);
            FloatingWindowUtils.closeQuietly(fileOutputStream);
        }

        System.currentTimeMillis();
        // The final name is the current name minus its last five characters. An empty name or a
        // failed rename deletes the file, so a report that cannot be renamed is removed.
        String name2 = crashFile.getName();
        if (TextUtils.isEmpty(name2) || !FloatingWindowUtils.Companion.renameFile(
                crashFile.getAbsolutePath(),
                name2.substring(0, name2.length() - 5)
            )
        ) {
            crashFile.delete();
        }
    }
}
