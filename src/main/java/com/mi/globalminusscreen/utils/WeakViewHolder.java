/*
 * Mutable holder that keeps its view strongly but its listener, parent and context only weakly, so
 * those may be garbage-collected.
 */
package com.mi.globalminusscreen.utils;

import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewHolder {
    public WeakReference listenerRef;
    public WeakReference parentRef;
    public View view;
    public WeakReference contextRef;
    public int flags;
}
