package trace;

import java.util.LinkedList;

/**
 * Trims a lag list to 60 items (com.bumptech.glide.AppExtensions trimTraceList): pass by pass it drops the
 * items isExpired names, and trimList cuts what is still too long.
 */
public interface TraceFilter {
    /** Whether an item of this duration is dropped in the given pass (1 to 60). */
    boolean isExpired(int count, long elapsed);

    /** Cuts the list that passes left longer than 60 items; keepCount is its size then. */
    void trimList(LinkedList<?> list, int keepCount);
}
