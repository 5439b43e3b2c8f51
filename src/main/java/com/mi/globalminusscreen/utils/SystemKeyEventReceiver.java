/*
 * Ends any drag in progress when a system key closes the surface. Intents with action
 * CLOSE_SYSTEM_DIALOGS or the app's BACK action are mapped by their "reason" extra. For recents,
 * home or back, every live listener that is currently dragging animates its drag end. The
 * lifecycle callbacks queue SystemKeyEventRunnable tasks with modes 0, 1 and 2. pendingDispatch
 * gates mode 1 in dispatchPendingKey and suppresses mode 2 in onEnter. onLeave schedules mode 0 on
 * the main thread after a two-second delay, keeping only the latest such post.
 */
package com.mi.globalminusscreen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.widget.drag.DragController;
import app.widget.drag.OverlayDragDelegate;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util4.SystemKeyEventRunnable;
import app.util4.TaskExecutor;
import app.util4.Logger2;

import app.widget.LifecycleCallbacks;

public class SystemKeyEventReceiver extends BroadcastReceiver implements LifecycleCallbacks {

    public static final int NO_KEY_CODE = 0;
    /**
     * Holds WeakReference entries to OverlayDragDelegate objects, which onReceive casts to
     * DragController. Copy-on-write lets onReceive iterate a snapshot while entries are added or
     * removed.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * Created lazily on the main looper the first time onLeave runs.
     */
    public Handler handler;
    public boolean entered;
    public final AtomicBoolean pendingDispatch = new AtomicBoolean(false);

    public final void dispatchPendingKey() {
        MethodRecorder.i(15866);
        // Nothing is queued unless the flag is set. It is cleared before the task is queued.
        if (!this.pendingDispatch.get()) {
            MethodRecorder.o(15866);
            return;
        }
        this.pendingDispatch.set(false);
        TaskExecutor.execute(new SystemKeyEventRunnable(this, 1));
        MethodRecorder.o(15866);
    }

    @Override
    public final void onDestroy() {
        MethodRecorder.i(15865);
        // Leaving for good flushes any dispatch that is still pending.
        dispatchPendingKey();
        MethodRecorder.o(15865);
    }

    @Override
    public final void onEnter() {
        MethodRecorder.i(15863);
        this.entered = true;
        // While a dispatch is pending, onEnter only records that the surface was entered.
        if (this.pendingDispatch.get()) {
            MethodRecorder.o(15863);
            return;
        }
        TaskExecutor.execute(new SystemKeyEventRunnable(this, 2));
        MethodRecorder.o(15863);
    }

    @Override
    public final void onLeave() {
        MethodRecorder.i(15864);
        this.entered = false;
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Using this as the token removes the delayed runnable from an earlier onLeave. Leaving
        // twice within two seconds therefore fires mode 0 once, 2000 ms after the second leave.
        this.handler.removeCallbacksAndMessages(this);
        this.handler.postDelayed(new SystemKeyEventRunnable(this, 0), this, 2000L);
        MethodRecorder.o(15864);
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String reason;
        String action;
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/utils/SystemKeyEventReceiver", "onReceive");
        MethodRecorder.i(15861);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/utils/SystemKeyEventReceiver", "onReceive");
        action = intent.getAction();
        // Every other action ends here with no effect on listeners.
        if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action) == false && "com.mi.globalminusscreen.action.BACK".equals(action) == false) {
            LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/utils/SystemKeyEventReceiver", "onReceive");
            MethodRecorder.o(15861);
            return;
        }
        // For example, reason "recentapps" yields KEYCODE_MENU, "homekey" yields KEYCODE_HOME and
        // "back" yields KEYCODE_BACK.
        reason = intent.getStringExtra("reason");
        Logger2.debug("com.mi.globalminusscreen.utils.SystemKeyEventReceiver", "reason : " + reason);
        KeyEvent event = "recentapps".equals(reason) ?
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)
                : ("homekey".equals(reason) ?
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)
                : ("back".equals(reason) ?
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK) :
                null));
        // A missing or unrecognised reason leaves event null. Because the literal is the receiver
        // of equals, a null reason is safe to compare.
        if (event == null) {
            LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/utils/SystemKeyEventReceiver", "onReceive");
            MethodRecorder.o(15861);
            return;
        }
        final Iterator itr = this.listeners.iterator();
        while (itr.hasNext()) {
            final WeakReference ref = (WeakReference)itr.next();
            // Null entries and references whose delegate has been collected are skipped rather
            // than removed.
            if (ref == null) {
                continue;
            }
            OverlayDragDelegate delegate = (OverlayDragDelegate)ref.get();
            if (delegate == null) {
                continue;
            }
            DragController controller = (DragController)delegate;
            MethodRecorder.i(17955);
            // The drag is ended, as on a finger up, only while one is in progress, so idle
            // listeners are left alone.
            if (controller.currentDragObject != null) {
                controller.animateDragEnd();
            }
            MethodRecorder.o(17955);
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/utils/SystemKeyEventReceiver", "onReceive");
        MethodRecorder.o(15861);
    }
}
