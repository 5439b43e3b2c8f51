/*
 * Two continuation-based lookups, one taking a duration and one taking an offset.
 */
package app.ads;

import kotlin.coroutines.Continuation;

public interface TimedValueSource {
    Object getValue(long durationMicros, Continuation continuation);

    Object getValueAt(long offsetMicros, Continuation continuation);
}
