/*
 * Plain holder pairing one strongly held view with three weak references and integer flags.
 */
package com.mi.globalminusscreen.utils;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewReferences {
    /**
     * Unlike the weak references below, this field keeps the view from garbage collection.
     */
    public View view;
    public WeakReference listenerRef;
    public WeakReference activityRef;
    public WeakReference contextRef;
    public int flags;
}
