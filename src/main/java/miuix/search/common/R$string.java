/*
 * Int identifiers for string resources, each a literal-initialized static final and therefore
 * inlined into referencing classes at compile time. The value is only a key that a caller resolves
 * through the platform resource lookup, so this class holds no wording itself.
 */
package miuix.search.common;

public final class R$string {
    /**
     * The font_style and font_weight entries form one gapless run from 0x7f1403be to 0x7f1403d7.
     */
    public static final int miuix_font_style_misans_bold_font_family = 0x7f1403be;

    public static final int miuix_font_style_misans_demibold_font_family = 0x7f1403bf;

    public static final int miuix_font_style_misans_extralight_font_family = 0x7f1403c0;

    public static final int miuix_font_style_misans_font_family = 0x7f1403c1;

    public static final int miuix_font_style_misans_heavy_font_family = 0x7f1403c2;

    public static final int miuix_font_style_misans_light_font_family = 0x7f1403c3;

    public static final int miuix_font_style_misans_medium_font_family = 0x7f1403c4;

    public static final int miuix_font_style_misans_normal_font_family = 0x7f1403c5;

    public static final int miuix_font_style_misans_regular_font_family = 0x7f1403c6;

    public static final int miuix_font_style_misans_semibold_font_family = 0x7f1403c7;

    public static final int miuix_font_style_misans_thin_font_family = 0x7f1403c8;

    public static final int miuix_font_weight_body1 = 0x7f1403c9;

    public static final int miuix_font_weight_body2 = 0x7f1403ca;

    public static final int miuix_font_weight_button = 0x7f1403cb;

    public static final int miuix_font_weight_footnote1 = 0x7f1403cc;

    public static final int miuix_font_weight_footnote2 = 0x7f1403cd;

    public static final int miuix_font_weight_footnote3 = 0x7f1403ce;

    public static final int miuix_font_weight_headline1 = 0x7f1403cf;

    public static final int miuix_font_weight_headline2 = 0x7f1403d0;

    public static final int miuix_font_weight_subtitle = 0x7f1403d1;

    public static final int miuix_font_weight_subtitle2 = 0x7f1403d2;

    public static final int miuix_font_weight_subtitle3 = 0x7f1403d3;

    /**
     * title1 through title4 are 0x7f1403d4 to 0x7f1403d7, in step with their suffixes only because
     * the suffixes are single digits and so sort the same as numbers.
     */
    public static final int miuix_font_weight_title1 = 0x7f1403d4;

    public static final int miuix_font_weight_title2 = 0x7f1403d5;

    public static final int miuix_font_weight_title3 = 0x7f1403d6;

    public static final int miuix_font_weight_title4 = 0x7f1403d7;

    /**
     * Numbering jumps from 0x7f1403d7 to 0x7f1403dc here, so these entries do not continue the run
     * above. References must match each field name exactly as spelled, including labe.
     */
    public static final int miuix_sbl_tracking_progress_labe_pull_to_refresh = 0x7f1403dc;

    public static final int miuix_sbl_tracking_progress_labe_refreshed = 0x7f1403dd;

    public static final int miuix_sbl_tracking_progress_labe_refreshing = 0x7f1403de;

    public static final int miuix_sbl_tracking_progress_labe_release_to_refresh = 0x7f1403df;

    public static final int miuix_sbl_tracking_progress_labe_up_nodata = 0x7f1403e0;

    public static final int miuix_sbl_tracking_progress_labe_up_none = 0x7f1403e1;

    public static final int miuix_sbl_tracking_progress_labe_up_refresh = 0x7f1403e2;

    public static final int miuix_sbl_tracking_progress_labe_up_refresh_fail = 0x7f1403e3;

    public static final int miuix_search_action_mode_cancel = 0x7f1403e4;

    public static final int miuix_search_back_button_description = 0x7f1403e5;

    public static final int miuix_search_end_view_text_search = 0x7f1403e6;

    public static final int miuix_search_history_clear = 0x7f1403e7;

    public static final int miuix_search_history_default_title = 0x7f1403e8;

    public static final int miuix_search_recommendation_default_title = 0x7f1403e9;

    public static final int miuix_search_recommendation_item_del_des = 0x7f1403ea;

    /**
     * status_bar_notification_info_overflow, at 0x7f1406b6, stands apart from the rest of the
     * class, whose other values all fall between 0x7f1403be and 0x7f1403ea.
     */
    public static final int status_bar_notification_info_overflow = 0x7f1406b6;

    /**
     * The only constructor is private, so the class serves purely as a static namespace.
     */
    private R$string() {}
}
