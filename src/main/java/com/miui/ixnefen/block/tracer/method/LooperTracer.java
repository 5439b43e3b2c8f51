/*
 * Performs the same long-dispatch detection as IdleTracer, but registers with LooperMonitor and
 * uses its own per-instance handler backed by BlockTraceHandler. onDispatchBegin schedules message
 * 528 for 700 ms after the dispatch start. onDispatchEnd removes 528 and 544, and for dispatches
 * of 700 ms or more it sends message 560 carrying a BlockReport with the method-record copy and
 * the current foreground, page and scene.
 */
package com.miui.ixnefen.block.tracer.method;

import android.os.Handler;
import android.os.Message;

import com.miui.ixnefen.block.core.LooperMonitor;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.block.listeners.ILooperListener;

import block.BlockReport;
import app.sdk.host.AppContext;
import app.thread.HandlerHolder;
import control.StartStopController;

public final class LooperTracer extends StartStopController implements ILooperListener {
    public MethodRecorder.IndexRecord indexRecord;
    public Handler handler;
    public boolean recording;
    /**
     * Start of the current dispatch, set in onDispatchBegin and also carried as the object of
     * message 528.
     */
    public volatile long dispatchStartTime;

    @Override
    public final boolean enableTimeCalculate() {
        return true;
    }

    @Override
    public final boolean isMethodRecordEnable() {
         return MethodRecorder.getInstance().isAlive();
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final void onDispatchBegin(long timeStart, long threadTimeStart, long timeEnd) {
        dispatchStartTime = timeEnd;
        recording = MethodRecorder.getInstance().isAlive();
        if (recording) {
            indexRecord = MethodRecorder.getInstance().maskIndex("LooperTracer#dispatchBegin");
        }
        // Elapsed milliseconds since timeEnd; subtracting it from 700 keeps message 528 at 700 ms
        // after dispatch start, so 120 ms elapsed gives a 580 ms delay.
        long nanos = (System.nanoTime() - timeEnd) / 1000000L;
        Message shortMsg = Message.obtain();
        shortMsg.what = 528;
        shortMsg.obj = timeEnd;
        handler.sendMessageDelayed(shortMsg, 700L - nanos);
    }

    @Override
    public final void onDispatchEnd(long wallTimeStart, long cpuTimeStart, long wallTimeEnd, long cpuTimeEnd, long token) {
        int i = 544;
        handler.removeMessages(528);
        handler.removeMessages(i);
        long wallTime = (wallTimeEnd - wallTimeStart) / 1000000L;
        long cpuTime = cpuTimeEnd - cpuTimeStart;
        // Example: a 1,200,000,000 ns dispatch is 1200 ms and is reported. Wall time and end time
        // go out in ms, and CPU time goes out in its raw units.
        if (wallTime >= 700) {
            try {
                long[] indexRecordCopy = null;
                if (recording) {
                    indexRecordCopy = MethodRecorder.getInstance().copyData(indexRecord);
                }
                AppContext appContext = AppContext.instance;
                boolean isForeground = appContext.foreground;
                String page = appContext.page;
                String scene = appContext.getScene();
                Message longMsg = Message.obtain();
                longMsg.what = 560;
                longMsg.obj = new BlockReport(
                        indexRecordCopy, // 方法记录
                        isForeground, // 前后台
                        page, // 页面
                        scene, // 场景
                        wallTime, // 挂钟
                        cpuTime, // CPU时间
                        wallTimeEnd / 1000000L
                );
                handler.sendMessage(longMsg);
            } catch (Throwable throwable) {
                // Releases before the rethrow, since the release after the if block is skipped on
                // that path.
                if (recording) {
                    indexRecord.release();
                }
                throw throwable;
            }
        }
        if (recording) {
            indexRecord.release();
        }
    }

    @Override
    public final void onStart() {
        // The handler must exist before registering, because the dispatch callbacks use it
        // straight away.
        handler = new Handler(HandlerHolder.getHandlerThread().getLooper(), new BlockTraceHandler(this));
        LooperMonitor.register(this);
    }

    @Override
    public final void onStop() {
        LooperMonitor.unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
