/*
 * Holds color resource IDs as int constants for lookup through Android Resources.
 */
package io.branch.search.sesame_lite;

public final class R$color {
    public static final int generic_circle_background = 2131100353;
    public static final int generic_icon_foreground = 2131100354;
    public static final int sm_google_blue = 2131103215;
    public static final int sm_google_green = 2131103216;
    public static final int sm_google_maps_blue = 2131103217;
    public static final int sm_google_red = 2131103218;
    public static final int sm_google_yellow = 2131103219;
    public static final int sm_netflix_circle_background = 2131103220;

    /**
     * The private constructor keeps the class a pure constant holder that cannot be instantiated.
     */
    private R$color() {
    }
}
