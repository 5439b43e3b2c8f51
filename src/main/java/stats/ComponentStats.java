package stats;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Timings of one traced section (a component of a lifecycle type), gathered per method key by
 * LifeCycleRecorder and reported as one "component_life_cycle" entry by DispatchTask.
 */
public final class ComponentStats {
    public final int type;
    public final String name;
    public final ConcurrentHashMap<String, MethodStats> methods = new ConcurrentHashMap<>();

    public ComponentStats(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Adds one begin/end pair of the method: its thread CPU time and wall time (thread tid ran it).
     */
    public void add(long cpuTime, long wallTime, long tid, String method) {
        MethodStats stats = methods.get(method);
        if (stats == null) {
            stats = new MethodStats();
            methods.put(method, stats);
        }
        stats.cpuTime += cpuTime;
        stats.wallTime += wallTime;
        stats.times++;
    }
}
