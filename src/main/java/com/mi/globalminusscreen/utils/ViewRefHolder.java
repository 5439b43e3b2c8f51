/*
 * Plain holder for an int state, a strong View reference and weak references to an
 * AsyncLayoutInflaterEnhanced, a ViewGroup and an inflate-finished listener.
 */
package com.mi.globalminusscreen.utils;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class ViewRefHolder {
    public int state;
    public View view;
    public WeakReference<AsyncLayoutInflaterEnhanced> primaryRef;
    public WeakReference<ViewGroup> secondaryRef;
    public WeakReference<AsyncLayoutInflaterEnhanced.OnInflateFinishedListener> fallbackRef;
}
