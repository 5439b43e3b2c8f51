/*
 * Process-wide static map whose entries are removed by activity hash code on destroy.
 */
package frame;

import java.util.concurrent.ConcurrentHashMap;

public abstract class FrameStatsCache {
    public static final ConcurrentHashMap statsCache = new ConcurrentHashMap();
}
