/*
 * Samples thread stacks while one main-thread message dispatch is running, then turns those
 * samples, CPU and memory readings, process status, recent user events and an optional method
 * trace into a JSON block report posted to a worker thread. Message code 272 starts a run and CPU
 * sampling, 288 adds later samples, and 304 drains the samples and builds the report. The list
 * threadDumps carries samples between these cases. IdleTracer.dispatchBeginTime ties each sampling
 * message to the dispatch it was scheduled for.
 */
package com.miui.ixnefen.block.tracer.method;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.SearchRequestResult;
import com.miui.ixnefen.record.EventRecorder;

import app.ixnefen.IxnefenManager;
import app.callback2.ProcessLifecycleTracker;
import block.BlockEvent;
import block.StackSample;
import block.ThreadSnapshot;
import cpu.ProcStatReader;
import report.ReportData;
import reporter.BlockReporter;
import stack.StackInfo;
import threads.ThreadPoolHolder;
import trace.Logger2;
import app.utils.CommonUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler callback whose message codes must arrive in the order 272, then any number of 288, then
 * 304 for one dispatch.
 */
public final class BlockMessageCallback implements Handler.Callback {

    /**
     * Read for its dispatchBeginTime, so samples taken for an earlier dispatch are not mixed into
     * the current one.
     */
    public final IdleTracer idleTracer;

    public BlockMessageCallback(IdleTracer idleTracer) {
        this.idleTracer = idleTracer;
    }
    /**
     * CPU statistics for this process: begun on code 272, ended and read on code 304.
     */
    public final ProcStatReader cpuSampler = new ProcStatReader(android.os.Process.myPid());
    /**
     * Samples for the current run, cleared when a run starts on 272 and when a report drains them
     * on 304.
     */
    public final LinkedList<StackSample> threadDumps = new LinkedList<>();

    /**
     * Takes one stack sample and may schedule the next one. dispatchTimeNano identifies the
     * dispatch being sampled, and scheduleNext is false only for the first sample of a run.
     */
    public final void dumpThreads(long dispatchTimeNano, boolean scheduleNext) {
        // A message left over from an earlier dispatch carries a different time and is dropped
        // here without scheduling anything further.
        if (dispatchTimeNano != idleTracer.dispatchBeginTime) return;
        // The first sample of a run starts from an empty list, so samples from an unreported run
        // are discarded.
        if (!scheduleNext) {
            threadDumps.clear();
        }
        // Starting from an empty list, the first sample is taken at once and the next at 1300 ms.
        // Later ones follow at 2300 and 3300 ms. At that point the list already holds three, so no
        // further message is queued and a run ends with at most four samples.
        if (threadDumps.size() < 3) {
            if (scheduleNext) {
                Message nextMessage = Message.obtain();
                nextMessage.what = 288;
                nextMessage.obj = dispatchTimeNano;
                // Re-posts code 288 with the same dispatch time, so the next call passes the check
                // at the top only if that dispatch is still the current one.
                IdleTracer.handler.sendMessageDelayed(nextMessage, 1000L);
            } else {
                Message lateTaskMsg = Message.obtain();
                lateTaskMsg.what = 288;
                lateTaskMsg.obj = dispatchTimeNano;
                IdleTracer.handler.sendMessageDelayed(lateTaskMsg, 1300L);
            }
        }
        // Time since dispatch began, converted from nanoseconds. For example, 1,300,000,000 ns
        // gives 1300 ms.
        long elapsedMs = (System.nanoTime() - dispatchTimeNano) / 1000000L;
        ArrayList<ThreadSnapshot> threads = new ArrayList<>();
        String stackKey;
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread.State tState = mainThread.getState();
        // When the main thread is waiting or blocked, every thread is captured so the report shows
        // the other threads while main is stalled. Otherwise only the main thread's stack is
        // taken.
        if (tState == Thread.State.WAITING || tState == Thread.State.BLOCKED || tState == Thread.State.TIMED_WAITING) {
            Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
            // Stays empty if the main thread is missing from the captured map.
            stackKey = "";
            for (Thread t : allStackTraces.keySet()) {
                long id = t.getId();
                StackInfo stackInfo = CommonUtils.dumpStack(allStackTraces.get(t), null);
                ThreadSnapshot threadSnapshot = new ThreadSnapshot(
                    id,
                    t.getName(),
                    t.getState(),
                    stackInfo
                );
                if (id == mainThread.getId()) {
                    String mainStackTag = (String) stackInfo.key;
                    // The main thread always goes first, so index 0 of each sample is the main
                    // thread whenever it was captured.
                    threads.add(0, threadSnapshot);
                    stackKey = mainStackTag;
                } else {
                    threads.add(threadSnapshot);
                }
            }
        } else {
            // Running main thread: a single-entry sample whose key is the main stack's key.
            StackInfo stackInfo = CommonUtils.dumpStack(mainThread.getStackTrace(), null);
            ThreadSnapshot threadSnapshot = new ThreadSnapshot(
                mainThread.getId(),
                mainThread.getName(),
                tState,
                stackInfo
            );
            String executeStackTag = (String) stackInfo.key;
            threads.add(threadSnapshot);
            stackKey = executeStackTag;
        }

        // The key of the first sample in a run later becomes the report's top-level stack_key.
        threadDumps.add(new StackSample(elapsedMs, stackKey, threads));
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Codes 272, 288 and 304 return true. Any other code returns false, so the Handler falls
        // through to its own handling.
        switch (msg.what) {
            case 272:
                // The dump runs before beginSample, and the dump also clears the previous run's
                // samples.
                dumpThreads((Long) msg.obj, false);
                cpuSampler.beginSample();
                break;
            case 288:
                dumpThreads((Long) msg.obj, true);
                break;
            case 304:
                BlockEvent event = (BlockEvent) msg.obj;
                // Nothing is reported when there are neither samples nor method data, and in that
                // case endSample is not called.
                if (threadDumps.size() != 0 || event.methodData != null) {
                    // The samples are copied and the list cleared, so a later run starts empty
                    // even if building the report fails.
                    LinkedList<StackSample> dumps = new LinkedList<>(threadDumps);
                    threadDumps.clear();
                    // A wall time of 2500 ms gives 113, reported as critical_block. A wall time of
                    // 1999 ms gives 112, reported as normal_block.
                    int type = event.wallMs >= 2000L ? 113 : 112;
                    cpuSampler.endSample();
                    // Readings are taken at the current uptime, just after sampling has ended.
                    SearchRequestResult cpuSnapshot = cpuSampler.snapshot(SystemClock.uptimeMillis());
                    String schedInfo = (String) cpuSnapshot.g;
                    String cpuLoadAverage = (String) cpuSnapshot.d;
                    String cpuFreq = (String) cpuSnapshot.c;
                    String logcat = com.bumptech.glide.PrefHelpers.p();
                    String procMemInfo = com.bumptech.glide.BaseRequestCallback.k("/proc/meminfo");
                    Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
                    Debug.getMemoryInfo(memoryInfo);
                    // Heap in use is the allocated heap minus its free part. The limit is the
                    // maximum the runtime will grow to.
                    long heapInUse = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                    long heapLimit = Runtime.getRuntime().maxMemory();
                    JSONObject processMemInfo = new JSONObject();
                    try{
                        // If a put fails, the error is printed and the report keeps whatever
                        // fields were already set.
                        processMemInfo.put("java", memoryInfo.getMemoryStat("summary.java-heap"));
                        processMemInfo.put("native", memoryInfo.getMemoryStat("summary.native-heap"));
                        processMemInfo.put("code", memoryInfo.getMemoryStat("summary.code"));
                        processMemInfo.put("stack", memoryInfo.getMemoryStat("summary.stack"));
                        processMemInfo.put("graphics", memoryInfo.getMemoryStat("summary.graphics"));
                        processMemInfo.put("other", memoryInfo.getMemoryStat("summary.private-other"));
                        processMemInfo.put("system", memoryInfo.getMemoryStat("summary.system"));
                        processMemInfo.put("total", memoryInfo.getMemoryStat("summary.total-pss"));
                        processMemInfo.put("swap", memoryInfo.getMemoryStat("summary.total-swap"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    String procState = com.bumptech.glide.BaseRequestCallback.k("/proc/self/status");
                    ArrayList<EventRecorder.UserEvent> activePath = EventRecorder.getUserActionEvents();
                    long stackWallMs = event.wallMs;
                    long[] methodData = event.methodData;

                    JSONObject stackInfo = null;
                    // A trace is built only from non-empty method data. Otherwise trace_info is
                    // left out of the report.
                    if (methodData != null && methodData.length != 0) {
                        LinkedList methods = new LinkedList<>();
                        Logger2.parseMethods(methodData, methods, event.endMs);
                        Logger2.trimMethods(methods, new androidx.work.impl.model.f_2());
                        StringBuilder stackBuilder = new StringBuilder();
                        long realStackMs = Logger2.buildStack(methods, stackBuilder);
                        // The trace cost is the larger of the message wall time and the rebuilt
                        // stack's time. For example, 800 ms and 950 ms give 950.
                        long stackCostMs = Math.max(stackWallMs, realStackMs);
                        try {
                            stackInfo = new JSONObject();
                            stackInfo.put("stack_cost", stackCostMs);
                            stackInfo.put("trace_stack", stackBuilder.toString());
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    JSONObject blockDataJson = null;
                    try {
                        // Without the reporter plugin, the message still counts as handled, and
                        // the samples copied above are lost.
                        BlockReporter recorder = (BlockReporter) IxnefenManager.getInstance().findPlugin(BlockReporter.class);

                        if (recorder == null) {
                            return true;
                        }
                        blockDataJson = new JSONObject();
                        blockDataJson.put("type", 1);
                        blockDataJson.put("cpu_time", (String) cpuSnapshot.b);
                        // TextUtils.isEmpty treats null as empty, so a missing value leaves its
                        // key out instead of storing it.
                        if (!TextUtils.isEmpty(cpuFreq)) {
                            blockDataJson.put("cpu_total", cpuFreq);
                        }
                        if (!TextUtils.isEmpty(cpuLoadAverage)) {
                            blockDataJson.put("cpu_load_average", cpuLoadAverage);
                        }
                        blockDataJson.put("cpu_core", (String) cpuSnapshot.e);
                        blockDataJson.put("cpu_process", (String) cpuSnapshot.f);
                        if (!TextUtils.isEmpty(schedInfo)) {
                            blockDataJson.put("cpu_sched", schedInfo);
                        }
                        blockDataJson.put("cpu_threads", (String) cpuSnapshot.h);

                        blockDataJson.put("logcat", logcat);
                        blockDataJson.put("proc_mem_info", procMemInfo);
                        blockDataJson.put("process_mem_info", processMemInfo);
                        JSONObject heapMemInfo = new JSONObject();
                        heapMemInfo.put("max", heapLimit);
                        heapMemInfo.put("used", heapInUse);
                        blockDataJson.put("heap_mem_info", heapMemInfo);
                        blockDataJson.put("state", procState);
                        // Null events are skipped, and active_path is added only when at least one
                        // entry remains.
                        if (activePath.size() > 0) {
                            JSONArray activePathArray = new JSONArray();
                            for (EventRecorder.UserEvent pathItem : activePath) {
                                if (pathItem == null) continue;
                                JSONObject item = new JSONObject();
                                String typeText = Integer.toString(pathItem.type);
                                item.put("type", typeText);
                                item.put("name", pathItem.name);
                                item.put("action", pathItem.action);
                                String timestampText = Long.toString(pathItem.timestamp);
                                item.put("timestamp", timestampText);
                                activePathArray.put(item);
                            }
                            if (activePathArray.length() > 0) {
                                blockDataJson.put("active_path", activePathArray);
                            }
                        }
                        blockDataJson.put("page", event.page);
                        blockDataJson.put("scene", event.scene);
                        // Foreground is sent as 1 or 0 rather than a boolean.
                        int foreground = event.foreground  ? 1 : 0;
                        Charset charset = kotlin.text.Charsets.UTF_8;
                        blockDataJson.put("foreground", foreground);
                        blockDataJson.put("message_cpu_time", event.cpuMs);
                        blockDataJson.put("message_wall_time", stackWallMs);
                        // With only method data and no samples, both stack_key and thread_info are
                        // absent.
                        if (dumps.size() != 0) {
                            String firstStackKey = dumps.getFirst().stackKey;
                            blockDataJson.put("stack_key", firstStackKey);
                            JSONArray dumpsArray = new JSONArray();
                            Iterator dumpIterator = dumps.iterator();
                            while(dumpIterator.hasNext()) {
                                JSONObject dumpItem;
                                StackSample it = (StackSample)dumpIterator.next();
                                dumpItem = new JSONObject();
                                JSONArray dumpInfo = new JSONArray();
                                Iterator threadIterator = it.threads.iterator();

                                while(threadIterator.hasNext()) {
                                    ThreadSnapshot snapshot = (ThreadSnapshot)threadIterator.next();
                                    JSONObject threadInfo = new JSONObject();
                                    long tid = snapshot.tid;
                                    StackInfo threadStack = snapshot.stackInfo;
                                    // Each thread entry carries its id, name, state and the stack
                                    // key and text from its StackInfo.
                                    threadInfo.put("tid", tid);
                                    threadInfo.put("name", snapshot.name);
                                    threadInfo.put("state", snapshot.state);
                                    threadInfo.put("stack_key", (String) threadStack.key);
                                    threadInfo.put("stack", (String) threadStack.text);
                                    dumpInfo.put(threadInfo);
                                }
                                // dump_time is the elapsed milliseconds since dispatch start
                                // recorded in dumpThreads.
                                dumpItem.put("dump_time", it.dumpTime);
                                dumpItem.put("dump_info", dumpInfo);
                                dumpsArray.put(dumpItem);
                            }
                            blockDataJson.put("thread_info", dumpsArray);
                        }
                        if (stackInfo != null) {
                            blockDataJson.put("trace_info", stackInfo);
                        }
                        JSONObject reportJson = new JSONObject();
                        String blockKey;
                        // The wrapper key depends on type and matches pluginCode, so a reader can
                        // select on either one.
                        if (type == 112) {
                            blockKey = "normal_block";
                        } else {
                            blockKey = "critical_block";
                        }
                        reportJson.put(blockKey, blockDataJson);
                        ReportData data = new ReportData(true);
                        data.pluginName = "block_plugin";
                        data.pluginCode = type;
                        // A snapshot of process lifecycle state is taken here on the handler
                        // thread, before the report is posted.
                        data.snapshot = ProcessLifecycleTracker.INSTANCE.getSnapshot();
                        data.content = reportJson;
                        // Posted with taskType 0, which reports through DrasatiaService.
                        ThreadPoolHolder.getHandler().post(new ReportRunnable(recorder, data, 0));
                    } catch (JSONException e) {
                        // the block report is dropped
                    }
                }
                // Code 304 returns here directly, whether or not a report was built.
                return true;
            default:
                return false;
        }
        // Reached after codes 272 and 288.
        return true;
    }
}
