// Stand-in for the ad SDK's priority timer (outside ad SDK), written from the bidding manager: runs its task once after the given time on a timer thread of the given name; cancel stops it first.
package com.xiaomi.miglobaladsdk.internal.util;

import java.util.Timer;
import java.util.TimerTask;

public class PriorityTimer {
    private final Runnable task;
    private final String name;
    private Timer timer;
    private volatile boolean timeout;

    public PriorityTimer(Runnable task, String name) {
        this.task = task;
        this.name = name;
    }

    /** A second start drops the first countdown. */
    public synchronized void start(long delayMillis) {
        cancel();
        timeout = false;
        timer = new Timer(name, true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeout = true;
                task.run();
            }
        }, delayMillis);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** True once the time has run out (and the task has been started). */
    public boolean isTimeout() {
        return timeout;
    }
}
