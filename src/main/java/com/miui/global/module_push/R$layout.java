/*
 * Int constants naming Android layout resources for this module; each is an id that can be handed
 * to layout inflation or to a RemoteViews constructor, not the layout itself. Being compile-time
 * constants, they are inlined into the classes that read them, so callers must be rebuilt to see a
 * changed value. The class is final with a private constructor and only groups these names.
 */
package com.miui.global.module_push;

public final class R$layout {
    public static final int abc_action_bar_title_item = 2131623936;
    public static final int abc_action_bar_up_container = 2131623937;
    public static final int abc_action_menu_item_layout = 2131623938;
    public static final int abc_action_menu_layout = 2131623939;
    public static final int abc_action_mode_bar = 2131623940;
    public static final int abc_action_mode_close_item_material = 2131623941;
    public static final int abc_activity_chooser_view = 2131623942;
    public static final int abc_activity_chooser_view_list_item = 2131623943;
    public static final int abc_alert_dialog_button_bar_material = 2131623944;
    public static final int abc_alert_dialog_material = 2131623945;
    public static final int abc_alert_dialog_title_material = 2131623946;
    public static final int abc_cascading_menu_item_layout = 2131623947;
    public static final int abc_dialog_title_material = 2131623948;
    public static final int abc_expanded_menu_layout = 2131623949;
    public static final int abc_list_menu_item_checkbox = 2131623950;
    public static final int abc_list_menu_item_icon = 2131623951;
    public static final int abc_list_menu_item_layout = 2131623952;
    public static final int abc_list_menu_item_radio = 2131623953;
    public static final int abc_popup_menu_header_item_layout = 2131623954;
    public static final int abc_popup_menu_item_layout = 2131623955;
    public static final int abc_screen_content_include = 2131623956;
    public static final int abc_screen_simple = 2131623957;
    public static final int abc_screen_simple_overlay_action_mode = 2131623958;
    public static final int abc_screen_toolbar = 2131623959;
    public static final int abc_search_dropdown_item_icons_2line = 2131623960;
    public static final int abc_search_view = 2131623961;
    public static final int abc_select_dialog_material = 2131623962;
    public static final int abc_tooltip = 2131623963;
    public static final int custom_dialog = 2131624222;
    public static final int ime_base_split_test_activity = 2131624266;
    public static final int ime_secondary_split_test_activity = 2131624267;

    /**
     * The notification_ and select_dialog_ entries, 2131624630 and up, have higher values than the
     * mi_fcmpush_ entries listed after them.
     */
    public static final int notification_action = 2131624630;
    public static final int notification_action_tombstone = 2131624631;
    public static final int notification_template_custom_big = 2131624638;
    public static final int notification_template_icon_group = 2131624639;
    public static final int notification_template_part_chronometer = 2131624643;
    public static final int notification_template_part_time = 2131624644;
    public static final int select_dialog_item_material = 2131624916;
    public static final int select_dialog_multichoice_material = 2131624917;
    public static final int select_dialog_singlechoice_material = 2131624918;
    public static final int support_simple_spinner_dropdown_item = 2131624996;
    /**
     * The 19 mi_fcmpush_ entries fill 2131624427 to 2131624445 without gaps in text order of their
     * names, not in the order listed: expanded_big_text is 2131624428, expanded_only_text is
     * 2131624429, and left_img_with_arrow, listed between them, is 2131624438.
     */
    public static final int mi_fcmpush_style_expanded_big_text = 2131624428;
    public static final int mi_fcmpush_style_left_img_with_arrow = 2131624438;
    public static final int mi_fcmpush_style_large_image_expanded_view = 2131624437;
    public static final int mi_fcmpush_style_normal_expanded_view = 2131624442;
    public static final int mi_fcmpush_style_right_img = 2131624444;
    public static final int mi_fcmpush_style_left_img_with_btn = 2131624440;
    public static final int mi_fcmpush_style_expanded_three_imgs = 2131624430;
    public static final int mi_fcmpush_style_fold_three_imgs = 2131624435;
    public static final int mi_fcmpush_style_fold_only_text = 2131624434;
    public static final int mi_fcmpush_style_fold_big_text = 2131624432;
    public static final int mi_fcmpush_style_expanded_only_text = 2131624429;

    /**
     * Each _v31 entry takes the value right after its plain counterpart, e.g. left_img_with_arrow
     * 2131624438 and left_img_with_arrow_v31 2131624439. The two are separate ids, so any choice
     * between a pair is made by the reading code. Not every style has a _v31 partner:
     * expanded_big_text, expanded_only_text, fold_only_text and large_image_expanded_view have
     * none.
     */
    public static final int mi_fcmpush_style_left_img_with_arrow_v31 = 2131624439;
    public static final int mi_fcmpush_style_left_img_with_btn_v31 = 2131624441;
    public static final int mi_fcmpush_style_normal_expanded_view_v31 = 2131624443;

    public static final int mi_fcmpush_style_right_img_v31 = 2131624445;
    public static final int mi_fcmpush_style_expanded_three_imgs_v31 = 2131624431;
    public static final int mi_fcmpush_style_fold_three_imgs_v31 = 2131624436;
    public static final int mi_fcmpush_style_fold_big_text_v31 = 2131624433;
    /**
     * mi_fcmpush_activity_route is listed last but holds the lowest value of the mi_fcmpush_
     * group, 2131624427.
     */
    public static final int mi_fcmpush_activity_route = 2131624427;
    private R$layout() {}
}
