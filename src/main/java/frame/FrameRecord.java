package frame;

import java.util.LinkedList;
import java.util.List;

/**
 * One frame's metrics of one activity, in ns. Records are pooled: a new one is taken from pool, and
 * release clears it and puts it back.
 */
public final class FrameRecord {
    public static final LinkedList pool = new LinkedList();

    public String activityName;
    public long startTime;
    public float refreshRate;
    // Set by FrameStats: the frame's weight in refresh intervals, and its level's name
    public float frameCount;
    public String level;
    public long unknown;
    public long input;
    public long animation;
    public long layoutMeasure;
    public long draw;
    public long sync;
    public long command;
    public long swap;
    public long gpu;
    public long total;
    public long cpu;
    public long ui;
    public long render;
    public List stateList;

    // FrameMetrics.getMetric gives -1 for a metric it does not hold
    public static boolean isValidDuration(long duration) {
        return duration >= 0L;
    }

    public final void release() {
        activityName = null;
        startTime = 0L;
        refreshRate = 0f;
        frameCount = 0f;
        level = null;
        unknown = 0L;
        input = 0L;
        animation = 0L;
        layoutMeasure = 0L;
        draw = 0L;
        sync = 0L;
        command = 0L;
        swap = 0L;
        gpu = 0L;
        total = 0L;
        cpu = 0L;
        ui = 0L;
        render = 0L;
        stateList = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }
}
