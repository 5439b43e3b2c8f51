/*
 * Int constants naming the Android string resources this module can reference. Each field is a
 * resource id that Resources.getString or Context.getString turns into localized text at run time;
 * the number is not the text itself. Because they are compile-time constants, their values are
 * inlined into callers at build time, so callers must be recompiled to pick up a changed value.
 * The final class and private constructor leave it a pure namespace.
 */
package com.miui.global.module_push;

public final class R$string {
    /**
     * The 27 abc_ entries take consecutive values 2132017160 to 2132017186, one per field, in the
     * order listed.
     */
    public static final int abc_action_bar_home_description = 2132017160;
    public static final int abc_action_bar_up_description = 2132017161;
    public static final int abc_action_menu_overflow_description = 2132017162;
    public static final int abc_action_mode_done = 2132017163;
    public static final int abc_activity_chooser_view_see_all = 2132017164;
    public static final int abc_activitychooserview_choose_application = 2132017165;
    public static final int abc_capital_off = 2132017166;
    public static final int abc_capital_on = 2132017167;
    public static final int abc_menu_alt_shortcut_label = 2132017168;
    public static final int abc_menu_ctrl_shortcut_label = 2132017169;
    public static final int abc_menu_delete_shortcut_label = 2132017170;
    public static final int abc_menu_enter_shortcut_label = 2132017171;
    public static final int abc_menu_function_shortcut_label = 2132017172;
    public static final int abc_menu_meta_shortcut_label = 2132017173;
    public static final int abc_menu_shift_shortcut_label = 2132017174;
    public static final int abc_menu_space_shortcut_label = 2132017175;
    public static final int abc_menu_sym_shortcut_label = 2132017176;
    public static final int abc_prepend_shortcut_label = 2132017177;
    public static final int abc_search_hint = 2132017178;
    public static final int abc_searchview_description_clear = 2132017179;
    public static final int abc_searchview_description_query = 2132017180;
    public static final int abc_searchview_description_search = 2132017181;
    public static final int abc_searchview_description_submit = 2132017182;
    public static final int abc_searchview_description_voice = 2132017183;
    public static final int abc_shareactionprovider_share_with = 2132017184;
    public static final int abc_shareactionprovider_share_with_application = 2132017185;
    public static final int abc_toolbar_collapse_description = 2132017186;
    /**
     * The seven call_notification_ entries also run without gaps, from 2132017535 to 2132017541,
     * far above the abc_ block.
     */
    public static final int call_notification_answer_action = 2132017535;
    public static final int call_notification_answer_video_action = 2132017536;
    public static final int call_notification_decline_action = 2132017537;
    public static final int call_notification_hang_up_action = 2132017538;
    public static final int call_notification_incoming_text = 2132017539;
    public static final int call_notification_ongoing_text = 2132017540;
    public static final int call_notification_screening_text = 2132017541;
    /**
     * The common_ entries run from 2132017727 to 2132017742 without gaps, then skip 2132017743, so
     * common_signin_button_text is 2132017744.
     */
    public static final int common_google_play_services_enable_button = 2132017727;
    public static final int common_google_play_services_enable_text = 2132017728;
    public static final int common_google_play_services_enable_title = 2132017729;
    public static final int common_google_play_services_install_button = 2132017730;
    public static final int common_google_play_services_install_text = 2132017731;
    public static final int common_google_play_services_install_title = 2132017732;
    public static final int common_google_play_services_notification_channel_name = 2132017733;
    public static final int common_google_play_services_notification_ticker = 2132017734;
    public static final int common_google_play_services_unknown_issue = 2132017735;
    public static final int common_google_play_services_unsupported_text = 2132017736;
    public static final int common_google_play_services_update_button = 2132017737;
    public static final int common_google_play_services_update_text = 2132017738;
    public static final int common_google_play_services_update_title = 2132017739;
    public static final int common_google_play_services_updating_text = 2132017740;
    public static final int common_google_play_services_wear_update_text = 2132017741;
    public static final int common_open_on_phone = 2132017742;
    public static final int common_signin_button_text = 2132017744;
    public static final int common_signin_button_text_long = 2132017745;
    /**
     * The last three entries are far apart, at 2132017822, 2132018685 and 2132018870, so none of
     * these values can be derived from a neighbour's.
     */
    public static final int fcm_fallback_notification_channel_label = 2132017822;
    public static final int search_menu_title = 2132018685;
    public static final int status_bar_notification_info_overflow = 2132018870;

    /**
     * Private and empty so the class is never instantiated; the string ids are read as static
     * fields.
     */
    private R$string() {}
}
