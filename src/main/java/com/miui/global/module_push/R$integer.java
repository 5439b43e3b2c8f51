/*
 * Int constants naming this module's Android integer resources; each is an id to resolve through
 * Resources, for example getInteger, and not the integer value itself.
 */
package com.miui.global.module_push;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131492864;
    public static final int abc_config_activityShortDur = 2131492865;
    public static final int cancel_button_image_alpha = 2131492876;
    public static final int config_tooltipAnimTime = 2131492890;
    public static final int google_play_services_version = 2131492900;
    public static final int status_bar_notification_info_maxnum = 2131492976;

    private R$integer() {}
}
