/*
 * Holds int constants that name Android view-id resources for this module, one public static final
 * field per id, so layouts and code can refer to an id by name instead of by its number. Every
 * field is a compile-time constant, so javac copies its value into each class that reads it; a
 * value changed here only reaches those callers once they are recompiled with this class. The
 * class is final and its only constructor is private, so it cannot be instantiated or subclassed
 * and works purely as a namespace of constants.
 */
package com.miui.global.module_push;

public final class R$id {
    /**
     * ai_icon is listed first but has a larger value than each accessibility_ and action_ entry
     * below it, so the order of this listing says nothing about numeric order; compare values, not
     * positions.
     */
    public static final int ai_icon = 2131427523;
    public static final int accessibility_action_clickable_span = 2131427359;
    /**
     * The 32 custom-action ids, suffixes 0 through 31, take consecutive values 2131427360 to
     * 2131427391 in text order of their names rather than numeric order: _1 is 2131427361, _10 is
     * 2131427362, and _2 only comes after _19, at 2131427372. Code that turns an index into one of
     * these ids needs an explicit mapping, because base plus index gives the wrong field for every
     * index above 1, e.g. 2131427360 + 2 is _10.
     */
    public static final int accessibility_custom_action_0 = 2131427360;
    public static final int accessibility_custom_action_1 = 2131427361;
    public static final int accessibility_custom_action_10 = 2131427362;
    public static final int accessibility_custom_action_11 = 2131427363;
    public static final int accessibility_custom_action_12 = 2131427364;
    public static final int accessibility_custom_action_13 = 2131427365;
    public static final int accessibility_custom_action_14 = 2131427366;
    public static final int accessibility_custom_action_15 = 2131427367;
    public static final int accessibility_custom_action_16 = 2131427368;
    public static final int accessibility_custom_action_17 = 2131427369;
    public static final int accessibility_custom_action_18 = 2131427370;
    public static final int accessibility_custom_action_19 = 2131427371;
    public static final int accessibility_custom_action_2 = 2131427372;
    public static final int accessibility_custom_action_20 = 2131427373;
    public static final int accessibility_custom_action_21 = 2131427374;
    public static final int accessibility_custom_action_22 = 2131427375;
    public static final int accessibility_custom_action_23 = 2131427376;
    public static final int accessibility_custom_action_24 = 2131427377;
    public static final int accessibility_custom_action_25 = 2131427378;
    public static final int accessibility_custom_action_26 = 2131427379;
    public static final int accessibility_custom_action_27 = 2131427380;
    public static final int accessibility_custom_action_28 = 2131427381;
    public static final int accessibility_custom_action_29 = 2131427382;
    public static final int accessibility_custom_action_3 = 2131427383;
    public static final int accessibility_custom_action_30 = 2131427384;
    public static final int accessibility_custom_action_31 = 2131427385;
    public static final int accessibility_custom_action_4 = 2131427386;
    public static final int accessibility_custom_action_5 = 2131427387;
    public static final int accessibility_custom_action_6 = 2131427388;
    public static final int accessibility_custom_action_7 = 2131427389;
    public static final int accessibility_custom_action_8 = 2131427390;
    public static final int accessibility_custom_action_9 = 2131427391;
    /**
     * The action_ ids rise with the listing but skip numbers, e.g. action_bar 2131427398 then
     * action_bar_container 2131427402, so no two neighbouring fields can be assumed to be one
     * apart; the values in the gaps are not declared in this class.
     */
    public static final int action_bar = 2131427398;
    public static final int action_bar_activity_content = 2131427399;
    public static final int action_bar_container = 2131427402;
    public static final int action_bar_root = 2131427409;
    public static final int action_bar_spinner = 2131427410;
    public static final int action_bar_subtitle = 2131427411;
    public static final int action_bar_title = 2131427413;
    public static final int action_container = 2131427418;
    public static final int action_context_bar = 2131427419;
    public static final int action_divider = 2131427422;
    public static final int action_image = 2131427423;
    public static final int action_menu_divider = 2131427425;
    public static final int action_menu_presenter = 2131427428;
    public static final int action_mode_bar = 2131427430;
    public static final int action_mode_bar_stub = 2131427431;
    public static final int action_mode_close_button = 2131427432;
    public static final int action_text = 2131427442;
    public static final int actions = 2131427443;
    public static final int activity_chooser_view_content = 2131427444;
    public static final int add = 2131427460;
    public static final int adjust_height = 2131427467;
    public static final int adjust_width = 2131427468;
    public static final int alertTitle = 2131427557;
    public static final int async = 2131427617;
    public static final int auto = 2131427621;
    public static final int blocking = 2131427664;
    public static final int bottom = 2131427699;
    public static final int buttonPanel = 2131427771;
    public static final int checkbox = 2131427830;
    public static final int checked = 2131427835;
    public static final int chronometer = 2131427837;
    public static final int content = 2131428020;
    public static final int contentPanel = 2131428021;
    public static final int custom = 2131428048;
    public static final int customPanel = 2131428049;
    public static final int dark = 2131428055;
    public static final int decor_content_parent = 2131428076;
    public static final int default_activity_button = 2131428078;
    public static final int dialog_button = 2131428095;
    public static final int edit_query = 2131428166;
    public static final int edit_text_id = 2131428168;
    public static final int end = 2131428185;
    public static final int expand_activities_button = 2131428210;
    public static final int expanded_menu = 2131428213;
    public static final int forever = 2131428273;
    public static final int fragment_container_view_tag = 2131428276;
    public static final int group_divider = 2131428306;
    public static final int hide_ime_id = 2131428340;
    public static final int home = 2131428352;
    public static final int icon = 2131428377;
    public static final int icon_group = 2131428389;
    public static final int icon_only = 2131428391;
    public static final int image = 2131428397;
    public static final int info = 2131428425;
    public static final int italic = 2131428439;
    public static final int left = 2131428721;
    public static final int light = 2131428728;
    public static final int line1 = 2131428730;
    public static final int line3 = 2131428731;
    public static final int listMode = 2131428736;
    public static final int list_item = 2131428737;
    public static final int message = 2131428913;
    public static final int multiply = 2131429003;
    public static final int none = 2131429070;
    public static final int normal = 2131429071;
    public static final int notification_background = 2131429074;
    public static final int notification_main_column = 2131429075;
    public static final int notification_main_column_container = 2131429076;
    public static final int off = 2131429083;
    public static final int on = 2131429085;
    public static final int parentPanel = 2131429159;
    /**
     * The push_ fields run without gaps from 2131429315 to 2131429321, yet they are listed before
     * progress_circular and progress_horizontal, whose values 2131429308 and 2131429309 are lower,
     * so this stretch is out of numeric order too.
     */
    public static final int push_button = 2131429315;
    public static final int push_img = 2131429316;
    public static final int push_img1 = 2131429317;
    public static final int push_img2 = 2131429318;
    public static final int push_img3 = 2131429319;
    public static final int push_summary = 2131429320;
    public static final int push_title = 2131429321;
    public static final int progress_circular = 2131429308;
    public static final int progress_horizontal = 2131429309;
    public static final int radio = 2131429332;
    public static final int report_drawn = 2131429386;
    public static final int right = 2131429395;
    public static final int right_icon = 2131429399;
    public static final int right_side = 2131429400;
    public static final int screen = 2131429550;
    public static final int scrollIndicatorDown = 2131429552;
    public static final int scrollIndicatorUp = 2131429553;
    public static final int scrollView = 2131429554;
    public static final int search_badge = 2131429561;
    public static final int search_bar = 2131429562;
    public static final int search_button = 2131429577;
    public static final int search_close_btn = 2131429582;
    public static final int search_edit_frame = 2131429584;
    public static final int search_go_btn = 2131429585;
    public static final int search_mag_icon = 2131429594;
    public static final int search_plate = 2131429600;
    public static final int search_src_text = 2131429604;
    public static final int search_voice_btn = 2131429620;
    public static final int select_dialog_listview = 2131429631;
    public static final int shortcut = 2131429654;
    public static final int spacer = 2131429719;
    public static final int special_effects_controller_view_tag = 2131429721;
    public static final int split_action_bar = 2131429730;
    public static final int src_atop = 2131429742;
    public static final int src_in = 2131429743;
    public static final int src_over = 2131429744;
    public static final int standard = 2131429749;
    public static final int start = 2131429750;
    public static final int submenuarrow = 2131429778;
    public static final int submit_area = 2131429779;
    public static final int tabMode = 2131429823;
    /**
     * The tag_ fields increase down the list but are not consecutive, e.g.
     * tag_accessibility_pane_title 2131429835 is followed by tag_on_apply_window_listener
     * 2131429838, so an id here cannot be worked out from its neighbour.
     */
    public static final int tag_accessibility_actions = 2131429832;
    public static final int tag_accessibility_clickable_spans = 2131429833;
    public static final int tag_accessibility_heading = 2131429834;
    public static final int tag_accessibility_pane_title = 2131429835;
    public static final int tag_on_apply_window_listener = 2131429838;
    public static final int tag_on_receive_content_listener = 2131429839;
    public static final int tag_on_receive_content_mime_types = 2131429840;
    public static final int tag_screen_reader_focusable = 2131429842;
    public static final int tag_state_description = 2131429846;
    public static final int tag_transition_group = 2131429848;
    public static final int tag_unhandled_key_event_manager = 2131429849;
    public static final int tag_unhandled_key_listeners = 2131429850;
    public static final int tag_window_insets_animation_callback = 2131429851;
    public static final int text = 2131429859;
    public static final int text2 = 2131429860;
    public static final int textSpacerNoButtons = 2131429864;
    public static final int textSpacerNoTitle = 2131429865;
    public static final int time = 2131429896;
    public static final int title = 2131429900;
    public static final int titleDividerNoCustom = 2131429901;
    public static final int title_template = 2131429913;
    public static final int top = 2131429927;
    public static final int topPanel = 2131429929;
    /**
     * unchecked jumps from topPanel's 2131429929 to 2131430295, a gap of 366 values with nothing
     * declared between them.
     */
    public static final int unchecked = 2131430295;
    public static final int uniform = 2131430297;
    public static final int up = 2131430300;
    /**
     * These four view_tree_ ids are consecutive, 2131430352 through 2131430355, in the order
     * listed.
     */
    public static final int view_tree_lifecycle_owner = 2131430352;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131430353;
    public static final int view_tree_saved_state_registry_owner = 2131430354;
    public static final int view_tree_view_model_store_owner = 2131430355;
    public static final int visible_removing_fragment_view_tag = 2131430358;
    public static final int wide = 2131430385;
    public static final int wrap_content = 2131430407;

    /**
     * Private and empty so no instance can be created; every field is static and is read without
     * one.
     */
    private R$id() {}
}
