/*
 * Holds the table a switch over Lifecycle.Event uses, mapping event ordinals to case numbers 1 to
 * 6. The static initializer builds it once.
 */
package lifecycle.map;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleSwitchMap {
    // Maps each Lifecycle.Event ordinal to its switch case index.
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] caseIndices = new int[Lifecycle.Event.values().length];
        // Each store has its own try, so an event constant missing at runtime is skipped instead
        // of failing class initialization. Slots left unfilled, such as ON_ANY, stay 0.
        try {
            caseIndices[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndices[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndices[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndices[Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndices[Lifecycle.Event.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndices[Lifecycle.Event.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = caseIndices;
    }
}
