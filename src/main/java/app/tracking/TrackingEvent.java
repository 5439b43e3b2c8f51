package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One named tracking event: its own parameters (i_2, filled through y or directly) are sent
 * together with the subclass's common parameters (j, k) to the event trackers by w.
 */
public abstract class TrackingEvent {
    public final String name;
    public final HashMap<String, Object> i_2 = new HashMap<>();

    public TrackingEvent(String name) {
        this.name = name;
    }

    /** Whether the event may be sent now. */
    public abstract boolean g();

    /** Parameters that every event of the subclass carries. */
    public abstract Map<String, String> j();

    /** Further common parameters, read at each send; may be null. */
    public abstract Map<String, String> k();

    /** The trackers that flag 1 sends to. */
    public abstract ArrayList n();

    /** The primary tracker that flag 2 sends to; may be null. */
    public abstract EventTracker o();

    public final void y(String key, String value) {
        i_2.put(key, value);
    }

    /** Sends the event to every tracker (flags 3), the form the callers use on an event. */
    public final void w() {
        w(this, 3);
    }

    /**
     * Sends the event with its common parameters (the event's own win on equal keys): flag 1 to
     * the trackers of n(), flag 2 to the primary tracker of o().
     */
    public static void w(TrackingEvent event, int flags) {
        if (!event.g()) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        Map<String, String> common = event.j();
        if (common != null) {
            data.putAll(common);
        }
        Map<String, String> extra = event.k();
        if (extra != null) {
            data.putAll(extra);
        }
        data.putAll(event.i_2);
        if ((flags & 1) != 0) {
            for (Object tracker : event.n()) {
                if (tracker != null) {
                    ((EventTracker) tracker).track(event.name, data);
                }
            }
        }
        if ((flags & 2) != 0) {
            EventTracker primary = event.o();
            if (primary != null) {
                primary.track(event.name, data);
            }
        }
    }
}
