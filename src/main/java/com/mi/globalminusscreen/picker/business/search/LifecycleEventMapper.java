/*
 * Builds a table, once at class load, that turns a Lifecycle.Event ordinal into a small case
 * number for switching.
 */
package com.mi.globalminusscreen.picker.business.search;

import androidx.lifecycle.Lifecycle;

/**
 * Maps lifecycle events to the case numbers used when switching on them.
 */
public abstract class LifecycleEventMapper {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // The table is sized from values(), so every ordinal is a valid index. Events without an
        // entry stay 0, which matches no case.
        int[] is = new int[Lifecycle.Event.values().length];
        // If the runtime enum lacks a constant, the catch skips it and its entry stays 0.
        try {
            is[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = is;
    }
}
