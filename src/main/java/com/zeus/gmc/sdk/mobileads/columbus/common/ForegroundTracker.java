/*
 * Reports each time the app process moves between foreground and background, sending a state
 * payload through TrackSender. getInstance returns the single Holder instance and, on its first
 * call, registers it with ProcessLifecycleOwner. From then on, onStart and onStop drive
 * reportForeground and reportBackground. Both report methods check isForeground under the object
 * lock, so a repeated event of the same kind sends nothing. Obtaining the instance only through
 * Holder.get() never registers it, so it then receives no events.
 */
package com.zeus.gmc.sdk.mobileads.columbus.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zeus.gmc.sdk.mobileads.columbus.internal.track.TrackSender;

import java.util.HashMap;

public class ForegroundTracker implements DefaultLifecycleObserver {
    private static final String TRACK_TOPIC = "TrackTopic";
    /**
     * Sent as the payload's "state" value.
     */
    private static final int STATE_FOREGROUND = 0;
    private static final int STATE_BACKGROUND = 1;
    private volatile boolean isForeground = false; //状态
    /**
     * Time in epoch milliseconds when the foreground began; it is 0 while in the background.
     */
    private long foregroundStartTime;
    private static boolean observerRegistered = false;


    public static class Holder {
        /**
         * Created once, when Holder is first initialized.
         */
        private static final ForegroundTracker INSTANCE = new ForegroundTracker();

        private Holder() {}

        public static ForegroundTracker get() {
            return INSTANCE;
        }
    }

    private ForegroundTracker() {
        // 私有构造函数，防止外部实例化
    }

    /**
     * The class lock stops two threads from both registering the observer. A newly added observer
     * catches up to the lifecycle's current state, so registering while the app is visible
     * triggers onStart, and reportForeground, straight away.
     */
    public static synchronized ForegroundTracker getInstance() {
        ForegroundTracker holder = Holder.get();
        if (!observerRegistered) {
            // 注册进程级生命周期观察者
            ProcessLifecycleOwner.get().getLifecycle().addObserver(holder);
            observerRegistered = true;
        }
        return holder;
    }

    private synchronized void reportBackground() {
        if (isForeground) {
            long now = System.currentTimeMillis();
            long duration = now - foregroundStartTime;
            // Guards against a backwards clock change. For example, a start of 10000 and a now of
            // 9500 gives -500, which becomes 0.
            if (duration < 0) duration = 0;

            isForeground = false;
            foregroundStartTime = 0;

            HashMap<String, Object> payload = new HashMap<>();
            payload.put("state", STATE_BACKGROUND);
            payload.put("ts", now);
            payload.put("duration", duration);
            TrackSender.trackState(payload);
        }
    }

    private synchronized void reportForeground() {
        if (!isForeground) {
            isForeground = true;
            foregroundStartTime = System.currentTimeMillis();

            HashMap<String, Object> payload = new HashMap<>();
            payload.put("state", STATE_FOREGROUND);
            payload.put("ts", foregroundStartTime);
            TrackSender.trackState(payload);
            // Runs after the state payload is sent, calling prepareForeground before
            // handleForeground.
            TrackSender.prepareForeground(GlobalHolder.getApplicationContext());
            TrackSender.handleForeground(GlobalHolder.getApplicationContext());
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        reportForeground();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        reportBackground();
    }
}
