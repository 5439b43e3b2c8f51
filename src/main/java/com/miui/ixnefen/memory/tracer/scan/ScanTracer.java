/*
 * Runs a repeating resource scan on a handler bound to HandlerHolder's handler thread. schedule
 * queues scanRunnable after 5 s and cancel removes it; onStart, onStop and foreground changes
 * drive those two, with the scheduled flag preventing a second post. Each call first asks three
 * resource triggers whether they fire and writes one crash report carrying all their reasons. It
 * then walks three RetryState tasks that, when enabled in the StateConfig held in context.extra
 * and due by their backoff, build a JSON snapshot of descriptors, memory or threads and post it to
 * the MemoryPlugin through a ReportTask.
 */
package com.miui.ixnefen.memory.tracer.scan;

import app.sdk.host.AppContext;
import app.ixnefen.IxnefenManager;
import monitor.resource.FdLimitTrigger;
import monitor.resource.MemoryUsageTrigger;
import monitor.resource.ThreadCountTrigger;
import monitor.resource.RetryState;
import monitor.resource.ResourceTrigger;
import com.mi.globalminusscreen.service.cricket.DispatchRunnable;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.system.Os;
import android.text.TextUtils;

import app.kotlin.reflect.MergedUtils;
import app.dispatch.TaskHolder;
import com.miui.ixnefen.memory.tracer.bitmap.ReportTask;

import format.NumberFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import memory.plugin.MemoryPlugin;

import log.LogEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.state.StateConfig;

import control.StartStopController;

import app.thread.HandlerHolder;

import app.diagnostics.CrashReportWriter;

// 实现循环扫描调度及自动报告功能
public final class ScanTracer extends StartStopController implements Callable {

    // 是否空闲状态
    public volatile boolean idle = true;
    // 循环扫描调度
    public final DispatchRunnable scanRunnable = new DispatchRunnable(this, 4);
    // 是否前台
    public volatile boolean foreground = false;
    // 是否计划中
    public volatile boolean scheduled = false;
    // 是否终止扫描动作
    public volatile boolean terminated = false;

    // 特定扫描动作触发调度：Handler -> Looper -> name为oom_scan_loop的HandlerThread
    public final Handler handler = new Handler(HandlerHolder.getHandlerThread().getLooper());


    // 持有监控配置的上下文
    public final TaskHolder context;
    // “逼临条件”触发时的报告生成
    public final CrashReportWriter dispatcher;

    // 检查列表（内存使用率、线程数量、FD检测）
    public final List checks = new ArrayList<ResourceTrigger>() {
        {
            // “逼临条件”扫描任务
            MemoryUsageTrigger memoryTrigger = new MemoryUsageTrigger();
            // Each trigger's counters and triggered flag are reset before it joins the list, so
            // the list holds three checks in memory, thread, FD order.
            memoryTrigger.lastUsage = 0.0F;
            memoryTrigger.stableCount = 0;
            memoryTrigger.triggered = false;
            add(memoryTrigger);
            ThreadCountTrigger threadTrigger = new ThreadCountTrigger();
            threadTrigger.lastCount = 0;
            threadTrigger.stableCount = 0;
            threadTrigger.triggered = false;
            add(threadTrigger);
            FdLimitTrigger fdTrigger = new FdLimitTrigger();
            fdTrigger.failCount = 0;
            fdTrigger.triggered = false;
            add(fdTrigger);
        }
    };

    // 任务列表（内存占用、线程列表、FD数量的定时上报）
    public final List tasks = new ArrayList<RetryState>() {
        {
            // “例行时间”扫描任务
            add(new RetryState(1));
            // Types 1, 2 and 0 select the memory, thread (default) and FD branches of call, which
            // walks the tasks in this order.
            add(new RetryState(2));
            add(new RetryState(0));
        }
    };

    /**
     * Wires every trigger and task to the same TaskHolder, whose extra field call and
     * onStateChanged read as a StateConfig.
     */
    public ScanTracer(TaskHolder context) {
        this.context = context;
        // 初始化报告生成器
        this.dispatcher = new CrashReportWriter();
        // The initial foreground flag is copied from AppContext; later changes arrive through
        // onStateChanged.
        this.foreground = AppContext.instance.foreground;
        // 绑定trigger状态
        for (ResourceTrigger trigger: (List<ResourceTrigger>) checks) {
            trigger.setCallback(context);
        }
        // 任务调度状态约束
        for (RetryState task : (List<RetryState>) tasks) {
            task.callback = context;
            // Seeding previousDelay with the construction time means no sampling task is due until
            // nextDelay × 30000 ms after construction.
            task.previousDelay = System.currentTimeMillis();
        }
    }

    @Override
    public final void onStart() {
        // 启动默认开启监测任务
        schedule();
    }

    @Override
    public final void onStateChanged(boolean isForeground) {
        this.foreground = isForeground;
        // While the controller is not running, only the foreground flag is recorded and scheduling
        // is left alone.
        if (running) {
            // if foreground, schedule task (if not scheduled)
            // else if configured monitor in background, keep the task alive
            // else cancel task
            if (isForeground) {
                // schedule does nothing when a scan is already pending, so repeated foreground
                // events do not stack posts.
                schedule();
            } else {
                // A null config counts as background monitoring off, so the scan is cancelled; it
                // keeps running only when allowBackground is true.
                StateConfig config = (StateConfig) context.extra;
                boolean isMonitorInBackground = true;
                if (config != null) {
                    isMonitorInBackground = !config.allowBackground;
                }
                if (isMonitorInBackground) {
                    cancel();
                }
            }
        }
    }

    @Override
    public final Object call() {
        // Once terminated is set, call returns before any trigger or task runs.
        if (terminated) {
            return MonitorTracer$LoopState.Terminate;
        }

        // Each firing trigger ORs in its own reason bits, so several triggers firing in one pass
        // yield a single report whose value holds all their bits.
        int triggeredReason = 0;
        // 通过全局的上下文进行参考，计算触发表达式求解
        for (ResourceTrigger check : (List<ResourceTrigger>) checks) {
            // The loop does not stop at the first firing trigger; all three are evaluated on every
            // pass.
            if (check.check()) {
                triggeredReason |= check.reason();
            }
        }

        // 当“逼临条件”触发的时候，这里生成报告
        if (triggeredReason != 0) {
            dispatcher.writeReport(triggeredReason, null, null);
        }

        // 序列化上报触发任务
        for (RetryState task : (List<RetryState>) tasks) {
            // Every break below leaves only this switch, so the loop always goes on to the next
            // task.
            switch (task.type) {
                // 【FD任务】
                case 0: {
                    // Config is read on every pass, so changing fdSample on the holder takes
                    // effect on the next call.
                    StateConfig config = (StateConfig) task.callback.extra;
                    boolean isStartFDTask = false;
                    if (config != null) {
                        isStartFDTask = config.fdSample;
                    }
                    // A task is due when delay is at most 30 and delay × 30000 ms have passed
                    // since previousDelay; delay 2 means one report per 60 s. Delay changes only
                    // inside this branch, so once it exceeds 30 the branch is never entered again.
                    if (isStartFDTask && task.nextDelay <= 30L &&
                            System.currentTimeMillis() - task.previousDelay >= task.nextDelay * 30000L) {
                        // Timestamp and next delay advance before any snapshot work, so a pass
                        // that gives up (no listing, no plugin, JSON failure) still uses up this
                        // interval.
                        task.previousDelay = System.currentTimeMillis();
                        task.nextDelay = task.delayCounter.nextDelay();
                        String fdPath = "/proc/self/fd";
                        File fdDir = new File(fdPath);
                        // listFiles returns null when the directory cannot be read; the task then
                        // waits for its next interval.
                        File[] fdFiles = fdDir.listFiles();
                        if (fdFiles == null) {
                            break;
                        }
                        try {
                            // Without a registered MemoryPlugin nothing is built, and the interval
                            // is already spent.
                            MemoryPlugin reporter = (MemoryPlugin) IxnefenManager.getInstance().findPlugin(MemoryPlugin.class);
                            if (reporter == null) {
                                break;
                            }

                            JSONArray fdList = new JSONArray();
                            for (File fdFile : fdFiles) {
                                // Only numeric entries name open descriptors; anything else is
                                // left out of both the list and the count.
                                if (TextUtils.isDigitsOnly(fdFile.getName())) {
                                    String absolutePath = null;
                                    try {
                                        // readlink gives the target the descriptor points to; a
                                        // failure leaves absolutePath null.
                                        absolutePath = Os.readlink(fdFile.getAbsolutePath());
                                    } catch (Exception e) {
                                        // 读取失败时路径记为???
                                    }

                                    JSONObject eachFd = new JSONObject();
                                    eachFd.put("name", fdFile.getName());
                                    // Null or empty targets are written as "???"; others are
                                    // trimmed.
                                    eachFd.put("path", TextUtils.isEmpty(absolutePath) ? "???" : absolutePath.trim());
                                    fdList.put(eachFd);
                                }
                            }

                            JSONObject fdInfo = new JSONObject();
                            AppContext curState = AppContext.instance;
                            fdInfo.put("scene", curState.getScene());
                            fdInfo.put("foreground", curState.foreground ? 1 : 0);
                            // The count is the number of numeric entries gathered above, not a
                            // separate query.
                            int fdCount = fdList.length();
                            int fdLimit = MergedUtils.getMaxFdLimit();
                            fdInfo.put("count", fdCount);
                            fdInfo.put("limit", fdLimit);
                            // Ratio of open descriptors to the limit, e.g. 256 open of a 1024
                            // limit gives 0.25, passed through NumberFormatter.round.
                            double fdRatio = NumberFormatter.round(fdCount * 1.0 / fdLimit);
                            fdInfo.put("ratio", fdRatio);
                            fdInfo.put("list", fdList);
                            JSONObject object = new JSONObject();
                            object.put("fd", fdInfo);

                            LogEntry pluginMsg = new LogEntry(true);
                            pluginMsg.tag = "memory_plugin";
                            // Type 124 under the fd key marks this entry; its ReportTask gets 2,
                            // where the memory and thread ones get 3 and 4.
                            pluginMsg.type = 124;
                            pluginMsg.json = object;
                            HandlerHolder.getHandler().post(new ReportTask(reporter, pluginMsg, 2));
                            break;
                        } catch (JSONException e) {
                            // 序列化失败时放弃本次上报
                        }
                        // Reached after a JSONException; the partial snapshot is dropped.
                        break;
                    }
                    break;
                }
                // 【内存任务】
                case 1: {
                    // Same due test and backoff as the FD task, switched by memorySample.
                    StateConfig config = (StateConfig) task.callback.extra;
                    boolean isStartMemoryTask = false;
                    if (config != null) {
                        isStartMemoryTask = config.memorySample;
                    }
                    if (isStartMemoryTask && task.nextDelay <= 30L &&
                            System.currentTimeMillis() - task.previousDelay >= task.nextDelay * 30000L) {
                        task.previousDelay = System.currentTimeMillis();
                        task.nextDelay = task.delayCounter.nextDelay(); // next backoff times
                        // Memory info is fetched before the plugin lookup, so it is gathered even
                        // when no plugin is registered.
                        Debug.MemoryInfo memoryInfo = MergedUtils.getMemoryInfo();

                        long heapTotal = Runtime.getRuntime().totalMemory();
                        long free = Runtime.getRuntime().freeMemory();
                        // Used heap is the allocated heap minus its free part, e.g. 96 MB total
                        // with 32 MB free gives 64 MB used.
                        long heapUsed = heapTotal - free;
                        long heapMax = Runtime.getRuntime().maxMemory();
                        // The ratio is against the heap ceiling maxMemory, not the current heap
                        // size: 64 MB used of a 256 MB max gives 0.25.
                        double heapRatio = NumberFormatter.round(heapUsed * 1.0 / heapMax);

                        try {
                            MemoryPlugin reporter = (MemoryPlugin) IxnefenManager.getInstance().findPlugin(MemoryPlugin.class);
                            if (reporter == null) {
                                break;
                            }

                            JSONObject memInfo = new JSONObject();
                            AppContext curState = AppContext.instance;
                            memInfo.put("scene", curState.getScene());
                            memInfo.put("foreground", curState.foreground ? 1 : 0);

                            JSONObject processInfo = new JSONObject();
                            // getMemoryStat returns each summary value as a String, so these
                            // fields are strings in the JSON.
                            processInfo.put("java", memoryInfo.getMemoryStat("summary.java-heap"));
                            processInfo.put("native", memoryInfo.getMemoryStat("summary.native-heap"));
                            processInfo.put("code", memoryInfo.getMemoryStat("summary.code"));
                            processInfo.put("stack", memoryInfo.getMemoryStat("summary.stack"));
                            processInfo.put("graphics", memoryInfo.getMemoryStat("summary.graphics"));
                            processInfo.put("other", memoryInfo.getMemoryStat("summary.private-other"));
                            processInfo.put("system", memoryInfo.getMemoryStat("summary.system"));
                            processInfo.put("total", memoryInfo.getMemoryStat("summary.total-pss"));
                            processInfo.put("swap", memoryInfo.getMemoryStat("summary.total-swap"));
                            memInfo.put("process_mem_info", processInfo);

                            JSONObject heapInfo = new JSONObject();
                            // Bytes become whole megabytes by integer division, so 1,572,864 bytes
                            // (1.5 MB) is reported as 1.
                            heapInfo.put("max", heapMax / 1024 / 1024);
                            heapInfo.put("heap", heapTotal / 1024 / 1024);
                            heapInfo.put("used", heapUsed / 1024 / 1024);
                            heapInfo.put("heapRatio", heapRatio);
                            memInfo.put("heap_mem_info", heapInfo);

                            JSONObject object = new JSONObject();
                            object.put("memory", memInfo);

                            LogEntry pluginMsg = new LogEntry(true);
                            pluginMsg.tag = "memory_plugin";
                            pluginMsg.type = 122;
                            pluginMsg.json = object;
                            HandlerHolder.getHandler().post(new ReportTask(reporter, pluginMsg, 3));
                            break;
                        } catch (JSONException e) {
                            // 序列化失败时放弃本次上报
                        }
                        break;
                    } else {
                        break;
                    }
                }
                // 【线程任务】
                default: {
                    // Any type other than 0 or 1 lands here; the task list uses 2 for it.
                    StateConfig config = (StateConfig) task.callback.extra;
                    boolean isStartThreadTask = false;
                    if (config != null) {
                        isStartThreadTask = config.threadSample;
                    }
                    if (isStartThreadTask && task.nextDelay <= 30L &&
                            System.currentTimeMillis() - task.previousDelay >= task.nextDelay * 30000L) {
                        task.previousDelay = System.currentTimeMillis();
                        task.nextDelay = task.delayCounter.nextDelay(); // next backoff times
                        try {
                            MemoryPlugin reporter = (MemoryPlugin) IxnefenManager.getInstance().findPlugin(MemoryPlugin.class);
                            if (reporter == null) {
                                break;
                            }
                            int javaThreadCount = 0;
                            // activeCount is an estimate of live threads in the main thread's
                            // group; a null group leaves the count at 0.
                            ThreadGroup mainGroup = Looper.getMainLooper().getThread().getThreadGroup();
                            if (mainGroup != null) {
                                javaThreadCount = mainGroup.activeCount();
                            }
                            ArrayList<String> threadInfo = MergedUtils.getAllThreadStats();
                            // A null or empty stats list produces no report; control falls to the
                            // break after the try.
                            if (threadInfo != null && threadInfo.size() != 0) {
                                JSONArray threadList = new JSONArray();
                                for (String str : threadInfo) {
                                    // Empty entries are dropped, so process_thread_count counts
                                    // only non-empty lines.
                                    if (TextUtils.isEmpty(str)) {
                                        continue;
                                    }
                                    threadList.put(str);
                                }

                                JSONObject threadObj = new JSONObject();
                                AppContext curState = AppContext.instance;
                                threadObj.put("scene", curState.getScene());
                                threadObj.put("foreground", curState.foreground ? 1 : 0);
                                threadObj.put("java_thread_count", javaThreadCount);
                                threadObj.put("process_thread_count", threadList.length());
                                threadObj.put("thread_list", threadList);
                                JSONObject object = new JSONObject();
                                object.put("thread", threadObj);

                                LogEntry pluginMsg = new LogEntry(true);
                                pluginMsg.tag = "memory_plugin";
                                pluginMsg.type = 123;
                                pluginMsg.json = object;
                                HandlerHolder.getHandler().post(new ReportTask(reporter, pluginMsg, 4));
                                break;
                            }
                        } catch (JSONException e2) {
                            // 序列化失败时放弃本次上报
                        }
                        break;
                    }
                }
            }
        }

        // Any pass that was not terminated ends with Continue, whether or not anything fired or
        // was reported.
        return MonitorTracer$LoopState.Continue;
    }

    @Override
    public final void onStop() {
        // Stopping only removes the pending post and resets the flags; terminated is untouched, so
        // a later onStart can schedule again.
        cancel();
    }

    public final void schedule() {
        // scheduled blocks a second post while one is pending; within this class only cancel
        // clears it.
        if (!scheduled) {
            scheduled = true;
            // Any earlier copy of the runnable is removed first, so at most one is queued on the
            // handler.
            handler.removeCallbacks(scanRunnable);
            // idle即是否空闲状况走循环调度
            handler.postDelayed(scanRunnable, 5000L);
            // idle turns false once a scan is queued and back to true in cancel.
            idle = false;
        }
    }

    public final void cancel() {
        idle = true;
        // Removing a runnable that is not queued has no effect, so cancel can run when nothing is
        // scheduled.
        handler.removeCallbacks(scanRunnable);
        scheduled = false;
    }

}
