package miuix.animation.utils;

import android.os.SystemClock;

import java.util.ArrayDeque;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: collects the latest
 * positions of a gesture, each with its time, until cleared.
 */
public class VelocityMonitor {

    private static final int MAX_SAMPLES = 10;
    private final ArrayDeque<float[]> samples = new ArrayDeque<>();
    private final ArrayDeque<Long> times = new ArrayDeque<>();

    public void update(float... values) {
        if (samples.size() == MAX_SAMPLES) {
            samples.removeFirst();
            times.removeFirst();
        }
        samples.addLast(values.clone());
        times.addLast(SystemClock.uptimeMillis());
    }

    public void clear() {
        samples.clear();
        times.clear();
    }
}
