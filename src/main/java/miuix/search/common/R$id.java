/*
 * Declares int identifiers, one public static final field per name. Every field except label is
 * initialized with a literal, so each is a compile-time constant inlined at each use. label is a
 * blank final set once in the static block, which makes it a run-time value read from this class
 * after it initializes. Values rise strictly in declaration order, so no two fields share a
 * number.
 */
package miuix.search.common;

public final class R$id {
    /**
     * All values in this class share the 0x7f0b prefix, running from 0x7f0b001f here up to
     * 0x7f0b0c09 for wrap_reverse.
     */
    public static final int accessibility_action_clickable_span = 0x7f0b001f;

    /**
     * The suffixes are ordered as text, not as numbers. _0 is 0x7f0b0020 and _1 is 0x7f0b0021,
     * then _10 through _19 take 0x7f0b0022 to 0x7f0b002b, so _2 is 0x7f0b002c rather than
     * 0x7f0b0022. Map an index to one of these fields by its name, never by adding the index to
     * the value of _0.
     */
    public static final int accessibility_custom_action_0 = 0x7f0b0020;

    public static final int accessibility_custom_action_1 = 0x7f0b0021;

    public static final int accessibility_custom_action_10 = 0x7f0b0022;

    public static final int accessibility_custom_action_11 = 0x7f0b0023;

    public static final int accessibility_custom_action_12 = 0x7f0b0024;

    public static final int accessibility_custom_action_13 = 0x7f0b0025;

    public static final int accessibility_custom_action_14 = 0x7f0b0026;

    public static final int accessibility_custom_action_15 = 0x7f0b0027;

    public static final int accessibility_custom_action_16 = 0x7f0b0028;

    public static final int accessibility_custom_action_17 = 0x7f0b0029;

    public static final int accessibility_custom_action_18 = 0x7f0b002a;

    public static final int accessibility_custom_action_19 = 0x7f0b002b;

    public static final int accessibility_custom_action_2 = 0x7f0b002c;

    public static final int accessibility_custom_action_20 = 0x7f0b002d;

    public static final int accessibility_custom_action_21 = 0x7f0b002e;

    public static final int accessibility_custom_action_22 = 0x7f0b002f;

    public static final int accessibility_custom_action_23 = 0x7f0b0030;

    public static final int accessibility_custom_action_24 = 0x7f0b0031;

    public static final int accessibility_custom_action_25 = 0x7f0b0032;

    public static final int accessibility_custom_action_26 = 0x7f0b0033;

    public static final int accessibility_custom_action_27 = 0x7f0b0034;

    public static final int accessibility_custom_action_28 = 0x7f0b0035;

    public static final int accessibility_custom_action_29 = 0x7f0b0036;

    public static final int accessibility_custom_action_3 = 0x7f0b0037;

    public static final int accessibility_custom_action_30 = 0x7f0b0038;

    /**
     * _31 is the highest suffix, at 0x7f0b0039. _4 through _9 follow at 0x7f0b003a to 0x7f0b003f,
     * closing a gapless block of 32 values for suffixes 0 to 31.
     */
    public static final int accessibility_custom_action_31 = 0x7f0b0039;

    public static final int accessibility_custom_action_4 = 0x7f0b003a;

    public static final int accessibility_custom_action_5 = 0x7f0b003b;

    public static final int accessibility_custom_action_6 = 0x7f0b003c;

    public static final int accessibility_custom_action_7 = 0x7f0b003d;

    public static final int accessibility_custom_action_8 = 0x7f0b003e;

    public static final int accessibility_custom_action_9 = 0x7f0b003f;

    public static final int action_container = 0x7f0b005a;

    public static final int action_divider = 0x7f0b005e;

    public static final int action_image = 0x7f0b005f;

    public static final int action_text = 0x7f0b0072;

    public static final int actions = 0x7f0b0073;

    public static final int async = 0x7f0b0121;

    public static final int auto = 0x7f0b0125;

    public static final int baseline = 0x7f0b0145;

    public static final int blocking = 0x7f0b0150;

    public static final int both = 0x7f0b0172;

    public static final int center = 0x7f0b01e5;

    public static final int chronometer = 0x7f0b01fd;

    /**
     * column and column_reverse are 0x7f0b029f and 0x7f0b02a1, two apart, while row and
     * row_reverse below are 0x7f0b0882 and 0x7f0b0884. Names that pair up share no fixed offset,
     * so one value cannot be derived from the other.
     */
    public static final int column = 0x7f0b029f;

    public static final int column_reverse = 0x7f0b02a1;

    public static final int compose_container = 0x7f0b02a7;

    public static final int delete = 0x7f0b02ef;

    public static final int dialog_button = 0x7f0b02ff;

    public static final int flex_end = 0x7f0b03aa;

    public static final int flex_start = 0x7f0b03ab;

    public static final int folme_tag_animator = 0x7f0b03b0;

    public static final int forever = 0x7f0b03b1;

    public static final int icon = 0x7f0b0419;

    public static final int icon_group = 0x7f0b0425;

    public static final int indicator_container = 0x7f0b0445;

    public static final int indicator_locked_body = 0x7f0b0447;

    public static final int indicator_locked_header = 0x7f0b0448;

    public static final int info = 0x7f0b0449;

    public static final int italic = 0x7f0b0457;

    public static final int item_touch_helper_previous_elevation = 0x7f0b048b;

    /**
     * label is declared without an initializer and assigned 0x7f0b0557 in the static block, so it
     * is not a constant expression. A switch case written as R$id.label fails to compile, while
     * one on R$id.landscape compiles, and each read of label loads the field instead of using an
     * inlined number.
     */
    public static final int label;

    public static final int landscape = 0x7f0b0559;

    public static final int line1 = 0x7f0b057a;

    public static final int line3 = 0x7f0b057b;

    public static final int loading_progress = 0x7f0b05d9;

    public static final int loading_progress_up = 0x7f0b05da;

    public static final int miuix_animation_tag_foreground_color = 0x7f0b0641;

    public static final int miuix_animation_tag_hover_set_translation_x = 0x7f0b0642;

    public static final int miuix_animation_tag_init_layout = 0x7f0b0643;

    public static final int miuix_animation_tag_is_dragging = 0x7f0b0644;

    /**
     * The miuix_animation_tag_ values skip 0x7f0b0645 between listview_pos and set_height, so no
     * field here holds that number.
     */
    public static final int miuix_animation_tag_listview_pos = 0x7f0b0646;

    public static final int miuix_animation_tag_set_height = 0x7f0b0647;

    public static final int miuix_animation_tag_set_width = 0x7f0b0648;

    public static final int miuix_animation_tag_touch_listener = 0x7f0b0649;

    public static final int miuix_animation_tag_view_hover_corners = 0x7f0b064a;

    public static final int miuix_animation_tag_view_touch_corners = 0x7f0b064b;

    public static final int miuix_animation_tag_view_touch_padding_rect = 0x7f0b064c;

    public static final int miuix_animation_tag_view_touch_rect = 0x7f0b064d;

    public static final int miuix_animation_tag_view_touch_rect_gravity = 0x7f0b064e;

    public static final int miuix_animation_tag_view_touch_rect_location_mode = 0x7f0b064f;

    public static final int miuix_animation_tag_view_touch_rect_offset_x = 0x7f0b0650;

    public static final int miuix_animation_tag_view_touch_rect_offset_y = 0x7f0b0651;

    public static final int normal = 0x7f0b06cf;

    public static final int notification_background = 0x7f0b06d2;

    public static final int notification_main_column = 0x7f0b06d3;

    public static final int notification_main_column_container = 0x7f0b06d4;

    public static final int nowrap = 0x7f0b06d8;

    public static final int portrait = 0x7f0b079a;

    public static final int right_icon = 0x7f0b0817;

    public static final int right_side = 0x7f0b0818;

    public static final int row = 0x7f0b0882;

    public static final int row_reverse = 0x7f0b0884;

    public static final int scroll_view = 0x7f0b08b3;

    public static final int search_history = 0x7f0b08d6;

    public static final int space_around = 0x7f0b0953;

    public static final int space_between = 0x7f0b0954;

    public static final int space_evenly = 0x7f0b0955;

    public static final int stretch = 0x7f0b098d;

    /**
     * The tag_ values span 0x7f0b09c8 to 0x7f0b09db with holes, for example none at 0x7f0b09cc or
     * 0x7f0b09cd. Their count therefore cannot be inferred from the first and last values.
     */
    public static final int tag_accessibility_actions = 0x7f0b09c8;

    public static final int tag_accessibility_clickable_spans = 0x7f0b09c9;

    public static final int tag_accessibility_heading = 0x7f0b09ca;

    public static final int tag_accessibility_pane_title = 0x7f0b09cb;

    public static final int tag_on_apply_window_listener = 0x7f0b09ce;

    public static final int tag_on_receive_content_listener = 0x7f0b09cf;

    public static final int tag_on_receive_content_mime_types = 0x7f0b09d0;

    public static final int tag_screen_reader_focusable = 0x7f0b09d2;

    public static final int tag_state_description = 0x7f0b09d6;

    public static final int tag_transition_group = 0x7f0b09d8;

    public static final int tag_unhandled_key_event_manager = 0x7f0b09d9;

    public static final int tag_unhandled_key_listeners = 0x7f0b09da;

    public static final int tag_window_insets_animation_callback = 0x7f0b09db;

    public static final int text = 0x7f0b09e3;

    public static final int text2 = 0x7f0b09e4;

    public static final int time = 0x7f0b0a08;

    public static final int title = 0x7f0b0a0c;

    /**
     * tracking_progress through tracking_progress_up_label are consecutive, at 0x7f0b0a30 to
     * 0x7f0b0a34, because their names sort next to each other.
     */
    public static final int tracking_progress = 0x7f0b0a30;

    public static final int tracking_progress_label = 0x7f0b0a31;

    public static final int tracking_progress_up = 0x7f0b0a32;

    public static final int tracking_progress_up_container = 0x7f0b0a33;

    public static final int tracking_progress_up_label = 0x7f0b0a34;

    public static final int view_tree_lifecycle_owner = 0x7f0b0bd0;

    public static final int wrap = 0x7f0b0c06;

    public static final int wrap_reverse = 0x7f0b0c09;

    static {
        label = 0x7f0b0557;
    }

    /**
     * The only constructor is private, so R$id cannot be instantiated from outside; all of its
     * fields are static.
     */
    private R$id() {}
}
