/*
 * Mutable holder for one log item: tag, type, key, value, label, time range, extras, files and
 * JSON. Only the enabled flag is fixed at construction.
 */
package log;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public final class LogEntry {
    public long endTime;
    public Map extras;
    public File[] files;
    public String tag;
    public JSONObject json;
    public long startTime;
    public String label;
    public String value;
    public final boolean enabled;
    public int type;
    public String key;

    public LogEntry(boolean enabled) {
        this.enabled = enabled;
        this.key = null;
        this.value = null;
        this.label = null;
        // Both times start at -1 until a caller assigns them.
        this.startTime = -1;
        this.endTime = -1;
    }

    @Override
    public final String toString() {
        // Only tag, type and key appear, and the other fields are left out.
        return "simple: tag: " + this.tag + " type: " + type + " key: " + this.key;
    }
}
