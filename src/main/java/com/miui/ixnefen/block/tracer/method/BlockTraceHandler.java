/*
 * Collects main-thread stack samples while a looper message runs long, and turns them into a block
 * report. Message 528 clears the sample list and takes the first sample. Each sample schedules a
 * 544 follow-up on the monitor's handler. Message 560 carries a BlockReport, which is merged with
 * the samples, CPU and memory figures, logcat, recent user events and an optional trace tree into
 * JSON posted for BlockPlugin. The stackSamples list and cpuSampler are shared across these
 * messages, and a sample is taken only while its dispatch start still equals the monitor's
 * dispatchStartTime.
 */
package com.miui.ixnefen.block.tracer.method;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import block.BlockReport;
import block.StackSnapshot;
import block.ThreadSnapshot;
import app.block.BlockPlugin;
import cpu.CpuMonitor;
import format.NumberFormatter;
import app.thread.HandlerHolder;
import app.helper.ResultHolder;
import app.sdk.host.AppContext;
import app.ixnefen.IxnefenManager;
import app.kotlin.reflect.MergedUtils;
import log.LogEntry;
import app.search7.GlobalSearchHelper;
import app.util6.FloatingWindowUtils;

import cpu.CpuStats;
import com.miui.ixnefen.record.EventRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlockTraceHandler implements Handler.Callback {
    public final LooperTracer monitor;
    /**
     * Samples CPU figures for this process id; it is finished after each first sample and reset
     * before each report.
     */
    public final CpuMonitor cpuSampler = new CpuMonitor(android.os.Process.myPid());
    /**
     * Samples of the current long message, oldest first; cleared by a first sample and again after
     * each report.
     */
    public final LinkedList<StackSnapshot> stackSamples = new LinkedList<>();

    public BlockTraceHandler(LooperTracer looperTracer) {
        this.monitor = looperTracer;
    }

    /**
     * Takes one sample of the message that started at dispatchStart, a System.nanoTime value.
     * isFrame false marks the first sample and restarts the list; true marks a follow-up. Each
     * call schedules the next sample before it samples: 1300 ms after the first and 1000 ms after
     * each follow-up. With no report in between the list grows to four, because sizes 0, 1 and 2
     * schedule another and size 3 does not.
     */
    public final void collectStackSample(long dispatchStart, boolean isFrame) {
        // A different start time means another message is now dispatching, so a leftover follow-up
        // neither samples nor schedules.
        if (dispatchStart != this.monitor.dispatchStartTime) {
            return;
        }
        if (!isFrame) {
            this.stackSamples.clear();
        }
        // schedule the next sample while fewer than three are kept
        if (this.stackSamples.size() < 3) {
            if (isFrame) {
                // The start time travels in obj so the follow-up can be matched against the
                // monitor's current dispatch.
                Message message = Message.obtain();
                message.what = 544;
                message.obj = dispatchStart;
                this.monitor.handler.sendMessageDelayed(message, 1000L);
            } else {
                Message message = Message.obtain();
                message.what = 544;
                message.obj = dispatchStart;
                this.monitor.handler.sendMessageDelayed(message, 1300L);
            }
        }
        // Milliseconds since dispatch began; for example, 2,300,000,000 ns elapsed gives 2300.
        long uptime = (System.nanoTime() - dispatchStart) / 1000000;
        ArrayList threadDumps = new ArrayList();
        Thread thread = Looper.getMainLooper().getThread();
        // Stays empty if the main thread is missing from the thread dump.
        String stackKey = "";
        Thread.State state = thread.getState();
        // while the main thread waits or is blocked, every thread is dumped with the main thread first
        if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING || state == Thread.State.BLOCKED) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                // Each thread becomes one ThreadSnapshot with its formatted stack; only the main
                // thread's entry supplies the sample's key and is moved to the front.
                ThreadSnapshot threadDump = new ThreadSnapshot(entry.getKey().getId(), entry.getKey().getName(), entry.getKey().getState(), NumberFormatter.formatStack(entry.getValue(), null));
                if (entry.getKey().getId() == thread.getId()) {
                    stackKey = threadDump.stack.message;
                    threadDumps.add(0, threadDump);
                } else {
                    threadDumps.add(threadDump);
                }
            }
        } else {
            // Otherwise only the main thread is captured, so the sample holds a single stack.
            ThreadSnapshot mainThreadDump = new ThreadSnapshot(thread.getId(), thread.getName(), state, NumberFormatter.formatStack(thread.getStackTrace(), null));
            stackKey = mainThreadDump.stack.message;
            threadDumps.add(mainThreadDump);
        }
        this.stackSamples.add(new StackSnapshot(uptime, stackKey, threadDumps));
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        int what = msg.what;
        // 528: first sample, 544: follow-up sample, 560: report the block
        if (what != 528) {
            if (what == 544) {
                // obj holds the boxed dispatch start that collectStackSample put there.
                collectStackSample(((Long) msg.obj).longValue(), true);
                return true;
            }
            if (what != 560) {
                return false;
            }
            // obj must be a BlockReport. A report needs at least one sample or a trace buffer;
            // otherwise the message is consumed and nothing is sent.
            BlockReport blockInfo = (BlockReport) msg.obj;
            LinkedList<StackSnapshot> samples = this.stackSamples;
            if (samples.size() != 0 || blockInfo.samples != null) {
                // Copying and then clearing gives this report its own samples and lets the next
                // block start from an empty list.
                LinkedList dumps = new LinkedList(samples);
                samples.clear();
                long wallTime = blockInfo.wallTime;
                // 2000 ms or more counts as a critical block
                int blockType = wallTime < 2000 ? 112 : 113;
                CpuMonitor sampler = this.cpuSampler;
                // The sampler is reset and then sampled at the current uptime; every CPU string
                // below comes from this one result.
                sampler.reset();
                CpuStats cpuStats = sampler.sample(SystemClock.uptimeMillis());
                String cpuSched = (String) cpuStats.cpuSched;
                String cpuLoadAverage = (String) cpuStats.loadAverage;
                String cpuTotal = (String) cpuStats.cpuTotal;
                String logcatSnapshot = MergedUtils.getLogcatSnapshot();
                String procMemInfo = FloatingWindowUtils.Companion.readIndentedLines("/proc/meminfo");
                Debug.MemoryInfo memoryInfo = MergedUtils.getMemoryInfo();
                // Java heap in use, in bytes: allocated minus free.
                long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                long maxMemory = Runtime.getRuntime().maxMemory();
                JSONObject processMemInfo = new JSONObject();
                // A JSONException here leaves processMemInfo partly filled, and the report still
                // goes on.
                try {
                    processMemInfo.put("java", memoryInfo.getMemoryStat("summary.java-heap"));
                    processMemInfo.put("native", memoryInfo.getMemoryStat("summary.native-heap"));
                    processMemInfo.put("code", memoryInfo.getMemoryStat("summary.code"));
                    processMemInfo.put("stack", memoryInfo.getMemoryStat("summary.stack"));
                    processMemInfo.put("graphics", memoryInfo.getMemoryStat("summary.graphics"));
                    processMemInfo.put("other", memoryInfo.getMemoryStat("summary.private-other"));
                    processMemInfo.put("system", memoryInfo.getMemoryStat("summary.system"));
                    processMemInfo.put("total", memoryInfo.getMemoryStat("summary.total-pss"));
                    processMemInfo.put("swap", memoryInfo.getMemoryStat("summary.total-swap"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String processStatus = FloatingWindowUtils.Companion.readIndentedLines("/proc/self/status");
                ArrayList<EventRecorder.UserEvent> userActionEvents = EventRecorder.getUserActionEvents();
                long messageWallTime = blockInfo.wallTime;
                long[] traceBuffer = blockInfo.samples;
                // Stays null without a trace buffer, and then no trace_info is added.
                JSONObject traceInfo = null;
                if (traceBuffer != null && traceBuffer.length != 0) {
                    LinkedList traceList = new LinkedList();
                    // The raw samples are built into a list of trace items ending at the block's
                    // endTime, trimmed, and then written as text into sb.
                    com.bumptech.glide.AppExtensions.buildTraceTree(traceBuffer, traceList, blockInfo.endTime);
                    com.bumptech.glide.AppExtensions.trimTraceList(traceList, new GlobalSearchHelper());
                    StringBuilder sb = new StringBuilder();
                    // stack_cost is never below the message wall time: if appendTraceItems returns
                    // 1800 and the wall time is 2100, stack_cost is 2100.
                    long max = Math.max(messageWallTime, com.bumptech.glide.AppExtensions.appendTraceItems(traceList, sb));
                    try {
                        traceInfo = new JSONObject();
                        traceInfo.put("stack_cost", max);
                        traceInfo.put("trace_stack", sb.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Without a registered BlockPlugin nothing is reported. Any JSONException
                // drops the whole report.
                try {
                    BlockPlugin frameReportConfig = (BlockPlugin) IxnefenManager.getInstance().findPlugin(BlockPlugin.class);
                    if (frameReportConfig != null) {
                        JSONObject blockJson = new JSONObject();
                        blockJson.put("type", 0);
                        blockJson.put("cpu_time", (String) cpuStats.cpuTime);
                        // Empty CPU strings are left out rather than sent as empty values.
                        if (!TextUtils.isEmpty(cpuTotal)) {
                            blockJson.put("cpu_total", cpuTotal);
                        }
                        if (!TextUtils.isEmpty(cpuLoadAverage)) {
                            blockJson.put("cpu_load_average", cpuLoadAverage);
                        }
                        blockJson.put("cpu_core", (String) cpuStats.cpuCore);
                        blockJson.put("cpu_process", (String) cpuStats.cpuProcess);
                        if (!TextUtils.isEmpty(cpuSched)) {
                            blockJson.put("cpu_sched", cpuSched);
                        }
                        blockJson.put("cpu_threads", (String) cpuStats.cpuThreads);
                        blockJson.put("logcat", logcatSnapshot);
                        blockJson.put("proc_mem_info", procMemInfo);
                        blockJson.put("process_mem_info", processMemInfo);
                        JSONObject heapMemInfo = new JSONObject();
                        heapMemInfo.put("max", maxMemory);
                        heapMemInfo.put("used", usedMemory);
                        blockJson.put("heap_mem_info", heapMemInfo);
                        blockJson.put("state", processStatus);
                        if (userActionEvents.size() > 0) {
                            JSONArray eventArray = new JSONArray();
                            // Null events are skipped, and active_path appears only if at least
                            // one event remains.
                            for (EventRecorder.UserEvent userEvent : userActionEvents) {
                                if (userEvent != null) {
                                    JSONObject eventJson = new JSONObject();
                                    eventJson.put("type", Integer.toString(userEvent.type));
                                    eventJson.put("name", userEvent.name);
                                    eventJson.put("action", userEvent.action);
                                    eventJson.put("timestamp", Long.toString(userEvent.timestamp));
                                    eventArray.put(eventJson);
                                }
                            }
                            if (eventArray.length() > 0) {
                                blockJson.put("active_path", eventArray);
                            }
                        }
                        blockJson.put("page", blockInfo.page);
                        blockJson.put("scene", blockInfo.scene);
                        blockJson.put("foreground", blockInfo.foreground ? 1 : 0);
                        blockJson.put("message_cpu_time", blockInfo.cpuTime);
                        blockJson.put("message_wall_time", messageWallTime);
                        if (dumps.size() != 0) {
                            // The report's stack_key is the main-thread key of the first, oldest
                            // sample.
                            blockJson.put("stack_key", ((StackSnapshot) dumps.getFirst()).stackKey);
                            JSONArray dumpArray = new JSONArray();
                            Iterator<StackSnapshot> it = dumps.iterator();
                            while (it.hasNext()) {
                                StackSnapshot dump = it.next();
                                JSONObject dumpJson = new JSONObject();
                                JSONArray threadArray = new JSONArray();
                                Iterator<ThreadSnapshot> threadIt = dump.threads.iterator();
                                while (threadIt.hasNext()) {
                                    ThreadSnapshot threadDump = threadIt.next();
                                    ResultHolder resultHolder = threadDump.stack;
                                    // Threads whose formatted stack text is empty are left out of
                                    // the dump.
                                    if (!TextUtils.isEmpty(resultHolder.text)) {
                                        JSONObject threadJson = new JSONObject();
                                        threadJson.put("tid", threadDump.threadId);
                                        threadJson.put("name", threadDump.name);
                                        threadJson.put("state", threadDump.state);
                                        threadJson.put("stack_key", resultHolder.message);
                                        threadJson.put("stack", resultHolder.text);
                                        threadArray.put(threadJson);
                                    }
                                }
                                dumpJson.put("dump_time", dump.dumpTime);
                                dumpJson.put("dump_info", threadArray);
                                dumpArray.put(dumpJson);
                            }
                            blockJson.put("thread_info", dumpArray);
                        }
                        if (traceInfo != null) {
                            blockJson.put("trace_info", traceInfo);
                        }
                        JSONObject reportJson = new JSONObject();
                        reportJson.put(blockType == 112 ? "normal_block" : "critical_block", blockJson);
                        LogEntry entry = new LogEntry(true);
                        entry.tag = "block_plugin";
                        entry.type = blockType;
                        // The issue keys from AppContext travel with the entry as extras.
                        entry.extras = AppContext.instance.getIssueKeys();
                        entry.json = reportJson;
                        // Posted to HandlerHolder's handler with mode 1, so delivery happens when
                        // that handler runs it, not inside this callback.
                        HandlerHolder.getHandler().post(new ReportRunnable(frameReportConfig, entry, 1));
                    }
                } catch (JSONException e) {
                }
            }
        } else {
            // Message 528 starts a new block: the list is restarted, a 1300 ms follow-up is
            // scheduled, and then cpuSampler.finish is called.
            collectStackSample(((Long) msg.obj).longValue(), false);
            this.cpuSampler.finish();
        }
        return true;
    }
}
