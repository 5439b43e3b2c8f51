/*
 * Groups fixed Android string resource ids as compile-time constants; the private constructor
 * keeps the class from being instantiated, so it serves only as a namespace for these ids.
 */
package com.mi.globalminusscreen.valvalor;

public final class R$string {

    public static final int app_name = 2132017440;

    public static final int channel_description = 2132017547;

    public static final int channel_name = 2132017548;

    public static final int complete_notify_desc = 2132017747;

    public static final int fcm_push_channel_name = 2132017823;

    public static final int pa_picker_home_btn_download = 2132018442;

    private R$string() {
    }
}
