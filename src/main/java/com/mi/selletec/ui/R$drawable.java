/*
 * Maps drawable resource names to fixed int IDs, as 342 public static final int constants on a
 * final class with a private constructor. A caller gets an ID by reading a field by name; nothing
 * here is computed, stored per instance or called, so there is no call order and no mutable state
 * to share. The fields are declared in ascending ID order: two runs of consecutive values,
 * 2131230956 to 2131230960 and 2131230994 to 2131231328, then two lone values, 2131232044 and
 * 2131233660.
 */
package com.mi.selletec.ui;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant. javac
 * copies the number itself into any class that names the field, and the field can serve as a case
 * label in a switch. A class compiled against an older copy keeps the old number until it is
 * recompiled, so changing a value here without rebuilding its users leaves the two sides
 * disagreeing. No field is assigned anywhere else, and because the values strictly ascend, no two
 * of the 342 fields share a value.
 */
public final class R$drawable {
    /**
     * In hex, 2131230956 is 0x7F0800EC. The upper 16 bits, 0x7F08, are the same for every field in
     * this class, since the largest value, 2131233660, is only 2940 above 0x7F080000 (2131230720).
     * The lower 16 bits are the entry index, here 0xEC, or 236. Because the top byte is 0x7F, each
     * ID is positive: even entry 0xFFFF would give 2131296255, below Integer.MAX_VALUE of
     * 2147483647.
     */
    public static final int ai_image_search_camera_gallery_icon = 2131230956;
    public static final int ai_image_search_camera_scan_icon = 2131230957;
    /**
     * This unprefixed name and selletec_ui_ai_answers_widget2x1_icon further down (2131231008) are
     * different fields whose values are 50 apart, so code that swaps one name for the other gets a
     * different drawable ID.
     */
    public static final int ai_search_answers_widget2x1_icon = 2131230958;
    public static final int ai_search_answers_widget2x2_icon = 2131230959;
    /**
     * This closes the first run: 2131230956 to 2131230960 is 960 - 956 + 1 = 5 IDs, matching the
     * five fields from ai_image_search_camera_gallery_icon to here. Its counterpart with the
     * selletec_ui_ prefix, selletec_ui_ai_answers_widget4x2_icon, is 2131231009, which is 49
     * higher.
     */
    public static final int ai_search_answers_widget4x2_icon = 2131230960;
    /**
     * From here to selletec_ui_zerosearch_tiktok_worldcup_card_bg, the IDs run without a break
     * from 2131230994 to 2131231328. That is 1328 - 994 + 1 = 335 entries, one per field. The 33
     * IDs 2131230961 to 2131230993 are skipped before this run. No name in this class maps to
     * them, so code that steps from one ID to the next would land on drawables not listed here.
     */
    public static final int selletec_ui_ai_answer_guide_center = 2131230994;
    /**
     * Inside the unbroken run, a field's position is its value minus 2131230994. Here 2131230995 -
     * 2131230994 = 1, so this is the second entry; the same subtraction on the last field of the
     * run gives 334, the last index of the 335 entries.
     */
    public static final int selletec_ui_ai_answer_guide_normal_searchbar = 2131230995;
    public static final int selletec_ui_ai_answer_guide_right = 2131230996;
    public static final int selletec_ui_ai_answer_keyboard_bg = 2131230997;
    public static final int selletec_ui_ai_answer_select_dialog_bg = 2131230998;
    public static final int selletec_ui_ai_answer_title_icon = 2131230999;
    /**
     * 2131231000 is 0x7F080118, entry 280, so round decimal values are no guide to the hex entry
     * index. The run steps from 2131230999 to 2131231000 with no gap.
     */
    public static final int selletec_ui_ai_answers_add_files_btn = 2131231000;
    public static final int selletec_ui_ai_answers_bottom_entrance_icon = 2131231001;
    public static final int selletec_ui_ai_answers_entrance_icon = 2131231002;
    public static final int selletec_ui_ai_answers_guide_dialog_defult = 2131231003;
    public static final int selletec_ui_ai_answers_history_time_ic = 2131231004;
    public static final int selletec_ui_ai_answers_menu_camera = 2131231005;
    public static final int selletec_ui_ai_answers_menu_files = 2131231006;
    public static final int selletec_ui_ai_answers_menu_gallery = 2131231007;
    /**
     * The selletec_ui_ widget icons take 2131231008 and 2131231009, which are consecutive. The
     * unprefixed widget icons above sit at 2131230958 to 2131230960 and include a 2x2 size that
     * has no selletec_ui_ counterpart in this class.
     */
    public static final int selletec_ui_ai_answers_widget2x1_icon = 2131231008;
    public static final int selletec_ui_ai_answers_widget4x2_icon = 2131231009;
    public static final int selletec_ui_ai_bottom_layout_bg = 2131231010;
    public static final int selletec_ui_ai_bottom_line_bg = 2131231011;
    public static final int selletec_ui_ai_chat_head_bg = 2131231012;
    public static final int selletec_ui_ai_entrance_above_keyboard_right_bg = 2131231013;
    public static final int selletec_ui_ai_entrance_bg = 2131231014;
    public static final int selletec_ui_ai_image_search_icon = 2131231015;
    public static final int selletec_ui_ai_image_search_loading_bg = 2131231016;
    public static final int selletec_ui_ai_image_search_qestion_search_bar_bg = 2131231017;
    public static final int selletec_ui_ai_image_search_question_icon_back = 2131231018;
    public static final int selletec_ui_ai_image_search_result_action_bar_bg = 2131231019;
    public static final int selletec_ui_ai_image_search_result_bottom_sheet_drag_icon = 2131231020;
    public static final int selletec_ui_ai_image_search_result_search_btn_bg = 2131231021;
    public static final int selletec_ui_ai_image_search_search_bar_btn_bg = 2131231022;
    public static final int selletec_ui_ai_image_search_shape_header = 2131231023;
    public static final int selletec_ui_ai_image_search_text_search_result_copy = 2131231024;
    public static final int selletec_ui_ai_image_search_text_search_result_translate = 2131231025;
    public static final int selletec_ui_ai_rag_item_bg = 2131231026;
    public static final int selletec_ui_ai_rag_source_bg = 2131231027;
    public static final int selletec_ui_ai_rag_sources_arrow = 2131231028;
    public static final int selletec_ui_ai_rag_sources_arrow_up = 2131231029;
    public static final int selletec_ui_ai_rag_stop_icon = 2131231030;
    public static final int selletec_ui_ai_retry_btn_bg = 2131231031;
    public static final int selletec_ui_ai_search_answers_add_question_more = 2131231032;
    public static final int selletec_ui_ai_search_fold_icon = 2131231033;
    public static final int selletec_ui_ai_search_icon_end = 2131231034;
    public static final int selletec_ui_ai_search_icon_input_end = 2131231035;
    public static final int selletec_ui_ai_serach_gallery_item_duration_bg = 2131231036;
    public static final int selletec_ui_ai_serach_gallery_video_play_icon = 2131231037;
    public static final int selletec_ui_all_apps_search_ai_tools_default_icon = 2131231038;
    public static final int selletec_ui_all_apps_search_ai_tools_default_text_icon = 2131231039;
    public static final int selletec_ui_all_apps_search_best_match_first_icon_bg = 2131231040;
    public static final int selletec_ui_all_apps_search_bigo_default_icon = 2131231041;
    public static final int selletec_ui_all_apps_search_bigo_item_bg = 2131231042;
    public static final int selletec_ui_all_apps_search_bigo_online_icon = 2131231043;
    public static final int selletec_ui_all_apps_search_bigo_title_default_icon = 2131231044;
    public static final int selletec_ui_all_apps_search_game_category_dialog_bg = 2131231045;
    public static final int selletec_ui_all_apps_search_game_category_dialog_close_btn = 2131231046;
    public static final int selletec_ui_all_apps_search_game_category_dialog_item_bg = 2131231047;
    public static final int selletec_ui_all_apps_search_game_category_dialog_show_icon = 2131231048;
    public static final int selletec_ui_all_apps_search_game_category_item_bg = 2131231049;
    public static final int selletec_ui_all_apps_search_game_category_show_icon_bg = 2131231050;
    public static final int selletec_ui_all_apps_search_tiktok_default_icon = 2131231051;
    public static final int selletec_ui_all_apps_search_tiktok_default_text_icon = 2131231052;
    public static final int selletec_ui_b_category_file_icon_apk_phone = 2131231053;
    public static final int selletec_ui_b_category_file_icon_doc_phone = 2131231054;
    public static final int selletec_ui_b_category_file_icon_music_phone = 2131231055;
    public static final int selletec_ui_b_category_file_icon_zip_phone = 2131231056;
    public static final int selletec_ui_banner_selector_banner_indicator = 2131231057;
    public static final int selletec_ui_bg_ai_search_input_end = 2131231058;
    public static final int selletec_ui_bg_blue_dialog_btn = 2131231059;
    public static final int selletec_ui_bg_btn_get_app = 2131231060;
    public static final int selletec_ui_bg_btn_get_app_top_three = 2131231061;
    public static final int selletec_ui_bg_btn_require_contacts_permission_dialog = 2131231062;
    public static final int selletec_ui_bg_dialog_require_permission = 2131231063;
    public static final int selletec_ui_bg_dialog_require_permission_negative_button = 2131231064;
    public static final int selletec_ui_bg_dialog_require_permission_positive_button = 2131231065;
    public static final int selletec_ui_bg_game_skeleton_btn = 2131231066;
    public static final int selletec_ui_bg_history_item = 2131231067;
    public static final int selletec_ui_bg_hot_ad_skeleton_icon = 2131231068;
    public static final int selletec_ui_bg_hot_ad_skeleton_tiktok_worldcup = 2131231069;
    public static final int selletec_ui_bg_hot_ad_skeleton_title = 2131231070;
    public static final int selletec_ui_bg_hot_news_skeleton_icon = 2131231071;
    public static final int selletec_ui_bg_hot_news_skeleton_img = 2131231072;
    public static final int selletec_ui_bg_icon_search_zero_game = 2131231073;
    public static final int selletec_ui_bg_nlp_guide = 2131231074;
    /**
     * The directed-search trios for apps, files, gallery and settings each take three consecutive
     * IDs, in the name order activited, selector, unactivited. For apps that is 2131231097,
     * 2131231098 and 2131231099. The three are separate values, so a view set to the _selector ID
     * and one set to either of the other two IDs name different resources.
     */
    public static final int selletec_ui_bg_search_bar_input = 2131231075;
    public static final int selletec_ui_bg_search_bar_input_home = 2131231076;
    public static final int selletec_ui_bigo_online_icon = 2131231077;
    /**
     * This lone bg_selector sits between the apps and files trios. As a result, the first IDs of
     * those trios are four apart rather than three: 2131231097 and 2131231101.
     */
    public static final int selletec_ui_booking_item_divider = 2131231078;
    public static final int selletec_ui_branch_app_rate_star = 2131231079;
    public static final int selletec_ui_branch_auto_suggest_key_icon = 2131231080;
    public static final int selletec_ui_branch_common_dialog_btn_bg = 2131231081;
    /**
     * The gallery trio leaves out the _icon part that the apps, files and settings trios carry. A
     * name built as directed_search_type_ plus a kind plus _icon_activited therefore matches no
     * field for gallery.
     */
    public static final int selletec_ui_branch_hero_ad_btn_bg = 2131231082;
    public static final int selletec_ui_branch_item_card_bg = 2131231083;
    public static final int selletec_ui_branch_item_sport_card_top_bg = 2131231084;
    public static final int selletec_ui_branch_popup_menu_bg = 2131231085;
    public static final int selletec_ui_branch_popup_menu_bg_dark = 2131231086;
    public static final int selletec_ui_branch_privacy_text_gradient_bg = 2131231087;
    public static final int selletec_ui_branch_related_app_download_icon = 2131231088;
    public static final int selletec_ui_btn_close_require_contacts_permission = 2131231089;
    public static final int selletec_ui_card_left_border = 2131231090;
    public static final int selletec_ui_close_bg_icon = 2131231091;
    public static final int selletec_ui_common_dialog_background = 2131231092;
    /**
     * The three 08white placeholders differ only by the radius in their names. They sit in the
     * order 12dp, 6dp, 8dp at 2131231093 to 2131231095, so ID order is not radius order.
     */
    public static final int selletec_ui_default_img_placeholder_08white_radius12dp = 2131231093;
    public static final int selletec_ui_default_img_placeholder_08white_radius6dp = 2131231094;
    public static final int selletec_ui_default_img_placeholder_08white_radius8dp = 2131231095;
    public static final int selletec_ui_directed_search_empty_icon = 2131231096;
    public static final int selletec_ui_directed_search_type_apps_icon_activited = 2131231097;
    public static final int selletec_ui_directed_search_type_apps_icon_selector = 2131231098;
    public static final int selletec_ui_directed_search_type_apps_icon_unactivited = 2131231099;
    public static final int selletec_ui_directed_search_type_bg_selector = 2131231100;
    public static final int selletec_ui_directed_search_type_files_icon_activited = 2131231101;
    public static final int selletec_ui_directed_search_type_files_icon_selector = 2131231102;
    public static final int selletec_ui_directed_search_type_files_icon_unactivited = 2131231103;
    public static final int selletec_ui_directed_search_type_gallery_activited = 2131231104;
    public static final int selletec_ui_directed_search_type_gallery_selector = 2131231105;
    public static final int selletec_ui_directed_search_type_gallery_unactivited = 2131231106;
    public static final int selletec_ui_directed_search_type_settings_icon_activited = 2131231107;
    public static final int selletec_ui_directed_search_type_settings_icon_selector = 2131231108;
    public static final int selletec_ui_directed_search_type_settings_icon_unactivited = 2131231109;
    /**
     * selletec_ui_dot_red (2131231110) and selletec_ui_settings_preference_dot_red (2131231265)
     * are separate fields with values 155 apart, so one ID cannot stand in for the other.
     */
    public static final int selletec_ui_dot_red = 2131231110;
    public static final int selletec_ui_edit_cursor = 2131231111;
    public static final int selletec_ui_fg_searchable_image_item = 2131231112;
    public static final int selletec_ui_game_categories_dialog_drag_btn = 2131231113;
    public static final int selletec_ui_guide_video_first = 2131231114;
    public static final int selletec_ui_home_hint_dialog_img = 2131231115;
    public static final int selletec_ui_hot_news_back_to_top_icon = 2131231116;
    public static final int selletec_ui_hot_news_banner_bg = 2131231117;
    public static final int selletec_ui_ic_ad_flag_normal = 2131231118;
    public static final int selletec_ui_ic_ad_item_hot = 2131231119;
    public static final int selletec_ui_ic_ad_item_top = 2131231120;
    public static final int selletec_ui_ic_ai_answers_input_image_delete = 2131231121;
    public static final int selletec_ui_ic_ai_result_copy = 2131231122;
    /**
     * Like and not-like each have three consecutive IDs, in the order plain, _selected, _selector:
     * 2131231123 to 2131231125, then 2131231126 to 2131231128. The not-like trio starts exactly
     * three after the like trio.
     */
    public static final int selletec_ui_ic_ai_result_like = 2131231123;
    public static final int selletec_ui_ic_ai_result_like_selected = 2131231124;
    public static final int selletec_ui_ic_ai_result_like_selector = 2131231125;
    public static final int selletec_ui_ic_ai_result_not_like = 2131231126;
    public static final int selletec_ui_ic_ai_result_not_like_selected = 2131231127;
    public static final int selletec_ui_ic_ai_result_not_like_selector = 2131231128;
    public static final int selletec_ui_ic_booking = 2131231129;
    public static final int selletec_ui_ic_clear_cache = 2131231130;
    public static final int selletec_ui_ic_clear_history_btn = 2131231131;
    public static final int selletec_ui_ic_contact_head_default = 2131231132;
    public static final int selletec_ui_ic_delete_history_item = 2131231133;
    public static final int selletec_ui_ic_edittext_cursor_go = 2131231134;
    /**
     * The thirteen selletec_ui_ic_file_ icons run from 2131231135 (apk) to 2131231147 (zip) in
     * name order, and 1147 - 1135 + 1 = 13. A per-type lookup has to map each type to its own
     * field, because the order follows the names, not any type code.
     */
    public static final int selletec_ui_ic_file_apk = 2131231135;
    public static final int selletec_ui_ic_file_excel = 2131231136;
    public static final int selletec_ui_ic_file_exe = 2131231137;
    public static final int selletec_ui_ic_file_img = 2131231138;
    public static final int selletec_ui_ic_file_mtz = 2131231139;
    public static final int selletec_ui_ic_file_music = 2131231140;
    public static final int selletec_ui_ic_file_other = 2131231141;
    public static final int selletec_ui_ic_file_pdf = 2131231142;
    public static final int selletec_ui_ic_file_ppt = 2131231143;
    public static final int selletec_ui_ic_file_txt = 2131231144;
    public static final int selletec_ui_ic_file_video = 2131231145;
    public static final int selletec_ui_ic_file_word = 2131231146;
    public static final int selletec_ui_ic_file_zip = 2131231147;
    public static final int selletec_ui_ic_game_center_icon2 = 2131231148;
    public static final int selletec_ui_ic_history_confirm_btn = 2131231149;
    public static final int selletec_ui_ic_lazada = 2131231150;
    public static final int selletec_ui_ic_local_app_location = 2131231151;
    public static final int selletec_ui_ic_local_file = 2131231152;
    public static final int selletec_ui_ic_manage_storage = 2131231153;
    public static final int selletec_ui_ic_music_play_btn = 2131231154;
    public static final int selletec_ui_ic_nlp_guide_close = 2131231155;
    public static final int selletec_ui_ic_note = 2131231156;
    public static final int selletec_ui_ic_permission_card_close = 2131231157;
    public static final int selletec_ui_ic_recommend_app_star = 2131231158;
    public static final int selletec_ui_ic_recorder = 2131231159;
    public static final int selletec_ui_ic_right_arrow12x = 2131231160;
    public static final int selletec_ui_ic_search_clear = 2131231161;
    public static final int selletec_ui_ic_search_clear_go = 2131231162;
    public static final int selletec_ui_ic_search_default = 2131231163;
    public static final int selletec_ui_ic_search_launcher = 2131231164;
    public static final int selletec_ui_ic_search_more = 2131231165;
    public static final int selletec_ui_ic_search_new = 2131231166;
    public static final int selletec_ui_ic_search_sug_yandex = 2131231167;
    public static final int selletec_ui_ic_searchable_booking_item_location = 2131231168;
    public static final int selletec_ui_ic_searchable_item_live = 2131231169;
    public static final int selletec_ui_ic_searchable_like_count = 2131231170;
    public static final int selletec_ui_ic_setting_iv = 2131231171;
    public static final int selletec_ui_ic_sms = 2131231172;
    public static final int selletec_ui_ic_sports_live_signal = 2131231173;
    public static final int selletec_ui_ic_sports_news = 2131231174;
    public static final int selletec_ui_ic_spotify = 2131231175;
    public static final int selletec_ui_ic_suggestion_ai_answer = 2131231176;
    public static final int selletec_ui_ic_suggestion_arrow = 2131231177;
    public static final int selletec_ui_ic_suggestion_google = 2131231178;
    public static final int selletec_ui_ic_suggestion_web = 2131231179;
    public static final int selletec_ui_ic_tiktok = 2131231180;
    public static final int selletec_ui_ic_tiktok_like = 2131231181;
    public static final int selletec_ui_ic_union_search_go = 2131231182;
    public static final int selletec_ui_ic_youtube = 2131231183;
    public static final int selletec_ui_icon_ad_tag_for_imageview = 2131231184;
    public static final int selletec_ui_icon_close_with_bg = 2131231185;
    public static final int selletec_ui_icon_match_status_finished = 2131231186;
    public static final int selletec_ui_icon_match_status_live = 2131231187;
    public static final int selletec_ui_icon_match_status_scheduled = 2131231188;
    public static final int selletec_ui_icon_search_grey = 2131231189;
    public static final int selletec_ui_icon_search_light_default = 2131231190;
    public static final int selletec_ui_icon_setting_dark = 2131231191;
    public static final int selletec_ui_icon_setting_light = 2131231192;
    public static final int selletec_ui_image_load_default_icon = 2131231193;
    public static final int selletec_ui_image_load_placeloader_icon = 2131231194;
    public static final int selletec_ui_image_search_camera = 2131231195;
    public static final int selletec_ui_image_search_function = 2131231196;
    public static final int selletec_ui_image_search_gallery = 2131231197;
    public static final int selletec_ui_image_search_red_card_dot = 2131231198;
    public static final int selletec_ui_image_search_result_back = 2131231199;
    public static final int selletec_ui_item_card_bg = 2131231200;
    public static final int selletec_ui_item_trans_card_bg = 2131231201;
    public static final int selletec_ui_iv_action_call = 2131231202;
    public static final int selletec_ui_iv_action_message = 2131231203;
    public static final int selletec_ui_iv_more_arrow = 2131231204;
    public static final int selletec_ui_local_rag_arrow_down = 2131231205;
    public static final int selletec_ui_local_rag_arrow_up = 2131231206;
    public static final int selletec_ui_location_dialog_bg = 2131231207;
    public static final int selletec_ui_location_dialog_cancel_btn_bg = 2131231208;
    public static final int selletec_ui_location_dialog_conform_btn_bg = 2131231209;
    /**
     * The three checkbox IDs are consecutive: the plain name at 2131231210, then _checked at
     * 2131231211 and _unchecked at 2131231212.
     */
    public static final int selletec_ui_miui_common_checkbox = 2131231210;
    public static final int selletec_ui_miui_common_checkbox_checked = 2131231211;
    public static final int selletec_ui_miui_common_checkbox_unchecked = 2131231212;
    public static final int selletec_ui_more_left_arrow_icon = 2131231213;
    public static final int selletec_ui_more_right_arrow_icon = 2131231214;
    public static final int selletec_ui_native_ad_card_btn = 2131231215;
    public static final int selletec_ui_news_banner_bg_placeholder = 2131231216;
    public static final int selletec_ui_news_banner_dot_indicator = 2131231217;
    public static final int selletec_ui_news_banner_dot_indicator_selected = 2131231218;
    public static final int selletec_ui_news_banner_dot_indicator_selector = 2131231219;
    public static final int selletec_ui_news_banner_live_bg = 2131231220;
    public static final int selletec_ui_news_banner_match_bg = 2131231221;
    /**
     * The goods rank icons first, second and third take 2131231222 to 2131231224. Here name order
     * and rank order agree, so rank N is 2131231221 + N for N from 1 to 3.
     */
    public static final int selletec_ui_news_card_goods_rank_first = 2131231222;
    public static final int selletec_ui_news_card_goods_rank_second = 2131231223;
    public static final int selletec_ui_news_card_goods_rank_third = 2131231224;
    /**
     * Each news_games rank has five fields: bg, icon, icon_border, icon_list and
     * title_surrounding. selletec_ui_news_games_item_bg_mode2 sits between the first and second
     * groups, so the same part steps by 6 from first to second and by 5 from second to third. For
     * example, first_icon is 2131231226, second_icon is 2131231232 and third_icon is 2131231237.
     */
    public static final int selletec_ui_news_games_first_bg = 2131231225;
    public static final int selletec_ui_news_games_first_icon = 2131231226;
    public static final int selletec_ui_news_games_first_icon_border = 2131231227;
    public static final int selletec_ui_news_games_first_icon_list = 2131231228;
    public static final int selletec_ui_news_games_first_title_surrounding = 2131231229;
    public static final int selletec_ui_news_games_item_bg_mode2 = 2131231230;
    public static final int selletec_ui_news_games_second_bg = 2131231231;
    public static final int selletec_ui_news_games_second_icon = 2131231232;
    public static final int selletec_ui_news_games_second_icon_border = 2131231233;
    public static final int selletec_ui_news_games_second_icon_list = 2131231234;
    public static final int selletec_ui_news_games_second_title_surrounding = 2131231235;
    public static final int selletec_ui_news_games_third_bg = 2131231236;
    public static final int selletec_ui_news_games_third_icon = 2131231237;
    public static final int selletec_ui_news_games_third_icon_border = 2131231238;
    public static final int selletec_ui_news_games_third_icon_list = 2131231239;
    public static final int selletec_ui_news_games_third_title_surrounding = 2131231240;
    public static final int selletec_ui_news_item_ad_tag_bg = 2131231241;
    public static final int selletec_ui_news_match_sport_default = 2131231242;
    public static final int selletec_ui_nlp_action_experience = 2131231243;
    public static final int selletec_ui_overlay_news_card_refresh_icon = 2131231244;
    public static final int selletec_ui_place_holder = 2131231245;
    public static final int selletec_ui_place_holder_icon_poco = 2131231246;
    public static final int selletec_ui_privacy_activity_dialog_style_bg = 2131231247;
    public static final int selletec_ui_privacy_guide_bg = 2131231248;
    /**
     * The six progress bar drawables take 2131231249 to 2131231254 as three dark/light pairs: bg,
     * circle, then the plain name. Within each pair the dark ID is the lower one and the light ID
     * is one above it.
     */
    public static final int selletec_ui_progressbar_indeterminate_bg_dark = 2131231249;
    public static final int selletec_ui_progressbar_indeterminate_bg_light = 2131231250;
    public static final int selletec_ui_progressbar_indeterminate_circle_dark = 2131231251;
    public static final int selletec_ui_progressbar_indeterminate_circle_light = 2131231252;
    public static final int selletec_ui_progressbar_indeterminate_dark = 2131231253;
    public static final int selletec_ui_progressbar_indeterminate_light = 2131231254;
    public static final int selletec_ui_rag_refresh_icon = 2131231255;
    public static final int selletec_ui_search_bar_auto_complete_bg = 2131231256;
    public static final int selletec_ui_search_introduce_desc1_bg = 2131231257;
    public static final int selletec_ui_search_introduce_desc2_bg = 2131231258;
    public static final int selletec_ui_search_introduce_desc3_bg = 2131231259;
    public static final int selletec_ui_search_introduce_guide = 2131231260;
    /**
     * Four fields end in item_card_bg, and each has its own value: branch_item_card_bg at
     * 2131231083, item_card_bg at 2131231200, item_trans_card_bg at 2131231201 and this one at
     * 2131231261.
     */
    public static final int selletec_ui_search_item_card_bg = 2131231261;
    public static final int selletec_ui_search_none_light = 2131231262;
    public static final int selletec_ui_searchable_booking_item_score_bg = 2131231263;
    public static final int selletec_ui_setting_jump_icon = 2131231264;
    public static final int selletec_ui_settings_preference_dot_red = 2131231265;
    public static final int selletec_ui_shopping_goods_item_bg = 2131231266;
    public static final int selletec_ui_shortcuts_default_image = 2131231267;
    public static final int selletec_ui_sports_live_card_bg = 2131231268;
    public static final int selletec_ui_squid_big_img_placeholder = 2131231269;
    public static final int selletec_ui_squid_separator_dot = 2131231270;
    public static final int selletec_ui_squid_sponsored_bg_08white_radius5dp = 2131231271;
    public static final int selletec_ui_tiktok_video_card_bg = 2131231272;
    public static final int selletec_ui_tiktok_video_cover_gradient = 2131231273;
    public static final int selletec_ui_tiktok_video_skeleton_placeholder = 2131231274;
    public static final int selletec_ui_tiktok_video_skeleton_text = 2131231275;
    public static final int selletec_ui_tiktok_word_normal_bg = 2131231276;
    public static final int selletec_ui_tiktok_word_top_bg_1 = 2131231277;
    /**
     * The selletec_ui_toggles_ fields fill 2131231278 to 2131231290, which is thirteen IDs. Within
     * them, record, record_start and record_stop are three distinct values, 2131231286 to
     * 2131231288.
     */
    public static final int selletec_ui_toggles_bluetooth = 2131231278;
    public static final int selletec_ui_toggles_dnd = 2131231279;
    public static final int selletec_ui_toggles_flashlight = 2131231280;
    public static final int selletec_ui_toggles_google_lens_toggle = 2131231281;
    public static final int selletec_ui_toggles_hotspot = 2131231282;
    public static final int selletec_ui_toggles_lens = 2131231283;
    public static final int selletec_ui_toggles_quick_share = 2131231284;
    public static final int selletec_ui_toggles_quick_share_toggle = 2131231285;
    public static final int selletec_ui_toggles_record = 2131231286;
    public static final int selletec_ui_toggles_record_start = 2131231287;
    public static final int selletec_ui_toggles_record_stop = 2131231288;
    public static final int selletec_ui_toggles_silent = 2131231289;
    public static final int selletec_ui_toggles_wifi = 2131231290;
    public static final int selletec_ui_translate_back_icon = 2131231291;
    public static final int selletec_ui_translate_exchange_icon = 2131231292;
    public static final int selletec_ui_translate_language_select_dialog_bg = 2131231293;
    public static final int selletec_ui_translate_language_selected_icon = 2131231294;
    public static final int selletec_ui_translate_select_icon = 2131231295;
    public static final int selletec_ui_view_more_bottom_bg = 2131231296;
    /**
     * The view_more arrows come in 16x for down, left, right and up, but in 24x only for down and
     * left. There is no view_more_right_arrow24x or view_more_up_arrow24x field, so a right or up
     * arrow at 24x has no constant here.
     */
    public static final int selletec_ui_view_more_down_arrow16x = 2131231297;
    public static final int selletec_ui_view_more_down_arrow24x = 2131231298;
    public static final int selletec_ui_view_more_left_arrow16x = 2131231299;
    public static final int selletec_ui_view_more_left_arrow24x = 2131231300;
    public static final int selletec_ui_view_more_right_arrow16x = 2131231301;
    public static final int selletec_ui_view_more_up_arrow16x = 2131231302;
    public static final int selletec_ui_worldcup_flag_border = 2131231303;
    public static final int selletec_ui_worldcup_ic_arrow_right = 2131231304;
    public static final int selletec_ui_worldcup_ic_info = 2131231305;
    public static final int selletec_ui_worldcup_schedule_card_bg = 2131231306;
    /**
     * selletec_ui_zerosearch_failure_load (2131231307), selletec_ui_zerosearch_load_error
     * (2131231319) and selletec_ui_zerosearch_sports_failure_load (2131231323) are three distinct
     * IDs, not aliases of one value.
     */
    public static final int selletec_ui_zerosearch_failure_load = 2131231307;
    public static final int selletec_ui_zerosearch_hot_news_match_info_bg = 2131231308;
    public static final int selletec_ui_zerosearch_hot_news_medals_card_bg = 2131231309;
    public static final int selletec_ui_zerosearch_hot_news_purun_see_more_icon = 2131231310;
    public static final int selletec_ui_zerosearch_hot_news_sports_medals_bronze_icon = 2131231311;
    public static final int selletec_ui_zerosearch_hot_news_sports_medals_gold_icon = 2131231312;
    public static final int selletec_ui_zerosearch_hot_news_sports_medals_ranck_icon = 2131231313;
    /**
     * rank1 to rank3 take 2131231314 to 2131231316, so rankN is 2131231313 + N only for N from 1
     * to 3. N = 4 gives 2131231317, which is the silver icon, and N = 0 gives 2131231313, which is
     * selletec_ui_zerosearch_hot_news_sports_medals_ranck_icon.
     */
    public static final int selletec_ui_zerosearch_hot_news_sports_medals_rank1 = 2131231314;
    public static final int selletec_ui_zerosearch_hot_news_sports_medals_rank2 = 2131231315;
    public static final int selletec_ui_zerosearch_hot_news_sports_medals_rank3 = 2131231316;
    public static final int selletec_ui_zerosearch_hot_news_sports_medals_silver_icon = 2131231317;
    public static final int selletec_ui_zerosearch_hot_news_sports_medals_total_icon = 2131231318;
    public static final int selletec_ui_zerosearch_load_error = 2131231319;
    public static final int selletec_ui_zerosearch_news_card_bigo_place_img = 2131231320;
    public static final int selletec_ui_zerosearch_news_card_matchinfo_card_decoration_icon = 2131231321;
    public static final int selletec_ui_zerosearch_news_card_place_img = 2131231322;
    public static final int selletec_ui_zerosearch_sports_failure_load = 2131231323;
    public static final int selletec_ui_zerosearch_sports_refresh_btn = 2131231324;
    public static final int selletec_ui_zerosearch_sports_viewmore_btn = 2131231325;
    public static final int selletec_ui_zerosearch_tiktok_wordcup_tab_selected = 2131231326;
    public static final int selletec_ui_zerosearch_tiktok_wordcup_tab_unselected = 2131231327;
    /**
     * 2131231328 is 0x7F080260, entry 608. It is the highest ID both of the long run and of all
     * the selletec_ui_ fields.
     */
    public static final int selletec_ui_zerosearch_tiktok_worldcup_card_bg = 2131231328;
    /**
     * This ID is 2131232044 (entry 0x52C), 716 past the previous field's 2131231328. The entries
     * in between have no name in this class. The selletec_ui-prefixed field of the same base name
     * is a different value.
     */
    public static final int image_load_placeloader_icon = 2131232044;
    /**
     * trans_color_drawable is 2131233660, or 0x7F080B7C, entry 2940. It is 1616 past
     * image_load_placeloader_icon and the largest value in this class, yet still well under
     * Integer.MAX_VALUE. It and the field above are the only fields outside both consecutive runs.
     */
    public static final int trans_color_drawable = 2131233660;

    /**
     * The private constructor means no instance can be made from outside the class, and nothing
     * inside creates one. Because the class is also final, no subclass can add a constructor, so
     * the static fields are the class's only use.
     */
    private R$drawable() {
    }
}
