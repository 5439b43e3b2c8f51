package com.bumptech.glide;

/** The app's static helpers and shared state that its callers reach as g_2. */
public final class g_2 {

    /**
     * Index of the picker tab selected now (0 recommend, 1 classification): set by the tab
     * layout, read by the picker's click and slide tracking.
     */
    public static int a;

    /**
     * Whether a dispatch that needs location permission opens the permission screen: set after
     * such a dispatch (DispatchActivity), cleared when the permission or weather dialog answers.
     */
    public static boolean d;

    /** The id that tracking events carry as global_session_id; null until one is made with o(). */
    public static String b_4;

    public static String p() {
        return b_4;
    }

    /** A new global session id. */
    public static String o() {
        return java.util.UUID.randomUUID().toString();
    }

    private g_2() {
    }
}
