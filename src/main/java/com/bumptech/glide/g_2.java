package com.bumptech.glide;

/** The app's static helpers and shared state that its callers reach as g_2. */
public final class g_2 {

    /**
     * Index of the picker tab selected now (0 recommend, 1 classification): set by the tab
     * layout, read by the picker's click and slide tracking.
     */
    public static int a;

    private g_2() {
    }
}
