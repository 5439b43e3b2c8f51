/*
 * Handles IdleTracer's background messages: stack captures while a dispatch is still running, and
 * the final block report once it ends. Message 272, scheduled 700 ms after dispatch start, takes
 * the first capture and schedules repeats as message 288; each capture appends a StackSnapshot to
 * stackDumps. Message 304 carries a BlockReport. It drains stackDumps, samples CPU, memory,
 * logcat, process status and recent user events, builds a trace tree from the method samples, and
 * posts a JSON LogEntry to the BlockPlugin. stackDumps is unsynchronized and, in this code, is
 * only touched from handleMessage on the handler's looper thread.
 */
package com.miui.ixnefen.block.tracer.method;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bumptech.glide.AppExtensions;
import cpu.CpuStats;
import com.miui.ixnefen.record.EventRecorder;

import block.BlockReport;
import block.StackSnapshot;
import block.ThreadSnapshot;
import app.block.BlockPlugin;
import cpu.CpuMonitor;
import format.NumberFormatter;
import app.helper.ResultHolder;
import app.search7.GlobalSearchHelper;
import app.sdk.host.AppContext;
import app.ixnefen.IxnefenManager;
import app.thread.HandlerHolder;
import app.util6.FloatingWindowUtils;
import app.kotlin.reflect.MergedUtils;
import log.LogEntry;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阻塞追踪处理类
 */
public final class TraceHandler implements Handler.Callback {
    public final IdleTracer idleTracer;
    public final CpuMonitor cpuMonitor;
    /**
     * StackSnapshot list for the current dispatch; it is cleared on a first capture and when a
     * report drains it.
     */
    public final LinkedList stackDumps;

    public TraceHandler(IdleTracer idleTracer) {
        // CPU sampling is tied to this process's pid.
        this.cpuMonitor = new CpuMonitor(android.os.Process.myPid());
        this.stackDumps = new LinkedList();
        this.idleTracer = idleTracer;
    }

    public final void captureStack(long start, boolean retry) {
        // Capture messages carry their dispatch start, so a message from an earlier dispatch no
        // longer matches dispatchStartTime and is dropped.
        if (start != idleTracer.dispatchStartTime) {
            return;
        }

        if (!retry) {
            this.stackDumps.clear();
        }
        // The size check runs before this capture is added, so up to four snapshots are taken per
        // dispatch: at about 700 ms, then 2000, 3000 and 4000 ms after dispatch start (700 + 1300,
        // then + 1000 each).
        if (stackDumps.size() < 3) {
            if (retry) {
                Message shortMsg = Message.obtain();
                shortMsg.what = 288;
                shortMsg.obj = start;
                IdleTracer.handler.sendMessageDelayed(shortMsg, 1000L);
            } else {
                Message shortMsg = Message.obtain();
                shortMsg.what = 288;
                shortMsg.obj = start;
                IdleTracer.handler.sendMessageDelayed(shortMsg, 1300L);
            }
        }
        // Milliseconds since dispatch start, stored as the snapshot's dumpTime.
        long cost = (System.nanoTime() - start) / 1000000L;
        ResultHolder formattedStackResult;
        String key = "";

        ArrayList arrayList = new ArrayList();
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread.State state = mainThread.getState();
        // When the main thread is waiting or blocked, every thread is dumped and the main thread
        // is moved to index 0; otherwise only the main thread's stack is taken. The snapshot key
        // comes from the main thread's formatted stack.
        if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING || state == Thread.State.BLOCKED) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread t = entry.getKey();
                ThreadSnapshot threadSnapshot = new ThreadSnapshot(
                        t.getId(),
                        t.getName(),
                        t.getState(),
                        formattedStackResult = NumberFormatter.formatStack(entry.getValue(), null));
                if (t.getId() == mainThread.getId()) {
                    arrayList.add(0, threadSnapshot);
                    key = formattedStackResult.message;
                } else {
                    arrayList.add(threadSnapshot);
                }
            }
        } else {
            ThreadSnapshot threadSnapshot = new ThreadSnapshot(mainThread.getId(), mainThread.getName(), state, formattedStackResult = NumberFormatter.formatStack(mainThread.getStackTrace(), null));
            key = formattedStackResult.message;
            arrayList.add(threadSnapshot);
        }

        this.stackDumps.add(new StackSnapshot(cost, key, arrayList));
    }

    @Override
    public final boolean handleMessage(Message msg) {
        int i = msg.what;
        switch (i) {
            case 304:
                int type;
                BlockReport blockReport = (BlockReport) msg.obj;
                // Nothing is reported when there are no stack dumps and the report has no method
                // samples.
                if (this.stackDumps.size() != 0 || blockReport.samples != null) {
                    LinkedList traceItemList;
                    // Copied and cleared first, so captures for a later dispatch start from an
                    // empty list.
                    LinkedList stackDumpsClone = new LinkedList(this.stackDumps);
                    this.stackDumps.clear();

                    // Wall time in ms picks the category: 1500 gives 112 (normal_block) and 2500
                    // gives 113 (critical_block). Reports only arrive at 700 ms or more, so the
                    // normal category covers 700 to 1999.
                    if (blockReport.wallTime < 2000) {
                        type = 112;
                    } else {
                        type = 113;
                    }

                    CpuMonitor cpuMonitor = this.cpuMonitor;
                    // Reset before sampling at the current uptime; message 272 calls finish() on
                    // the same monitor after the first capture.
                    cpuMonitor.reset();

                    // 采样
                    CpuStats sampleResponse = cpuMonitor.sample(SystemClock.uptimeMillis());
                    String threadsInfo = (String) sampleResponse.cpuSched;
                    String processInfo = (String) sampleResponse.loadAverage;
                    String coreInfo = (String) sampleResponse.cpuTotal;

                    String logcatSnapshot = MergedUtils.getLogcatSnapshot();
                    String procMemInfoText = FloatingWindowUtils.Companion.readIndentedLines("/proc/meminfo");
                    Debug.MemoryInfo memoryInfo = MergedUtils.getMemoryInfo();

                    // Java heap in use is total minus free memory; max is the heap's upper limit.
                    long heapUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                    long heapMax = Runtime.getRuntime().maxMemory();

                    JSONObject processMemInfoJson = new JSONObject();
                    try {
                        // Each value is a Debug.MemoryInfo summary stat; a JSONException here is
                        // only printed and leaves the object partly filled.
                        processMemInfoJson.put("java", memoryInfo.getMemoryStat("summary.java-heap"));
                        processMemInfoJson.put("native", memoryInfo.getMemoryStat("summary.native-heap"));
                        processMemInfoJson.put("code", memoryInfo.getMemoryStat("summary.code"));
                        processMemInfoJson.put("stack", memoryInfo.getMemoryStat("summary.stack"));
                        processMemInfoJson.put("graphics", memoryInfo.getMemoryStat("summary.graphics"));
                        processMemInfoJson.put("other", memoryInfo.getMemoryStat("summary.private-other"));
                        processMemInfoJson.put("system", memoryInfo.getMemoryStat("summary.system"));
                        processMemInfoJson.put("total", memoryInfo.getMemoryStat("summary.total-pss"));
                        processMemInfoJson.put("swap", memoryInfo.getMemoryStat("summary.total-swap"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String status = FloatingWindowUtils.Companion.readIndentedLines("/proc/self/status");

                    // Recent user actions from EventRecorder become the active_path array below.
                    ArrayList userActionEvents = EventRecorder.getUserActionEvents();

                    JSONObject traceInfoJson = null;
                    long[] samples = blockReport.samples;
                    long wallTime = blockReport.wallTime;

                    // A trace tree is built only when method samples exist; otherwise trace_info
                    // is left out.
                    if (samples != null && samples.length != 0) {
                        traceItemList = new LinkedList();
                        AppExtensions.buildTraceTree(samples, traceItemList, blockReport.endTime);
                        AppExtensions.trimTraceList(traceItemList, new GlobalSearchHelper());
                        StringBuilder stringBuilder = new StringBuilder();
                        // stack_cost is at least the message's wall time, even when the summed
                        // trace items come out smaller.
                        long stackCost = Math.max(wallTime, AppExtensions.appendTraceItems(traceItemList, stringBuilder));

                        // 堆栈
                        try {
                            traceInfoJson = new JSONObject();
                            traceInfoJson.put("stack_cost", stackCost);
                            traceInfoJson.put("trace_stack", stringBuilder.toString());
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Any JSONException in this block abandons the report without logging
                    // anything.
                    try {
                        IxnefenManager instance = IxnefenManager.getInstance();
                        Class<?> cls = BlockPlugin.class;
                        // Without a registered BlockPlugin nothing is sent, even though the dumps
                        // were already cleared and the CPU sample taken.
                        BlockPlugin reporter = (BlockPlugin) instance.findPlugin(cls);
                        if (reporter != null) {
                            JSONObject eventInfoJson = new JSONObject();
                            eventInfoJson.put("type", 1);
                            eventInfoJson.put("cpu_time", (String) sampleResponse.cpuTime);
                            // cpu_total, cpu_load_average and cpu_sched are left out when empty,
                            // while the other CPU fields are always written.
                            if (!TextUtils.isEmpty(coreInfo)) {
                                eventInfoJson.put("cpu_total", coreInfo);
                            }
                            if (!TextUtils.isEmpty(processInfo)) {
                                eventInfoJson.put("cpu_load_average", processInfo);
                            }
                            eventInfoJson.put("cpu_core", (String) sampleResponse.cpuCore);
                            eventInfoJson.put("cpu_process", (String) sampleResponse.cpuProcess);
                            if (!TextUtils.isEmpty(threadsInfo)) {
                                eventInfoJson.put("cpu_sched", threadsInfo);
                            }
                            eventInfoJson.put("cpu_threads", (String) sampleResponse.cpuThreads);
                            eventInfoJson.put("logcat", logcatSnapshot);
                            eventInfoJson.put("proc_mem_info", procMemInfoText);
                            eventInfoJson.put("process_mem_info", processMemInfoJson);
                            JSONObject heapInfoJson = new JSONObject();
                            heapInfoJson.put("max", heapMax);
                            heapInfoJson.put("used", heapUsed);
                            eventInfoJson.put("heap_mem_info", heapInfoJson);
                            eventInfoJson.put("state", status);
                            // active_path is added only when at least one non-null user event was
                            // converted.
                            if (userActionEvents.size() > 0) {
                                JSONArray activeArray = new JSONArray();
                                Iterator it = userActionEvents.iterator();
                                while (it.hasNext()) {
                                    EventRecorder.UserEvent userEvent = (EventRecorder.UserEvent) it.next();
                                    if (userEvent != null) {
                                        JSONObject activeJson = new JSONObject();
                                        activeJson.put("type", Integer.toString(userEvent.type));
                                        activeJson.put("name", userEvent.name);
                                        activeJson.put("action", userEvent.action);
                                        activeJson.put("timestamp", Long.toString(userEvent.timestamp));
                                        activeArray.put(activeJson);
                                    }
                                }
                                if (activeArray.length() > 0) {
                                    eventInfoJson.put("active_path", activeArray);
                                }
                            }

                            eventInfoJson.put("page", blockReport.page);
                            eventInfoJson.put("scene", blockReport.scene);
                            Charset charset = NumberFormatter.charset;
                            eventInfoJson.put("foreground", blockReport.foreground ? 1 : 0);
                            eventInfoJson.put("message_cpu_time", blockReport.cpuTime);
                            eventInfoJson.put("message_wall_time", wallTime);

                            // The top-level stack_key is the first snapshot's key, and threads
                            // whose formatted stack text is empty are left out of dump_info.
                            if (stackDumpsClone.size() != 0) {
                                eventInfoJson.put("stack_key", ((StackSnapshot) stackDumpsClone.getFirst()).stackKey);
                                JSONArray dumpArray = new JSONArray();
                                Iterator it2 = stackDumpsClone.iterator();
                                while (it2.hasNext()) {
                                    StackSnapshot stackSnapshot = (StackSnapshot) it2.next();
                                    JSONObject dumpJson = new JSONObject();
                                    JSONArray threadArray = new JSONArray();
                                    Iterator it3 = stackSnapshot.threads.iterator();
                                    while (it3.hasNext()) {
                                        ThreadSnapshot threadSnapshot = (ThreadSnapshot) it3.next();
                                        ResultHolder formattedStack = threadSnapshot.stack;
                                        if (!TextUtils.isEmpty(formattedStack.text)) {
                                            JSONObject threadJson = new JSONObject();
                                            threadJson.put("tid", threadSnapshot.threadId);
                                            threadJson.put("name", threadSnapshot.name);
                                            threadJson.put("state", threadSnapshot.state);
                                            threadJson.put("stack_key", formattedStack.message);
                                            threadJson.put("stack", formattedStack.text);
                                            threadArray.put(threadJson);
                                        }
                                    }
                                    dumpJson.put("dump_time", stackSnapshot.dumpTime);
                                    dumpJson.put("dump_info", threadArray);
                                    dumpArray.put(dumpJson);
                                }
                                eventInfoJson.put("thread_info", dumpArray);
                            }

                            if (traceInfoJson != null) {
                                eventInfoJson.put("trace_info", traceInfoJson);
                            }

                            JSONObject logJson = new JSONObject();
                            // Type 112 files the payload under normal_block and 113 under
                            // critical_block.
                            logJson.put( (type == 112) ? "normal_block" : "critical_block", eventInfoJson);

                            LogEntry event = new LogEntry(true);
                            event.tag = "block_plugin";
                            event.type = type;
                            event.extras = AppContext.instance.getIssueKeys();
                            event.json = logJson;
                            // Reporting runs on HandlerHolder's shared handler rather than this
                            // one, using ReportRunnable type 0.
                            HandlerHolder.getHandler().post(new ReportRunnable(reporter, event, 0));
                        }
                    }
                    catch (JSONException e) {
                    }
                }
                break;
            case 288:
                // Repeat capture: keeps the existing dumps and schedules another capture only
                // while fewer than three exist.
                captureStack((Long) msg.obj, true);
                break;
            case 272:
                // First capture for a dispatch, which clears the old dumps before taking a new
                // one.
                captureStack((Long) msg.obj, false);
                this.cpuMonitor.finish();
                break;
            default:
                // Unhandled codes return false so the Handler falls back to its own handleMessage.
                return false;
        }
        return true;
    }
}
