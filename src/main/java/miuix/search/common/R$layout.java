/*
 * Int identifiers for layout resources. compose_layout, search_flex_list_layout and
 * search_simple_list_layout are blank finals set in the static block, so they are read at run time
 * and cannot serve as switch case labels. The rest are literal constants inlined into callers.
 */
package miuix.search.common;

public final class R$layout {
    public static final int compose_layout;

    public static final int custom_dialog = 0x7f0e011e;

    public static final int miuix_sbl_simple_indicator = 0x7f0e028b;

    public static final int miuix_sbl_trigger_base_layout = 0x7f0e028c;

    public static final int miuix_sbl_trigger_layout = 0x7f0e028d;

    public static final int miuix_sbl_trigger_loading_progress = 0x7f0e028e;

    public static final int miuix_sbl_trigger_tracking_progress = 0x7f0e028f;

    public static final int miuix_sbl_trigger_tracking_progress_label = 0x7f0e0290;

    public static final int miuix_sbl_trigger_up_layout = 0x7f0e0291;

    public static final int notification_action = 0x7f0e02b6;

    public static final int notification_action_tombstone = 0x7f0e02b7;

    public static final int notification_template_custom_big = 0x7f0e02be;

    public static final int notification_template_icon_group = 0x7f0e02bf;

    public static final int notification_template_part_chronometer = 0x7f0e02c3;

    public static final int notification_template_part_time = 0x7f0e02c4;

    public static final int search_flex_item = 0x7f0e03cd;

    public static final int search_flex_list_layout;

    public static final int search_simple_list_clear_item = 0x7f0e03d0;

    public static final int search_simple_list_item = 0x7f0e03d1;

    public static final int search_simple_list_layout;

    static {
        compose_layout = 0x7f0e0117;
        search_flex_list_layout = 0x7f0e03ce;
        search_simple_list_layout = 0x7f0e03d2;
    }

    private R$layout() {}
}
