/*
 * Assigns a fixed int to each named XML resource, with widget descriptions forming the largest
 * set. Values rise with the names' alphabetical order but skip some numbers, such as 2132213771
 * after the two backup rule entries, so no constant can be derived from another by adding an
 * offset.
 */
package com.mi.globalminusscreen;

public final class R$xml {
    /**
     * The two backup rule constants are adjacent values, 2132213769 and 2132213770, and
     * backup_rules_11 comes first because its name sorts first.
     */
    public static final int backup_rules_11 = 2132213769;
    public static final int backup_rules_above11 = 2132213770;
    public static final int dev_preference_fragment = 2132213772;
    public static final int file_paths = 2132213773;
    public static final int gd_settings_preference = 2132213775;
    public static final int icon_short = 2132213776;
    public static final int pa_gdpr_settings_preference = 2132213780;
    public static final int pa_network_security_config = 2132213781;
    public static final int pa_settings_preference = 2132213782;
    public static final int pa_settings_preference_new = 2132213783;
    public static final int pa_switch_settings_preference = 2132213784;
    public static final int remote_config_defaults = 2132213785;
    public static final int searchable = 2132213786;
    /**
     * From here each widget_info_ constant is one above the previous, 26 values from 2132213787 to
     * 2132213812. Size-suffixed variants such as _2x2 and _4x2 are separate constants, not
     * computed from a base.
     */
    public static final int widget_info_advanced_tools = 2132213787;
    public static final int widget_info_booking_2x2 = 2132213788;
    public static final int widget_info_booking_4x2 = 2132213789;
    public static final int widget_info_constellation = 2132213790;
    public static final int widget_info_constellation_2x1 = 2132213791;
    public static final int widget_info_cricket = 2132213792;
    public static final int widget_info_ecommerce_4x2 = 2132213793;
    public static final int widget_info_ecommerce_dpa_4x2 = 2132213794;
    public static final int widget_info_ecommerce_dpa_diff_icon_4x2 = 2132213795;
    public static final int widget_info_ecommerce_dpa_same_icon_4x4 = 2132213796;
    public static final int widget_info_fallback = 2132213797;
    public static final int widget_info_free_2x2 = 2132213798;
    public static final int widget_info_health = 2132213799;
    public static final int widget_info_health_2x1 = 2132213800;
    public static final int widget_info_media_promotion = 2132213801;
    public static final int widget_info_mint_games = 2132213802;
    public static final int widget_info_news_feed = 2132213803;
    public static final int widget_info_news_feed_2x2 = 2132213804;
    public static final int widget_info_news_feed_4x2 = 2132213805;
    public static final int widget_info_novel = 2132213806;
    public static final int widget_info_popular_game = 2132213807;
    public static final int widget_info_popular_game_2x1 = 2132213808;
    public static final int widget_info_summer_game = 2132213809;
    public static final int widget_info_utilities = 2132213810;
    public static final int widget_info_videos = 2132213811;
    public static final int widget_info_videos4x4 = 2132213812;

    /**
     * Private constructor keeps outside code from creating instances. The constants are
     * compile-time values inlined where they are used, so changing one needs that code recompiled.
     */
    private R$xml() {
    }
}
