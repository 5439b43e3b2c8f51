/*
 * Built once at class load: an array indexed by Lifecycle.Event ordinal holding 1 for ON_CREATE, 2
 * for ON_RESUME and 3 for ON_DESTROY. Every other event stays 0, which matches no case.
 */
package com.mi.globalminusscreen.picker.business.search;

import androidx.lifecycle.Lifecycle;

// Maps lifecycle events to the indices used by switch statements.
public abstract class PickerSearchLifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] map = new int[Lifecycle.Event.values().length];
        try {
            map[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
