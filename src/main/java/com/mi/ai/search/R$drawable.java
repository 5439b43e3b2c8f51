/*
 * Holds one public int constant per drawable resource name, for code that needs a drawable's ID
 * without an instance of this class. The constants are listed in ascending name order, and each
 * value is exactly one more than the value before it, so a constant's value equals the first value
 * plus its position in the list. No fields or methods read or change any state, and no call order
 * is required; other code only reads these static fields.
 */
package com.mi.ai.search;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated. Because every field is a static final int with a constant initializer, Java
 * inlines these values into each class that refers to them. Changing a value here therefore has no
 * effect on an already compiled caller until that caller is compiled again.
 */
public final class R$drawable {
    /**
     * This is the first constant and the base of the numbering, 2131232048. It is the only name
     * with the lib_ai_answers prefix, and it sorts ahead of every lib_ai_search name because
     * "answers" orders before "search" character by character.
     */
    public static final int lib_ai_answers_input_background_bg = 2131232048;
    public static final int lib_ai_answers_suggestion_text_bg = 2131232049;
    /**
     * For example, this is the third constant, at offset 2 from the base, so its value is
     * 2131232048 + 2 = 2131232050. The names that contain "ai_answers" are still grouped under the
     * lib_ai_search_ai prefix and sort with it, not with the lib_ai_search_answers entries below.
     */
    public static final int lib_ai_search_ai_answers_upload_error_bg = 2131232050;
    public static final int lib_ai_search_ai_chat_head_bg = 2131232051;
    public static final int lib_ai_search_ai_dialog_title_fold_icon = 2131232052;
    public static final int lib_ai_search_ai_dialogue_title_mask = 2131232053;
    public static final int lib_ai_search_ai_image_search_icon = 2131232054;
    public static final int lib_ai_search_ai_image_search_loading_bg = 2131232055;
    public static final int lib_ai_search_ai_image_search_text_search_result_copy = 2131232056;
    /**
     * The lib_ai_search_answers block starts here, at offset 9 from the base (2131232048 + 9 =
     * 2131232057). It runs without a break until the widget entries, and every constant between
     * keeps the step of one.
     */
    public static final int lib_ai_search_answers_add_btn = 2131232057;
    public static final int lib_ai_search_answers_add_files_btn = 2131232058;
    public static final int lib_ai_search_answers_add_question_more = 2131232059;
    public static final int lib_ai_search_answers_back = 2131232060;
    public static final int lib_ai_search_answers_back_arrow = 2131232061;
    public static final int lib_ai_search_answers_back_white = 2131232062;
    /**
     * These three permission dialog names have the same suffixes as the
     * lib_ai_search_bg_dialog_require_permission trio further down. The two sets hold different
     * values, so each name maps to its own ID and the two cannot be swapped.
     */
    public static final int lib_ai_search_answers_bg_dialog_require_permission = 2131232063;
    public static final int lib_ai_search_answers_bg_dialog_require_permission_negative_button = 2131232064;
    public static final int lib_ai_search_answers_bg_dialog_require_permission_positive_button = 2131232065;
    public static final int lib_ai_search_answers_card_left_border = 2131232066;
    public static final int lib_ai_search_answers_chat_information = 2131232067;
    public static final int lib_ai_search_answers_chat_title_label = 2131232068;
    public static final int lib_ai_search_answers_dialogue_additional_question_bg = 2131232069;
    public static final int lib_ai_search_answers_edit_bg = 2131232070;
    public static final int lib_ai_search_answers_edittext_cursor_color = 2131232071;
    public static final int lib_ai_search_answers_error_bg = 2131232072;
    public static final int lib_ai_search_answers_error_icon = 2131232073;
    public static final int lib_ai_search_answers_error_load_fail = 2131232074;
    public static final int lib_ai_search_answers_error_no_network = 2131232075;
    public static final int lib_ai_search_answers_file_img = 2131232076;
    public static final int lib_ai_search_answers_file_music = 2131232077;
    public static final int lib_ai_search_answers_file_pdf = 2131232078;
    public static final int lib_ai_search_answers_file_suggestion_arrow = 2131232079;
    public static final int lib_ai_search_answers_file_suggestion_item_bg = 2131232080;
    public static final int lib_ai_search_answers_file_txt = 2131232081;
    public static final int lib_ai_search_answers_file_video = 2131232082;
    public static final int lib_ai_search_answers_file_word = 2131232083;
    public static final int lib_ai_search_answers_google_icon = 2131232084;
    public static final int lib_ai_search_answers_history = 2131232085;
    /**
     * The plain sort order puts "select" before "selected" before "selector", so state variants of
     * one base name stay next to each other. Their values are consecutive in that same order.
     */
    public static final int lib_ai_search_answers_history_all_select = 2131232086;
    public static final int lib_ai_search_answers_history_all_selected = 2131232087;
    public static final int lib_ai_search_answers_history_all_selector = 2131232088;
    public static final int lib_ai_search_answers_history_edit = 2131232089;
    public static final int lib_ai_search_answers_history_empty_ic = 2131232090;
    public static final int lib_ai_search_answers_history_item_divider = 2131232091;
    public static final int lib_ai_search_answers_history_item_selector = 2131232092;
    public static final int lib_ai_search_answers_history_selected = 2131232093;
    public static final int lib_ai_search_answers_history_time_ic = 2131232094;
    public static final int lib_ai_search_answers_history_tools_delete = 2131232095;
    public static final int lib_ai_search_answers_history_tools_delete_selector = 2131232096;
    public static final int lib_ai_search_answers_history_tools_delete_unable = 2131232097;
    public static final int lib_ai_search_answers_history_unselected = 2131232098;
    public static final int lib_ai_search_answers_home_card_bg = 2131232099;
    public static final int lib_ai_search_answers_icon_yutube = 2131232100;
    public static final int lib_ai_search_answers_image_load_placeloader_icon = 2131232101;
    public static final int lib_ai_search_answers_image_search_btn = 2131232102;
    public static final int lib_ai_search_answers_input_album_icon = 2131232103;
    public static final int lib_ai_search_answers_input_camera_icon = 2131232104;
    public static final int lib_ai_search_answers_input_file_bg = 2131232105;
    public static final int lib_ai_search_answers_input_file_icon = 2131232106;
    public static final int lib_ai_search_answers_input_image_border = 2131232107;
    public static final int lib_ai_search_answers_input_image_delete = 2131232108;
    public static final int lib_ai_search_answers_input_layout_bg = 2131232109;
    public static final int lib_ai_search_answers_input_multi_bg = 2131232110;
    public static final int lib_ai_search_answers_input_voice_btn_icon = 2131232111;
    public static final int lib_ai_search_answers_menu_camera = 2131232112;
    public static final int lib_ai_search_answers_menu_files = 2131232113;
    public static final int lib_ai_search_answers_menu_gallery = 2131232114;
    public static final int lib_ai_search_answers_mixout_item_source_bg = 2131232115;
    public static final int lib_ai_search_answers_mixout_more_item_bg = 2131232116;
    public static final int lib_ai_search_answers_mixout_source_bg = 2131232117;
    public static final int lib_ai_search_answers_mixout_web_bg = 2131232118;
    public static final int lib_ai_search_answers_popup_menu_bg = 2131232119;
    public static final int lib_ai_search_answers_preference_list_images_icon = 2131232120;
    public static final int lib_ai_search_answers_preference_list_item_bg = 2131232121;
    public static final int lib_ai_search_answers_preference_list_source_icon = 2131232122;
    public static final int lib_ai_search_answers_preference_list_videos_icon = 2131232123;
    public static final int lib_ai_search_answers_question_add = 2131232124;
    public static final int lib_ai_search_answers_question_bg = 2131232125;
    public static final int lib_ai_search_answers_question_post = 2131232126;
    public static final int lib_ai_search_answers_reference_arrow_bg = 2131232127;
    public static final int lib_ai_search_answers_reference_arrow_down = 2131232128;
    public static final int lib_ai_search_answers_reference_bg = 2131232129;
    public static final int lib_ai_search_answers_reference_circle_bg = 2131232130;
    public static final int lib_ai_search_answers_reference_icon_default = 2131232131;
    public static final int lib_ai_search_answers_reference_item_activity = 2131232132;
    public static final int lib_ai_search_answers_reference_item_bg = 2131232133;
    public static final int lib_ai_search_answers_reference_progress = 2131232134;
    public static final int lib_ai_search_answers_refresh = 2131232135;
    public static final int lib_ai_search_answers_refresh_btn_bg = 2131232136;
    public static final int lib_ai_search_answers_related_label = 2131232137;
    public static final int lib_ai_search_answers_related_question_item_bg = 2131232138;
    /**
     * Each result action has a base name, a _pressed name and a _selector name. Like and not_like
     * also have a _selected name, so they span four consecutive values each, while copy, refresh
     * and web span three.
     */
    public static final int lib_ai_search_answers_result_copy = 2131232139;
    public static final int lib_ai_search_answers_result_copy_pressed = 2131232140;
    public static final int lib_ai_search_answers_result_copy_selector = 2131232141;
    public static final int lib_ai_search_answers_result_like = 2131232142;
    public static final int lib_ai_search_answers_result_like_pressed = 2131232143;
    public static final int lib_ai_search_answers_result_like_selected = 2131232144;
    public static final int lib_ai_search_answers_result_like_selector = 2131232145;
    public static final int lib_ai_search_answers_result_not_like = 2131232146;
    public static final int lib_ai_search_answers_result_not_like_pressed = 2131232147;
    public static final int lib_ai_search_answers_result_not_like_selected = 2131232148;
    public static final int lib_ai_search_answers_result_not_like_selector = 2131232149;
    public static final int lib_ai_search_answers_result_reference = 2131232150;
    public static final int lib_ai_search_answers_result_refresh = 2131232151;
    public static final int lib_ai_search_answers_result_refresh_pressed = 2131232152;
    public static final int lib_ai_search_answers_result_refresh_selector = 2131232153;
    public static final int lib_ai_search_answers_result_web = 2131232154;
    public static final int lib_ai_search_answers_result_web_pressed = 2131232155;
    public static final int lib_ai_search_answers_result_web_selector = 2131232156;
    public static final int lib_ai_search_answers_retry_btn_bg = 2131232157;
    public static final int lib_ai_search_answers_send_btn = 2131232158;
    public static final int lib_ai_search_answers_slogan_bg = 2131232159;
    public static final int lib_ai_search_answers_source_bottom_sheet_bg = 2131232160;
    public static final int lib_ai_search_answers_source_close = 2131232161;
    public static final int lib_ai_search_answers_source_sheet_icon = 2131232162;
    public static final int lib_ai_search_answers_stop_bg = 2131232163;
    public static final int lib_ai_search_answers_stop_btn = 2131232164;
    /**
     * stop_btn1 comes right after stop_btn because a name that extends another name with the same
     * prefix sorts after it. It has its own value, one higher than stop_btn's.
     */
    public static final int lib_ai_search_answers_stop_btn1 = 2131232165;
    public static final int lib_ai_search_answers_stop_warn_bg = 2131232166;
    public static final int lib_ai_search_answers_stop_warn_icon = 2131232167;
    public static final int lib_ai_search_answers_suggestion_arrow = 2131232168;
    public static final int lib_ai_search_answers_title_icon = 2131232169;
    public static final int lib_ai_search_answers_upload_error_icon = 2131232170;
    public static final int lib_ai_search_answers_video_play_icon = 2131232171;
    public static final int lib_ai_search_answers_voice_input_btn = 2131232172;
    public static final int lib_ai_search_answers_web_search_disabled_icon = 2131232173;
    public static final int lib_ai_search_answers_web_search_selected_icon = 2131232174;
    public static final int lib_ai_search_answers_web_search_unselected_icon = 2131232175;
    public static final int lib_ai_search_answers_websearch_selected_bg = 2131232176;
    public static final int lib_ai_search_answers_websearch_unselected_bg = 2131232177;
    public static final int lib_ai_search_answers_widget_2x1_bg = 2131232178;
    public static final int lib_ai_search_answers_widget_add_big_icon = 2131232179;
    public static final int lib_ai_search_answers_widget_add_icon = 2131232180;
    public static final int lib_ai_search_answers_widget_bg = 2131232181;
    public static final int lib_ai_search_answers_widget_inputbar_bg = 2131232182;
    public static final int lib_ai_search_answers_widget_search_icon = 2131232183;
    public static final int lib_ai_search_answers_widget_search_icon_bg = 2131232184;
    public static final int lib_ai_search_answers_widget_tools_bg = 2131232185;
    public static final int lib_ai_search_answers_widget_tools_notext_bg = 2131232186;
    public static final int lib_ai_search_answers_widget_voice_big_icon = 2131232187;
    /**
     * Once the answers block ends, the lib_ai_search_bg names follow, because "answers" sorts
     * before "bg". The step of one goes on across this boundary: widget_voice_big_icon is
     * 2131232187 and this constant is 2131232188.
     */
    public static final int lib_ai_search_bg_dialog_require_permission = 2131232188;
    public static final int lib_ai_search_bg_dialog_require_permission_negative_button = 2131232189;
    public static final int lib_ai_search_bg_dialog_require_permission_positive_button = 2131232190;
    public static final int lib_ai_search_ic_ai_chat_information = 2131232191;
    public static final int lib_ai_search_ic_ai_chat_stop = 2131232192;
    public static final int lib_ai_search_ic_ai_chat_title_label = 2131232193;
    /**
     * This ic_ai_result family repeats the copy, like, not_like and refresh actions of the
     * answers_result family, but it has no _pressed or web entries. Its constants are separate
     * IDs, so using one family's constant in place of the other's points at a different resource.
     */
    public static final int lib_ai_search_ic_ai_result_copy = 2131232194;
    public static final int lib_ai_search_ic_ai_result_like = 2131232195;
    public static final int lib_ai_search_ic_ai_result_like_selected = 2131232196;
    public static final int lib_ai_search_ic_ai_result_like_selector = 2131232197;
    public static final int lib_ai_search_ic_ai_result_not_like = 2131232198;
    public static final int lib_ai_search_ic_ai_result_not_like_selected = 2131232199;
    public static final int lib_ai_search_ic_ai_result_not_like_selector = 2131232200;
    public static final int lib_ai_search_ic_ai_result_refresh = 2131232201;
    public static final int lib_ai_search_ic_search_clear = 2131232202;
    /**
     * Three names end in placeloader_icon: the answers one earlier in the list, this one, and the
     * image_search one just below. Each has its own value, so a lookup must use the exact name
     * wanted.
     */
    public static final int lib_ai_search_image_load_placeloader_icon = 2131232203;
    public static final int lib_ai_search_image_search_camera_back_icon = 2131232204;
    public static final int lib_ai_search_image_search_camera_capture_bg = 2131232205;
    /**
     * The image search camera entries form one run of consecutive values. flash_auto, flash_icon
     * and flash_off sort by their final word and are not grouped by any state order.
     */
    public static final int lib_ai_search_image_search_camera_flash_auto = 2131232206;
    public static final int lib_ai_search_image_search_camera_flash_icon = 2131232207;
    public static final int lib_ai_search_image_search_camera_flash_off = 2131232208;
    public static final int lib_ai_search_image_search_camera_gallery_icon = 2131232209;
    public static final int lib_ai_search_image_search_camera_rotate_icon = 2131232210;
    public static final int lib_ai_search_image_search_camera_yellow_dot = 2131232211;
    public static final int lib_ai_search_image_search_load_placeloader_icon = 2131232212;
    public static final int lib_ai_search_image_search_qestion_search_bar_bg = 2131232213;
    public static final int lib_ai_search_image_search_question_icon_back = 2131232214;
    public static final int lib_ai_search_image_search_red_card_dot = 2131232215;
    public static final int lib_ai_search_image_search_result_action_bar_bg = 2131232216;
    public static final int lib_ai_search_image_search_result_back = 2131232217;
    public static final int lib_ai_search_image_search_result_bottom_sheet_drag_icon = 2131232218;
    public static final int lib_ai_search_image_search_result_search_btn_bg = 2131232219;
    public static final int lib_ai_search_image_search_search_bar_btn_bg = 2131232220;
    public static final int lib_ai_search_image_search_shape_header = 2131232221;
    public static final int lib_ai_search_image_search_text_search_result_translate = 2131232222;
    public static final int lib_ai_search_input_gradient_bg = 2131232223;
    public static final int lib_ai_search_item_card_bg = 2131232224;
    public static final int lib_ai_search_item_trans_card_bg = 2131232225;
    /**
     * In plain sort order, bg_dark and bg_light come first, then circle_dark and circle_light,
     * then the bare dark and light, for six consecutive values. A dark name and its light
     * counterpart always differ by one here.
     */
    public static final int lib_ai_search_progressbar_indeterminate_bg_dark = 2131232226;
    public static final int lib_ai_search_progressbar_indeterminate_bg_light = 2131232227;
    public static final int lib_ai_search_progressbar_indeterminate_circle_dark = 2131232228;
    public static final int lib_ai_search_progressbar_indeterminate_circle_light = 2131232229;
    public static final int lib_ai_search_progressbar_indeterminate_dark = 2131232230;
    public static final int lib_ai_search_progressbar_indeterminate_light = 2131232231;
    public static final int lib_ai_search_retry_btn_bg = 2131232232;
    public static final int lib_ai_search_translate_back_icon = 2131232233;
    public static final int lib_ai_search_translate_exchange_icon = 2131232234;
    public static final int lib_ai_search_translate_language_select_dialog_bg = 2131232235;
    public static final int lib_ai_search_translate_language_selected_icon = 2131232236;
    /**
     * This is the last constant, at offset 189 from the base, which gives 2131232048 + 189 =
     * 2131232237. That makes 190 constants in total. An entry added in name order without moving
     * the later values would break the one-step pattern.
     */
    public static final int lib_ai_search_translate_select_icon = 2131232237;

    /**
     * Because this constructor is private, code outside the class can only reach the static
     * fields.
     */
    private R$drawable() {
    }
}
