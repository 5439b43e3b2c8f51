/*
 * Detects long main-thread idle-handler runs and turns them into block reports that are handled on
 * a background thread. onStart swaps the main MessageQueue's idle-handler list for the wrapping
 * list, creates the static handler backed by TraceHandler, and registers this tracer in
 * listenerRegistry. Around each run, onDispatchBegin schedules a stack capture for 700 ms after
 * the dispatch start and onDispatchEnd cancels it. If the run took 700 ms or more, onDispatchEnd
 * sends a BlockReport instead. IdleHandlerWrapper reads the static enabled flag and handler, and
 * onStop clears both after unregistering.
 */
package com.miui.ixnefen.block.tracer.method;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;

import com.miui.ixnefen.block.core.LooperMonitor;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.block.listeners.ILooperListener;

import block.BlockReport;
import app.sdk.host.AppContext;
import app.thread.HandlerHolder;
import control.StartStopController;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class IdleTracer extends StartStopController implements ILooperListener {
    public static final DispatchListenerRegistry listenerRegistry = new DispatchListenerRegistry();
    /**
     * Set only after handler is assigned in onStart, and cleared before handler is nulled in
     * onStop.
     */
    public static volatile boolean enabled;
    public static Handler handler;
    public MethodRecorder.IndexRecord indexRecord;
    public boolean recording;
    /**
     * Identifies the current dispatch; TraceHandler compares it with the time carried by capture
     * messages to ignore messages from earlier dispatches.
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
            indexRecord = MethodRecorder.getInstance().maskIndex("IdleTracer#dispatchBegin");
        }
        // Milliseconds already elapsed since timeEnd, so the capture fires 700 ms after it. For
        // example, 50 ms elapsed gives a 650 ms delay, and past 700 ms the delay turns negative
        // and Handler posts at once.
        long nanos = (System.nanoTime() - timeEnd) / 1000000L;
        Message shortMsg = Message.obtain();
        shortMsg.what = 272;
        shortMsg.obj = timeEnd;
        handler.sendMessageDelayed(shortMsg, 700L - nanos);
    }

    @Override
    public final void onDispatchEnd(long wallTimeStart, long cpuTimeStart, long wallTimeEnd, long cpuTimeEnd, long token) {
        int i = 288;
        // Cancels the pending first capture and any scheduled repeat captures, so a run that ends
        // under 700 ms leaves no captures queued.
        handler.removeMessages(272);
        handler.removeMessages(i);
        long wallTime = (wallTimeEnd - wallTimeStart) / 1000000L;
        long cpuTime = cpuTimeEnd - cpuTimeStart;
        // Wall time is converted to ms, so 850,000,000 ns gives 850 and produces a report while
        // 699 does not. CPU time is passed on unconverted.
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
                BlockReport blockReport;

                long endTimeMs = wallTimeEnd / 1000000L;

                blockReport = new BlockReport(
                        indexRecordCopy,
                        isForeground,
                        page,
                        scene,
                        wallTime,
                        cpuTime,
                        endTimeMs
                );

                longMsg.what = 304;
                longMsg.obj = blockReport;
                handler.sendMessage(longMsg);
            } catch (Throwable throwable) {
                // Released here because the rethrow skips the release below; each recorded
                // dispatch releases its record once.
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
        try {
            MessageQueue mainQueue = Looper.getMainLooper().getQueue();
            Field mIdleHandlersField = MessageQueue.class.getDeclaredField("mIdleHandlers");
            mIdleHandlersField.setAccessible(true);
            // The copy and swap happen while holding the queue's monitor. Copying stops at the
            // first null entry, and nothing is replaced if the list is already the wrapping one.
            synchronized (Looper.getMainLooper().getQueue()) {
                ArrayList<MessageQueue.IdleHandler> originalList = (ArrayList<MessageQueue.IdleHandler>) mIdleHandlersField.get(mainQueue);
                IdleSubTracer$IdleHandleArrayList<MessageQueue.IdleHandler> wrappedList = new IdleSubTracer$IdleHandleArrayList<>();
                boolean alreadyWrapped = originalList instanceof IdleSubTracer$IdleHandleArrayList;
                if (originalList != null && !alreadyWrapped) {
                    for (MessageQueue.IdleHandler handler : originalList) {
                        if (handler != null) {
                            wrappedList.add(handler);
                        } else {
                            break;
                        }
                    }
                }

                if (!alreadyWrapped) {
                    mIdleHandlersField.set(mainQueue, wrappedList);
                }
            }
        } catch (Throwable throwable) {
            Log.e("IxneFen.IdleSubTracer", "setMyIdleHandler fail: ", throwable);
        }
        handler = new Handler(HandlerHolder.getHandlerThread().getLooper(), new TraceHandler(this));
        enabled = true;
        synchronized (listenerRegistry.listeners) {
            listenerRegistry.listeners.put(this, new LooperMonitor.DispatchListenerWrapper(this));
        }
    }

    @Override
    public final void onStop() {
        synchronized (listenerRegistry.listeners) {
            listenerRegistry.listeners.remove(this);
        }
        enabled = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
