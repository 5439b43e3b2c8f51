/*
 * Holds the shared OneTrack state: the tracker instance, its initialized flag, the names of
 * recommend events and the events queued before setup.
 */
package app.tracking;

import com.xiaomi.onetrack.OneTrack;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import app.search.config.AiSearchFlagHolder;
import app.search.config.CardExposureTracer;
import kotlin.collections.CollectionsKt;

public abstract class OneTrackStore {
    public static OneTrack tracker;
    public static boolean initialized;
    /**
     * OneTrackEventHook reads this set to decide which events are recommend events.
     */
    public static final HashSet eventNames;
    /**
     * Copy-on-write, so iteration works on a snapshot while other threads append.
     */
    public static final CopyOnWriteArrayList pendingEvents;

    static {
        // Reading these values makes sure their holder classes are initialized first
        int defaultValue = CardExposureTracer.INIT_MARKER;
        boolean aiSearchEnabled = AiSearchFlagHolder.enabled;
        Collection collection = (Collection) CollectionsKt.listOf(new String[]{"Spredownload_click", "Spredownload_show"});
        HashSet hashSet = new HashSet(collection);
        eventNames = hashSet;
        pendingEvents = new CopyOnWriteArrayList();
    }
}
