/*
 * Mutable holder pairing a strongly held view with three weakly referenced objects and an int.
 */
package com.mi.globalminusscreen.utils;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Key event target.
 */
public final class KeyEventTarget {

    public View view;
    /**
     * Raw weak reference, so callers cast get() results and must handle null after collection.
     */
    public WeakReference listener;
    public WeakReference parent;
    public WeakReference owner;
    public int state;
}
