/*
 * Groups the state of one monitoring session: a monitoring flag, a session id, a start time, a
 * total time, a float peak value and six insertion-ordered maps from String keys to Long values.
 * The class only stores this state and never updates it. Every reader and writer of the public
 * fields and maps therefore shares the same mutable objects.
 */
package app.monitor;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.LinkedHashMap;

public final class MonitorSession {
    public boolean isMonitoring;

    public final LinkedHashMap<String, Long> timers = new LinkedHashMap<>();

    public final LinkedHashMap<String, Long> counters = new LinkedHashMap<>();

    public final LinkedHashMap<String, Long> markers = new LinkedHashMap<>();

    public final LinkedHashMap<String, Long> timings = new LinkedHashMap<>();

    public String sessionId = "";

    public final LinkedHashMap<String, Long> customValues = new LinkedHashMap<>();
    public long startTime;
    public float peakValue;
    public long totalTime;

    public final LinkedHashMap<String, Long> events = new LinkedHashMap<>();

    /**
     * Returns the map held in the final field, not a copy, so any change a caller makes is seen by
     * everyone else holding this session.
     */
    public final LinkedHashMap<String, Long> getCustomValues() {
        MethodRecorder.i(2156);
        LinkedHashMap<String, Long> linkedHashMap = this.customValues;
        MethodRecorder.o(2156);
        return linkedHashMap;
    }

    public final LinkedHashMap<String, Long> getTimers() {
        MethodRecorder.i(2154);
        LinkedHashMap<String, Long> linkedHashMap = this.timers;
        MethodRecorder.o(2154);
        return linkedHashMap;
    }

    public final LinkedHashMap<String, Long> getCounters() {
        MethodRecorder.i(2155);
        LinkedHashMap<String, Long> linkedHashMap = this.counters;
        MethodRecorder.o(2155);
        return linkedHashMap;
    }

    @Override
    public final String toString() {
        MethodRecorder.i(2158);
        // Only the flag and the id go into the string; the maps and times are left out.
        String str = "MonitorSession(isMonitoring=" + this.isMonitoring + ", sessionid='" + this.sessionId + "')";
        MethodRecorder.o(2158);
        return str;
    }
}
