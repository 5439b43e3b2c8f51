/*
 * Times named trace sections between begin and end calls and sums wall time and thread CPU time
 * for each section. It also records cold-start process snapshots, and hands both to a dispatch
 * task on a handler thread. Begin stores a start record keyed by type, section and key; end
 * removes that record and folds the elapsed times into the section's stats entry. Collection runs
 * the whole time, but publishing needs onStart first: it happens at twenty sections, or once on
 * going to the background. While disabled, the oldest section is dropped instead.
 */
package com.miui.ixnefen.block.core;

import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.timing.StartupTimer;

import com.miui.ixnefen.record.RecorderLifecycle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.kotlin.reflect.MergedUtils;

import miuix.preference.DispatchTask;

import records.KeyRecord;
import stats.ComponentStats;
import stats.ProcessStats;

import app.process.ProcessInfo;
import app.process.ProcessInfoFactory;

import app.thread.HandlerHolder;

public class LifeCycleRecorder implements RecorderLifecycle {

  public static final String TAG = "IxneFen.LifeCycleRecorder";

  /**
   * Open begin records, keyed by type, section and key joined together; e.g. type 3, section
   * "Act", key "onCreate" gives "3ActonCreate". A second begin with the same key overwrites the
   * first.
   */
  private static 	final ConcurrentHashMap<String, KeyRecord> mKeyRecordMap = new ConcurrentHashMap<>();

  /**
   * Per-section totals keyed by type plus section name, kept in insertion order so removeEldest
   * drops the section added first. Guarded by synchronizing on the map itself, as publish also
   * does.
   */
  private static     final LinkedHashMap<String, ComponentStats> mSectionRecordMap = new LinkedHashMap<>();

  /**
   * Cold-start snapshots keyed by section name, capped at five entries by onColdStartEnd.
   */
  private static 	final ConcurrentHashMap<String, ProcessStats> mStartRecordMap = new ConcurrentHashMap<>();

  private static volatile boolean enable = false;

  /**
   * Set after the first background publish and never reset, so onForeground publishes at most
   * once.
   */
  private static volatile boolean reportFlag = false;

  private static void collect(int traceType, String sectionName, String keyName, long tid, long cpuTimeMs, long costTimeMs) {
    synchronized (mSectionRecordMap) {
      String sectionKey = traceType + sectionName;
      ComponentStats sectionRecord = mSectionRecordMap.get(sectionKey);
      if (sectionRecord == null) {
        sectionRecord = new ComponentStats(traceType, sectionName);
        sectionRecord.add(cpuTimeMs, costTimeMs, tid, keyName);
        mSectionRecordMap.put(sectionKey, sectionRecord);
      } else {
        sectionRecord.add(cpuTimeMs, costTimeMs, tid, keyName);
      }
      // When enabled, reaching twenty sections calls publish, which posts the drain to the handler
      // instead of clearing here. When disabled, a new twentieth section evicts the oldest, so at
      // most nineteen remain between calls.
      if (enable) {
        if (mSectionRecordMap.size() >= 20) {
          publish();
        }
      } else {
        if (mSectionRecordMap.size() >= 20) {
          removeEldest(mSectionRecordMap);
        }
      }
    }
  }

  private static void end(int traceType, String sectionName, String keyName, KeyRecord keyRecord) {
    if (!TextUtils.isEmpty(sectionName) && !TextUtils.isEmpty(keyName)) {
      // -1 marks CPU time as unknown: thread CPU time only means something if end runs on the
      // thread that called begin.
      long cpuTimeMs = -1L;
      if (keyRecord.threadId == Thread.currentThread().getId()) {
        cpuTimeMs = SystemClock.currentThreadTimeMillis() - keyRecord.cpuBeginMs;
      }
      // Wall time comes from uptimeMillis; e.g. begin at 5,000 and end at 5,230 gives 230 ms.
      long costTimeMs = SystemClock.uptimeMillis() - keyRecord.beginMs;
      collect(traceType, sectionName, keyName, keyRecord.threadId, cpuTimeMs, costTimeMs);
    }
  }

  public static void onColdStartEnd(int traceType, final String sectionName) {
    // 只能用type=8上报冷启
    if (traceType != 8) {
      Log.w(TAG, "illegal trace type " + traceType);
      return;
    }
    // sectionName不能超过150个字符
    if (TextUtils.isEmpty(sectionName) || sectionName.length() > 150) {
      Log.w(TAG, "illegal trace sectionName: " + sectionName);
      return;
    }

    // These checks only see snapshots already stored, because the snapshot is put later from the
    // posted task.
    if (mStartRecordMap.size() >= 5) {
      Log.w(TAG, "mStartRecordMap size too large: " + mStartRecordMap.toString());
      return;
    }

    if (mStartRecordMap.containsKey(sectionName)) {
      Log.w(TAG, "the sectionName is already exist: " + sectionName);
      return;
    }

    // 主线程调用
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      Log.w(TAG, "Pleas call onColdStartEnd method on main thread: " + sectionName);
      return;
    }

    // 冷启结束的记录值
    StartupTimer.getInstance().getClass();
    // Process age in uptime ms at this call; e.g. uptime 12,000 minus process start 10,500 gives
    // 1,500 ms. processType holds the calling thread's CPU time in ms.
    final long startUptimeMs = SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis();
    final long processType = SystemClock.currentThreadTimeMillis();

    // Wall-clock stamp that lets the posted task measure how long it waited.
    final long utcTime = System.currentTimeMillis();

    // postAtFrontOfQueue runs the snapshot ahead of messages already waiting on that handler.
    HandlerHolder.getHandler().postAtFrontOfQueue(new Runnable() {
      @Override
      public void run() {
        // 时间超过1s不记录
        long interval = System.currentTimeMillis() - utcTime;
        // A snapshot taken more than a second after the call would not describe the end of cold
        // start, so it is dropped.
        if (interval > 1000) {
          Log.w(TAG, "onColdStartEnd exec too late, interval time: " + interval + "ms, sectionName: " + sectionName);
          return;
        }

        // 获取当前App的各项信息
        Debug.MemoryInfo memoryInfo = MergedUtils.getMemoryInfo();
        int threadCount = MergedUtils.getThreadCount();
        // A negative thread count, a missing thread group or invalid process info aborts the
        // snapshot without storing it, so a later call with the same section name can still pass
        // the duplicate check.
        if (threadCount < 0) {
          return;
        }
        ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
        if (threadGroup == null) {
          return;
        }
        // activeCount is only an estimate of the live threads in the main thread's group.
        int mainProcessThreadCount = threadGroup.activeCount();
        final long pid = android.os.Process.myPid();
        ProcessInfo processInfo = ProcessInfoFactory.create(pid, pid);
        if (processInfo == null || !processInfo.isValid()) {
          return;
        }

        try {
          ProcessStats startRecord = new ProcessStats(startUptimeMs, processType, threadCount, mainProcessThreadCount, processInfo.voluntarySwitches, processInfo.involuntarySwitches, processInfo.iowaitCount, processInfo.iowaitSum,
              Long.parseLong(memoryInfo.getMemoryStat("summary.java-heap")),
              Long.parseLong(memoryInfo.getMemoryStat("summary.native-heap")),
              Long.parseLong(memoryInfo.getMemoryStat("summary.code")),
              Long.parseLong(memoryInfo.getMemoryStat("summary.stack")),
              Long.parseLong(memoryInfo.getMemoryStat("summary.graphics")),
              Long.parseLong(memoryInfo.getMemoryStat("summary.private-other")),
              Long.parseLong(memoryInfo.getMemoryStat("summary.system")),
              Long.parseLong(memoryInfo.getMemoryStat("summary.total-pss")),
              Long.parseLong(memoryInfo.getMemoryStat("summary.total-swap")),
              Long.parseLong(Debug.getRuntimeStat("art.gc.gc-count")),
              Long.parseLong(Debug.getRuntimeStat("art.gc.gc-time")),
              Long.parseLong(Debug.getRuntimeStat("art.gc.blocking-gc-count")),
              Long.parseLong(Debug.getRuntimeStat("art.gc.blocking-gc-time"))
          );
          mStartRecordMap.put(sectionName, startRecord);
        } catch (NumberFormatException e) {
          Log.e(TAG, "parse memory info error", e);
        }
      }
    });
  }

  @Override
  public boolean isAlive() {
    return enable;
  }

  public void onForeground(boolean isForeground) {
    // Publishes only on the first move to the background while enabled.
    if (enable && !isForeground && !reportFlag) {
      publish();
      reportFlag = true;
    }
  }

  @Override
  public void onStart() {
    enable = true;
  }

  @Override
  public void onStop() {
    enable = false;
  }

  public static void onTraceBegin(int traceType, String sectionName, String keyName) {
    // Only types 0 to 6 can be traced here, because onColdStartEnd accepts only type 8. Section
    // and key must both be 1 to 150 characters.
    if (traceType != 0 &&
        traceType != 1 &&
        traceType != 2 &&
        traceType != 3 &&
        traceType != 4 &&
        traceType != 5 &&
        traceType != 6) {
      Log.w(TAG, "illegal trace type " + traceType);
      return;
    }
    if (TextUtils.isEmpty(sectionName) || sectionName.length() > 150) {
      Log.w(TAG, "illegal trace sectionName: " + sectionName);
      return;
    }
    if (TextUtils.isEmpty(keyName) || keyName.length() > 150) {
      Log.w(TAG, "illegal trace keyName: " + keyName);
      return;
    }
    String keyRecordName = traceType + sectionName + keyName;
    mKeyRecordMap.put(keyRecordName, start());
  }

  public static void onTraceEnd(int traceType, String sectionName, String keyName) {
    String keyRecordName = traceType + sectionName + keyName;
    // Removing the record lets each begin match at most one end. An end with no pending begin, or
    // with a different type, section or key, is ignored.
    KeyRecord keyRecord = mKeyRecordMap.remove(keyRecordName);
    if (keyRecord == null) {
      return;
    }
    end(traceType, sectionName, keyName, keyRecord);
  }

  private static void publish() {
    // The drain runs on the handler's thread. The section map is copied and cleared under its
    // lock, so no collect call can add an entry between the copy and the clear.
    HandlerHolder.getHandler().post(new Runnable() {
      @Override
      public void run() {
        HashMap<String, ComponentStats> sectionRecordMap;
        synchronized (mSectionRecordMap) {
          sectionRecordMap = new HashMap<>(mSectionRecordMap);
          mSectionRecordMap.clear();
        }
        HashMap<String, ProcessStats> startRecordMap = new HashMap<>(mStartRecordMap);
        mStartRecordMap.clear();

        DispatchTask dispatchTask = new DispatchTask(sectionRecordMap, 16, startRecordMap, false);
        dispatchTask.run();
      }
    });
  }

  /**
   * 移除最早插入的记录，调用时 map 不能为空
   *
   * @param map LinkedHashMap
   */
  public static void removeEldest(LinkedHashMap<String, ComponentStats> map) {
    // iterator().next() throws on an empty map; collect calls this only once the map holds at
    // least twenty entries.
    Map.Entry<String, ComponentStats> ent = map.entrySet().iterator().next();
    if (ent != null) {
      String key = ent.getKey();
      map.remove(key);
    }
  }

  /**
   * Captures thread CPU time, uptime and the thread id; end compares the id to decide whether the
   * CPU time can be used.
   */
  private static KeyRecord start() {
    long cpuBegin = SystemClock.currentThreadTimeMillis();
    long begin = SystemClock.uptimeMillis();
    long tid = Thread.currentThread().getId();
    return new KeyRecord(cpuBegin, begin, tid);
  }
}
