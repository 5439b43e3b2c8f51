/*
 * Reacts to three message codes to sample the main thread during a dispatch and then report it.
 * Code 272 takes the first stack sample and starts the process CPU sampler. Code 288 takes
 * follow-up samples and reschedules itself through IdleTracer.handler. Code 304 drains the
 * samples, ends the CPU sample, and adds CPU, memory, process status, user events and optional
 * method-trace data to a JSON report. It posts that report as a ReportRunnable to HandlerHolder's
 * handler. The sample list and the CPU sampler are shared by all three codes, so 272 must come
 * first for a dispatch and 304 consumes what it and 288 gathered.
 */
package com.miui.ixnefen.block.tracer.method;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.bumptech.glide.BaseRequestCallback;
import com.mi.globalminusscreen.service.top.shortcuts.StackTraceDump;
import com.miui.ixnefen.record.EventRecorder;

import app.ixnefen.IxnefenManager;
import message.PluginMessage;
import data.BlockEventData;
import data.BlockStackRecord;
import data.ThreadSnapshot;
import block.plugin.BlockPlugin;
import stack.StackTraceParser;
import cpu.CpuStats;
import cpu.CpuTimeSampler;
import app.thread.HandlerHolder;
import app.ixnefen.AppState;

import io.sentry.hints.MergedHandlers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import app.kotlin.reflect.MergedUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TraceMessageCallback implements Handler.Callback {
    /**
     * Samples this process's CPU time, using the pid taken at construction; startSample runs on
     * code 272, and endSample then buildStats run on code 304.
     */
    public final CpuTimeSampler cpuMonitor;
    /**
     * Stack samples of the current dispatch, oldest first; emptied by the first sample of a
     * dispatch and again when code 304 copies them out.
     */
    public final LinkedList<BlockStackRecord> stackSamples;
    public final IdleTracer tracer;

    public TraceMessageCallback(IdleTracer tracer) {
        this.tracer = tracer;
        this.cpuMonitor = new CpuTimeSampler(android.os.Process.myPid());
        this.stackSamples = new LinkedList();
    }

    /**
     * isStackCollect is false for the first sample (code 272) and true for follow-ups (code 288);
     * beginNs is the System.nanoTime value at which the sampled dispatch began.
     */
    public final void collectStack(long beginNs, boolean isStackCollect) {
        // Once the tracer records a newer dispatch start, a pending message belongs to a finished
        // dispatch; returning here takes no sample and sends no further 288, which ends that
        // dispatch's chain.
        if (beginNs != this.tracer.dispatchStartTime) {
            return;
        }
        // A follow-up is scheduled only while fewer than three samples are held, checked before
        // adding, so one dispatch holds at most four. Follow-ups come 1300 ms after the first
        // sample and 1000 ms after later ones. The first sample of a dispatch discards samples
        // left from earlier ones before that check.
        if (!isStackCollect) {
            this.stackSamples.clear();
        }
        if (this.stackSamples.size() < 3) {
            if (isStackCollect) {
                Message obtain = Message.obtain();
                obtain.what = 288;
                obtain.obj = beginNs;
                IdleTracer.handler.sendMessageDelayed(obtain, 1000);
            } else {
                Message obtain2 = Message.obtain();
                obtain2.what = 288;
                obtain2.obj = beginNs;
                IdleTracer.handler.sendMessageDelayed(obtain2, 1300L);
            }
        }
        // Elapsed time since the dispatch began, truncated to milliseconds; e.g. beginNs
        // 1,000,000,000 with nanoTime now 2,300,500,000 gives 1300.
        long measureMsec = (System.nanoTime() - beginNs) / 1000000L;
        final ArrayList arrayList = new ArrayList();
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread.State state = mainThread.getState();
        StackTraceDump dump;
        String stackKey = "";
        // When the main thread is waiting, timed-waiting or blocked, the stacks of all live
        // threads are captured, not just the main one; otherwise only the main thread's stack is
        // taken.
        if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING || state == Thread.State.BLOCKED) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                long threadId = entry.getKey().getId();
                StackTraceDump dump2 = StackTraceParser.parse(entry.getValue(), null);
                ThreadSnapshot snapshot = new ThreadSnapshot(threadId, entry.getKey().getName(), entry.getKey().getState(), dump2);
                // The main thread's snapshot is inserted at index 0 so it leads the list, and its
                // key becomes the record's key; if it is missing from the map, stackKey stays
                // empty.
                if (threadId == mainThread.getId()) {
                    dump = dump2;
                    stackKey = (String) dump.stackKey;
                    arrayList.add(0, snapshot);
                } else {
                    arrayList.add(snapshot);
                }
            }
        } else {
            // Runnable or other states: a single snapshot of the main thread using the state read
            // above.
            dump = StackTraceParser.parse(mainThread.getStackTrace(), null);
            ThreadSnapshot snapshot = new ThreadSnapshot(mainThread.getId(), mainThread.getName(), state, dump);
            stackKey = (String) dump.stackKey;
            arrayList.add(snapshot);
        }
        // Each record keeps the elapsed milliseconds, the main-thread stack key and the thread
        // snapshots.
        this.stackSamples.add(new BlockStackRecord(measureMsec, stackKey, arrayList));
    }

    @Override
    public final boolean handleMessage(Message message) {
        int i = message.what;
        CpuTimeSampler sampler = this.cpuMonitor;
        switch (i) {
            case 272:
                // The first sample is taken before the CPU sampler starts, so the CPU window opens
                // after the first stack walk.
                collectStack(((Long) message.obj).longValue(), false);
                sampler.startSample();
                break;
            case 288:
                collectStack(((Long) message.obj).longValue(), true);
                break;
            case 304:
                BlockEventData blockEventData = (BlockEventData) message.obj;
                LinkedList<BlockStackRecord> records = this.stackSamples;
                // With no stack samples and no trace data there is nothing to report, so the
                // message is consumed without building one.
                if (records.size() == 0 && blockEventData.traceData == null) {
                    break;
                }
                // The samples are copied and then cleared, so samples taken after this point start
                // from an empty list.
                LinkedList<BlockStackRecord> collectedRecord = new LinkedList<>(records);
                records.clear();
                // A wall time of 2000 or more is reported as event 113 (critical_block), anything
                // below as 112 (normal_block); e.g. 1999 gives 112 and 2000 gives 113.
                int eventId = blockEventData.wallTime >= 2000 ? 113 : 112;
                sampler.endSample();
                // The stats are built at the current uptime, right after the sample is closed.
                CpuStats cpuStats = this.cpuMonitor.buildStats(SystemClock.uptimeMillis());
                String schedStat = (String) cpuStats.cpuSched;
                String loadAvgStat = (String) cpuStats.loadAverage;
                String totalStat = (String) cpuStats.cpuTotal;
                String logcat = PrefHelpers.r();
                String meminfo = BaseRequestCallback.o("/proc/meminfo");
                Debug.MemoryInfo memoryInfo = PrefHelpers.w();
                // Used Java heap is the runtime's total minus its free memory; the max is the
                // heap's upper limit.
                long heapUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                long heapMax = Runtime.getRuntime().maxMemory();
                JSONObject memObj = new JSONObject();
                // Each memory summary stat goes under a short key; a JSONException is only
                // printed, leaving memObj with whatever was put before it.
                try {
                    memObj.put("java", memoryInfo.getMemoryStat("summary.java-heap"));
                    memObj.put("native", memoryInfo.getMemoryStat("summary.native-heap"));
                    memObj.put("code", memoryInfo.getMemoryStat("summary.code"));
                    memObj.put("stack", memoryInfo.getMemoryStat("summary.stack"));
                    memObj.put("graphics", memoryInfo.getMemoryStat("summary.graphics"));
                    memObj.put("other", memoryInfo.getMemoryStat("summary.private-other"));
                    memObj.put("system", memoryInfo.getMemoryStat("summary.system"));
                    memObj.put("total", memoryInfo.getMemoryStat("summary.total-pss"));
                    memObj.put("swap", memoryInfo.getMemoryStat("summary.total-swap"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String procState = BaseRequestCallback.o("/proc/self/status");
                ArrayList<EventRecorder.UserEvent> userEvents = EventRecorder.getUserActionEvents();
                long wallTime = blockEventData.wallTime;
                JSONObject traceObj = null;
                long[] long2 = blockEventData.traceData;
                // Trace data is used only when present and non-empty; stack_cost is at least the
                // message wall time, e.g. wall time 2500 with F returning 1800 gives 2500.
                if (long2 != null && long2.length != 0) {
                    LinkedList linkedList = new LinkedList();
                    MergedUtils.H(long2, linkedList, blockEventData.endTime);
                    MergedUtils.M(linkedList, new MergedHandlers(11));
                    StringBuilder sb = new StringBuilder();
                    long stackCost = MergedUtils.F(linkedList, sb);
                    stackCost = Math.max(wallTime, stackCost);
                    traceObj = new JSONObject();
                    try {
                        traceObj.put("stack_cost", stackCost);
                        traceObj.put("trace_stack", sb.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    IxnefenManager apm = IxnefenManager.getInstance();
                    BlockPlugin plugin = (BlockPlugin) apm.findPlugin(BlockPlugin.class);
                    // Without a BlockPlugin the report is dropped; the samples were already
                    // cleared above, so they are lost too.
                    if (plugin == null) {
                        break;
                    }
                    JSONObject content = new JSONObject();
                    content.put("type", 1);
                    content.put("cpu_time", (String) cpuStats.cpuTime);
                    // The total, load-average and scheduler CPU fields are added only when
                    // non-empty; the other CPU fields are always put.
                    if (!TextUtils.isEmpty(totalStat)) {
                        content.put("cpu_total", totalStat);
                    }
                    if (!TextUtils.isEmpty(loadAvgStat)) {
                        content.put("cpu_load_average", loadAvgStat);
                    }
                    content.put("cpu_core", (String) cpuStats.cpuCore);
                    content.put("cpu_process", (String) cpuStats.cpuProcess);
                    if (!TextUtils.isEmpty(schedStat)) {
                        content.put("cpu_sched", schedStat);
                    }
                    content.put("cpu_threads", (String) cpuStats.cpuThreads);
                    content.put("logcat", logcat);
                    content.put("proc_mem_info", meminfo);
                    content.put("process_mem_info", memObj);
                    JSONObject heapObj = new JSONObject();
                    heapObj.put("max", heapMax);
                    heapObj.put("used", heapUsed);
                    content.put("heap_mem_info", heapObj);
                    content.put("state", procState);
                    // Null events are skipped, and active_path is added only when at least one
                    // non-null event remains.
                    if (userEvents.size() > 0) {
                        JSONArray eventArray = new JSONArray();
                        for (EventRecorder.UserEvent event : userEvents) {
                            if (event == null) {
                                continue;
                            }
                            JSONObject eventObj = new JSONObject();
                            eventObj.put("type", Integer.toString(event.type));
                            eventObj.put("name", event.name);
                            eventObj.put("action", event.action);
                            eventObj.put("timestamp", Long.toString(event.timestamp));
                            eventArray.put(eventObj);
                        }
                        if (eventArray.length() > 0) {
                            content.put("active_path", eventArray);
                        }
                    }
                    content.put("page", blockEventData.page);
                    content.put("scene", blockEventData.scene);
                    Charset charset = StackTraceParser.charset;
                    // The foreground flag is sent as 1 or 0.
                    content.put("foreground", blockEventData.foreground ? 1 : 0);
                    content.put("message_cpu_time", blockEventData.cpuTime);
                    content.put("message_wall_time", wallTime);
                    // The report's top-level stack_key comes from the earliest sample held, which
                    // is the code-272 sample whenever that one was taken.
                    if (collectedRecord.size() != 0) {
                        content.put("stack_key", collectedRecord.getFirst().stackKey);
                        JSONArray stackArray = new JSONArray();
                        for (BlockStackRecord record : collectedRecord) {
                            JSONObject recordObj = new JSONObject();
                            JSONArray infoArray = new JSONArray();
                            for (ThreadSnapshot snapshot : (ArrayList<ThreadSnapshot>) record.threads) {
                                StackTraceDump dump = snapshot.stackDump;
                                // Threads whose stack text is empty are left out, but their record
                                // is still emitted, possibly with an empty dump_info array.
                                if (TextUtils.isEmpty((String) dump.stack)) {
                                    continue;
                                }
                                JSONObject threadObj = new JSONObject();
                                threadObj.put("tid", snapshot.tid);
                                threadObj.put("name", snapshot.name);
                                threadObj.put("state", snapshot.state);
                                threadObj.put("stack_key", (String) dump.stackKey);
                                threadObj.put("stack", (String) dump.stack);
                                infoArray.put(threadObj);
                            }
                            recordObj.put("dump_time", record.dumpTime);
                            recordObj.put("dump_info", infoArray);
                            stackArray.put(recordObj);
                        }
                        content.put("thread_info", stackArray);
                    }
                    if (traceObj != null) {
                        content.put("trace_info", traceObj);
                    }
                    JSONObject finalMsg = new JSONObject();
                    // The content sits under a key that matches the event id chosen from the wall
                    // time.
                    finalMsg.put(eventId == 112 ? "normal_block" : "critical_block", content);
                    PluginMessage msg = new PluginMessage(true);
                    msg.tag = "block_plugin";
                    msg.type = eventId;
                    msg.stateInfo = AppState.instance.getStateInfo();
                    msg.content = finalMsg;
                    // Delivery is posted to HandlerHolder's handler, so sending the report runs as
                    // a separate task, not inside this callback.
                    HandlerHolder.getHandler().post(new ReportRunnable(plugin, msg, 0));
                } catch (JSONException e) {
                    // the report is dropped when its JSON cannot be built
                }
                break;
            default:
                // Other codes return false, which lets the Handler pass the message to its own
                // handleMessage.
                return false;
        }
        return true;
    }
}
