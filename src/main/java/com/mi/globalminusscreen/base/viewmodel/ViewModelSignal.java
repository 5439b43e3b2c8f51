/*
 * Final event type exposing four shared instances that carry no fields, so they can be told apart
 * only by reference.
 */
package com.mi.globalminusscreen.base.viewmodel;

public final class ViewModelSignal extends ViewModelEvent {
    public static final ViewModelSignal idle = new ViewModelSignal();
    public static final ViewModelSignal loading = new ViewModelSignal();
    public static final ViewModelSignal failed = new ViewModelSignal();
    public static final ViewModelSignal done = new ViewModelSignal();
}
