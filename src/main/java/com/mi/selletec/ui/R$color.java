/*
 * Maps color names to fixed integer resource ids, which Android lookups such as Resources.getColor
 * or ContextCompat.getColor turn into actual color values at run time. Every member is a static
 * final int set from a literal, and no method reads or changes them, so there is no shared mutable
 * state and no call order to respect. A caller passes a field such as R$color.white, which holds
 * 2131103368, to a Context or Resources lookup and uses the color that comes back. Because each
 * field is a compile-time constant, the number is copied into every class that references it when
 * that class is compiled.
 */
package com.mi.selletec.ui;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated
 * from outside, so its only use is static field access such as R$color.black. The dollar sign is
 * an ordinary part of this identifier, and other source must spell the name R$color exactly. A
 * value edited here reaches already-compiled callers only after they are recompiled too, because
 * the constants are inlined into them.
 */
public final class R$color {
    /**
     * This field holds the lowest value in the class, 2131099648. Checked field by field down to
     * the last, the values rise strictly, so no two names share an id. Being constant expressions
     * with distinct values, any of these fields can stand together as case labels in a single
     * switch without a duplicate-label error.
     */
    public static final int abc_alert_dialog_bg_color = 2131099648;
    /**
     * The values are not contiguous: this field sits 15 above the one before it, 2131099663 minus
     * 2131099648. Adding 1 to a field's value therefore need not give another field's value;
     * 2131099649 belongs to no field here, so code must not walk from one color to the next by
     * arithmetic on ids.
     */
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int activity_background = 2131099677;
    public static final int ai_answer_file_suggestion_bg_color = 2131099693;
    public static final int ai_answer_guide_dialog_bg_color = 2131099694;
    public static final int ai_answer_guide_dialog_desc_text_color = 2131099695;
    public static final int ai_answer_input_icon_color = 2131099696;
    public static final int ai_answer_input_icon_stroke_color = 2131099697;
    public static final int ai_answers_error_btn_bg = 2131099698;
    public static final int ai_chat_desc_text_color = 2131099699;
    public static final int ai_chat_head_bg_gradient_end_color = 2131099700;
    public static final int ai_chat_head_bg_gradient_start_color = 2131099701;
    public static final int ai_chat_retry_btn_bg_color = 2131099702;
    public static final int ai_chat_retry_btn_text_color = 2131099703;
    public static final int ai_chat_retry_text_color = 2131099704;
    public static final int ai_rag_desc_text_color = 2131099705;
    public static final int ai_rag_item_bg = 2131099706;
    public static final int ai_rag_source_bg_color = 2131099707;
    public static final int ai_rag_source_line_bg_color = 2131099708;
    public static final int ai_rag_source_text_color = 2131099709;
    public static final int ai_rag_sources_title_color = 2131099710;
    public static final int ai_search_clip_image_action_text_color = 2131099711;
    public static final int ai_search_gallery_item_duration_bg_end_color = 2131099712;
    public static final int ai_search_gallery_item_duration_bg_start_color = 2131099713;
    public static final int ai_search_input_end_bg_color = 2131099714;
    public static final int ai_search_result_text2_color = 2131099715;
    public static final int ai_tools_default_icon_color = 2131099716;
    public static final int ai_tools_name_color = 2131099717;
    public static final int all_apps_search_news_floating_btn_bg = 2131099718;
    public static final int all_apps_search_news_floating_btn_color = 2131099719;
    public static final int allapp_search_background = 2131099720;
    public static final int allapp_search_box_tint_color = 2131099721;
    public static final int allapps_setting_title = 2131099722;
    /**
     * These alpha-prefixed fields run without gaps from 2131099727 to 2131099762, which is 36
     * values for the 36 fields on these lines. The number in a name never shows up in its value;
     * alpha50black holds 2131099748. Only the id goes to the resource lookup, and the resolved
     * color comes from the resource, not from anything in the name.
     */
    public static final int alpha05black = 2131099727;
    public static final int alpha05white = 2131099728;
    public static final int alpha06black = 2131099729;
    public static final int alpha06white = 2131099730;
    public static final int alpha08white = 2131099731;
    public static final int alpha10black = 2131099732;
    public static final int alpha10white = 2131099733;
    public static final int alpha125black = 2131099734;
    public static final int alpha14white = 2131099735;
    public static final int alpha15black = 2131099736;
    public static final int alpha15white = 2131099737;
    public static final int alpha16white = 2131099738;
    public static final int alpha18white = 2131099739;
    public static final int alpha20black = 2131099740;
    public static final int alpha20white = 2131099741;
    public static final int alpha24white = 2131099742;
    public static final int alpha25white = 2131099743;
    public static final int alpha30black = 2131099744;
    public static final int alpha30white = 2131099745;
    public static final int alpha40black = 2131099746;
    public static final int alpha40white = 2131099747;
    public static final int alpha50black = 2131099748;
    public static final int alpha50white = 2131099749;
    public static final int alpha55white = 2131099750;
    public static final int alpha60black = 2131099751;
    public static final int alpha60white = 2131099752;
    public static final int alpha70black = 2131099753;
    public static final int alpha70white = 2131099754;
    public static final int alpha75black = 2131099755;
    public static final int alpha75white = 2131099756;
    public static final int alpha80black = 2131099757;
    public static final int alpha80white = 2131099758;
    public static final int alpha88white = 2131099759;
    public static final int alpha90black = 2131099760;
    public static final int alpha90white = 2131099761;
    public static final int alpha95white = 2131099762;
    /**
     * This block rises one by one from 2131099765 to 2131099773. Where a name has a _night twin,
     * the two are separate constants: the folder item title color holds 2131099767 and its _night
     * twin holds 2131099768.
     */
    public static final int app_library_folder_card_bg = 2131099765;
    public static final int app_library_folder_item_border_color = 2131099766;
    public static final int app_library_folder_item_title_color = 2131099767;
    /**
     * Neither constant carries a mode of its own. Which of the pair gets looked up depends
     * entirely on which field the calling code passes, so changing that choice changes the color
     * the view receives.
     */
    public static final int app_library_folder_item_title_color_night = 2131099768;
    public static final int app_library_folder_scroll_bar = 2131099769;
    public static final int app_library_folder_scroll_bar_night = 2131099770;
    public static final int app_library_folder_title_color = 2131099771;
    public static final int app_library_folder_title_color_night = 2131099772;
    public static final int app_name_text_color = 2131099773;
    /**
     * The selletec_ui fields break the alphabetical order of the names around them, yet their
     * values, 2131099793 through 2131099796, still fall between app_name_text_color at 2131099773
     * and battery_use_color at 2131099811. The rising-value rule therefore holds even where name
     * order does not, so code must not assume names and values sort the same way.
     */
    public static final int selletec_ui_bottom_layout_bg_color = 2131099793;
    public static final int selletec_ui_bottom_line_color = 2131099794;
    public static final int selletec_ui_directed_search_type_text_color = 2131099795;
    public static final int selletec_ui_image_search_translate_language_sel_text_color = 2131099796;
    public static final int battery_use_color = 2131099811;
    public static final int bg_monitor_update_card = 2131099815;
    public static final int bg_privacy_cancel_btn = 2131099816;
    public static final int bg_privacy_cancel_btn_dark = 2131099817;
    public static final int bg_require_contacts_permission_dialog = 2131099818;
    public static final int bg_search_bar_input_color = 2131099819;
    public static final int bg_zero_state_item_dark = 2131099824;
    public static final int bigo_card_bg_color = 2131099825;
    public static final int bigo_card_online_color = 2131099826;
    /**
     * Several names here resemble others elsewhere in the class but hold different ids: black is
     * 2131099827, while color_black is 2131100024, and white, color_white and branch_white are
     * three distinct values as well. Swapping one for another changes which resource gets
     * resolved, whatever colors those resources hold.
     */
    public static final int black = 2131099827;
    public static final int blue_common_dialog_positive = 2131099839;
    public static final int blue_dialog_btn_bg_color = 2131099840;
    public static final int blue_dialog_btn_bg_select_color = 2131099841;
    public static final int blue_dialog_btn_text_color = 2131099842;
    /**
     * The branch-prefixed block has a hole: branch_app_size_text_color holds 2131099872 and the
     * next field holds 2131099879, so six values in between belong to no field here.
     */
    public static final int branch_app_list_title_color = 2131099870;
    public static final int branch_app_rate_text_color = 2131099871;
    public static final int branch_app_size_text_color = 2131099872;
    public static final int branch_dialog_agree_btn_text_color = 2131099879;
    public static final int branch_dialog_cancel_btn_text_color = 2131099880;
    public static final int branch_hero_ad_btn_text_color = 2131099881;
    public static final int branch_hero_ad_desc_text_color = 2131099882;
    public static final int branch_hero_ad_title_color = 2131099883;
    public static final int branch_item_auto_suggest_indicator = 2131099884;
    public static final int branch_item_suggest_app_text_color = 2131099885;
    public static final int branch_privacy_bg_color = 2131099886;
    public static final int branch_privacy_button_content_color = 2131099887;
    public static final int branch_privacy_checkbox_fill_color = 2131099888;
    public static final int branch_privacy_checkbox_stroke_color = 2131099889;
    public static final int branch_privacy_close_btn_color = 2131099890;
    public static final int branch_privacy_content_color = 2131099891;
    public static final int branch_privacy_gif_circle_color = 2131099892;
    public static final int branch_privacy_gradient_end_color = 2131099893;
    public static final int branch_privacy_gradient_start_color = 2131099894;
    public static final int branch_privacy_nav_color = 2131099895;
    public static final int branch_privacy_small_dialog_agree_btn_bg_color = 2131099896;
    public static final int branch_privacy_small_dialog_color_bg = 2131099897;
    /**
     * This _night field holds 2131099898, one above its unsuffixed twin at 2131099897. The two are
     * separate lookups, so the calling code must pass whichever id it means.
     */
    public static final int branch_privacy_small_dialog_color_bg_night = 2131099898;
    public static final int branch_privacy_small_dialog_content_color = 2131099899;
    public static final int branch_privacy_small_dialog_mask_color = 2131099900;
    public static final int branch_privacy_small_dialog_nav_bg_color = 2131099901;
    public static final int branch_privacy_small_dialog_status_bg_color = 2131099902;
    public static final int branch_privacy_small_dialog_title_color = 2131099903;
    public static final int branch_privacy_subtitle_color = 2131099904;
    public static final int branch_privacy_title_color = 2131099905;
    public static final int branch_state_view_text_color = 2131099906;
    public static final int branch_suggest_key_text_color = 2131099907;
    public static final int branch_white = 2131099908;
    /**
     * These four constants run from 2131099922 to 2131099925. The _top_three variants are separate
     * ids from the plain ones, so a list that colors its leading rows differently has to pick the
     * id for each row itself.
     */
    public static final int btn_get_app_bg_color = 2131099922;
    public static final int btn_get_app_bg_color_top_three = 2131099923;
    public static final int btn_get_app_text_color = 2131099924;
    public static final int btn_get_app_top_three_text_color = 2131099925;
    public static final int clear_cache_bg = 2131099993;
    public static final int clear_cache_color = 2131099994;
    public static final int colorAccent = 2131099995;
    /**
     * A name that looks like a hex code does not match its value: color_0eaafd holds 2131100000.
     * Passing one of these fields straight to a method that expects a color int, rather than a
     * resource id, would treat 2131100000 itself as the color. Resolve the id through Resources or
     * ContextCompat first.
     */
    public static final int color_070707 = 2131099996;
    public static final int color_0D84FF = 2131099998;
    public static final int color_0e97fd = 2131099999;
    public static final int color_0eaafd = 2131100000;
    public static final int color_1DCD9D = 2131100002;
    /**
     * Here the numbers reach 2131100000, so ids on both sides of that round figure sit together in
     * one sorted run, for example 2131099999 just above and 2131100002 just below. Comparisons on
     * ids remain plain int comparisons and are unaffected by the length of a name.
     */
    public static final int color_1FFFFFFF = 2131100003;
    public static final int color_1aff9600 = 2131100004;
    public static final int color_2a2a2a = 2131100006;
    public static final int color_2f2f2f = 2131100007;
    public static final int color_3E818181 = 2131100008;
    public static final int color_3d000000 = 2131100009;
    public static final int color_456EFD = 2131100010;
    public static final int color_494b58 = 2131100011;
    public static final int color_597EFF = 2131100012;
    public static final int color_5a5a5a = 2131100013;
    public static final int color_66000000 = 2131100014;
    public static final int color_66ffffff = 2131100015;
    public static final int color_919191 = 2131100016;
    public static final int color_AFEDDC = 2131100017;
    public static final int color_BBC8FF = 2131100018;
    public static final int color_FEC7C0 = 2131100019;
    public static final int color_FF6850 = 2131100020;
    public static final int color_FFA83F = 2131100021;
    public static final int color_FFDFB9 = 2131100022;
    public static final int color_aaaaaa = 2131100023;
    public static final int color_black = 2131100024;
    public static final int color_cecece = 2131100025;
    public static final int color_cover_bg = 2131100026;
    public static final int color_cover_default_bg = 2131100027;
    /**
     * This is a single constant, 2131100028. Any variation by configuration is applied when the id
     * is resolved against a Context, so resolve it when drawing rather than keeping a resolved int
     * across a configuration change.
     */
    public static final int color_day_night_000000_40_to_000000_60 = 2131100028;
    public static final int color_e2e2e2 = 2131100032;
    public static final int color_ecf0ef = 2131100033;
    public static final int color_eeeff2 = 2131100034;
    public static final int color_f0f0f0 = 2131100035;
    public static final int color_f3f3f3 = 2131100036;
    public static final int color_f6f6f6 = 2131100037;
    public static final int color_ff9600 = 2131100038;
    public static final int color_install_complete_bg = 2131100042;
    public static final int color_install_default_bg = 2131100043;
    public static final int color_nlp_subtitle = 2131100044;
    public static final int color_nlp_title = 2131100045;
    public static final int color_white = 2131100050;
    /**
     * The common_ fields run from 2131100105 to 2131100115 without a gap, then jump to 2131100128.
     * The plain common_dialog_bg and common_dialog_bg_dark are distinct ids, 2131100111 and
     * 2131100112.
     */
    public static final int common_button_bg_color = 2131100105;
    public static final int common_card_bg_color = 2131100106;
    public static final int common_card_content_subtitle_color = 2131100107;
    public static final int common_card_content_text_color = 2131100108;
    public static final int common_card_content_title_color = 2131100109;
    public static final int common_card_title_color = 2131100110;
    public static final int common_dialog_bg = 2131100111;
    public static final int common_dialog_bg_dark = 2131100112;
    public static final int common_dialog_btn_bg = 2131100113;
    public static final int common_dialog_button_disabled = 2131100114;
    public static final int common_dialog_button_text = 2131100115;
    public static final int common_secondary_black_color_night = 2131100128;
    public static final int common_tips_color_night = 2131100129;
    public static final int common_title_color_night = 2131100130;
    /**
     * dark_mode_bg_color at 2131100198 comes 68 above common_title_color_night at 2131100130. Gaps
     * of this size are common in the file, so the count of fields says nothing about the span of
     * values.
     */
    public static final int dark_mode_bg_color = 2131100198;
    public static final int default_blue_btn_bg_color = 2131100201;
    public static final int default_text_color = 2131100204;
    public static final int dialog_list_text_color_normal_light = 2131100246;
    public static final int directed_search_type_name_text_normal_color = 2131100253;
    public static final int directed_search_type_name_text_selected_color = 2131100254;
    public static final int directed_search_type_normal_color = 2131100255;
    public static final int directed_search_type_selected_color = 2131100256;
    public static final int empty_view_primary_color = 2131100287;
    public static final int finder_main_view_bg_color = 2131100293;
    public static final int finder_privacy_status_bar_color = 2131100294;
    public static final int finder_privacy_status_color = 2131100295;
    public static final int folder_dialog_bg_color = 2131100307;
    public static final int game_category_dialog_bg = 2131100327;
    public static final int game_category_dialog_close_btn_color = 2131100328;
    public static final int game_category_dialog_drag_btn_color = 2131100329;
    public static final int game_category_dialog_show_icon_color = 2131100330;
    public static final int game_category_dialog_tab_item_bg_color = 2131100331;
    public static final int game_category_dialog_tab_item_selected_color = 2131100332;
    public static final int game_category_dialog_tab_item_unselected_color = 2131100333;
    public static final int game_category_dialog_title_color = 2131100334;
    public static final int game_category_tab_item_bg_color = 2131100335;
    public static final int game_category_tab_item_selected_color = 2131100336;
    public static final int game_category_tab_item_unselected_color = 2131100337;
    /**
     * The global search bar fields run consecutively from 2131100355 to 2131100360. Of those,
     * global_search_mask_bg and global_search_mask_white_bg_125 hold neighbouring values but stay
     * separate resources.
     */
    public static final int global_search_bar_bg_color = 2131100355;
    public static final int global_search_bar_input_hint_color = 2131100356;
    public static final int global_search_bar_input_stroke_color = 2131100357;
    public static final int global_search_bar_input_text_color = 2131100358;
    public static final int global_search_mask_bg = 2131100359;
    public static final int global_search_mask_white_bg_125 = 2131100360;
    public static final int goods_dcprice_text_color = 2131100361;
    public static final int goods_price_text_color = 2131100362;
    public static final int gray_icon_dark = 2131100366;
    public static final int gray_icon_light = 2131100367;
    public static final int grounding_search_disabled_color = 2131100371;
    public static final int grounding_search_selected_bg_color = 2131100372;
    public static final int grounding_search_selected_color = 2131100373;
    public static final int grounding_search_stroke_color = 2131100374;
    public static final int grounding_search_unselected_color = 2131100375;
    public static final int history_item_bg_color = 2131100403;
    public static final int history_item_text_color = 2131100404;
    public static final int home_card_title = 2131100405;
    public static final int home_menu_text_color = 2131100406;
    public static final int image_search_bottom_sheet_line = 2131100412;
    public static final int image_search_language_normal_text_color = 2131100413;
    public static final int image_search_language_selected_text_color = 2131100414;
    public static final int image_search_loading_dialog_bg = 2131100415;
    public static final int image_search_loading_dialog_test_color = 2131100416;
    public static final int image_search_question_search_bar_bg = 2131100417;
    public static final int image_search_result_bottom_action_color = 2131100418;
    public static final int image_search_result_bottom_sheet_color = 2131100419;
    public static final int image_search_result_search_more_bg_color = 2131100420;
    public static final int image_search_result_search_more_text_color = 2131100421;
    public static final int image_search_result_search_result_text_color = 2131100422;
    public static final int image_search_trans_card_bg = 2131100423;
    public static final int image_search_translate_bottom_bg = 2131100424;
    public static final int image_search_translate_language_dialog_bg_color = 2131100425;
    public static final int image_search_translate_language_text_color = 2131100426;
    public static final int image_search_translate_list_text_color = 2131100427;
    public static final int image_search_translate_list_trans_text_color = 2131100428;
    public static final int image_search_translate_page_bg = 2131100429;
    public static final int indicator_color_normal = 2131100430;
    public static final int indicator_color_normal_night = 2131100431;
    public static final int indicator_color_selected = 2131100432;
    /**
     * Seven location guide fields hold the seven consecutive values 2131100653 to 2131100659, one
     * per line.
     */
    public static final int location_guide_bg_color = 2131100653;
    public static final int location_guide_cancel_btn_bg_color = 2131100654;
    public static final int location_guide_cancel_btn_color = 2131100655;
    public static final int location_guide_desc_color = 2131100656;
    public static final int location_guide_gosetting_btn_bg_color = 2131100657;
    public static final int location_guide_gosetting_btn_color = 2131100658;
    public static final int location_guide_tip_color = 2131100659;
    /**
     * The values jump sharply here: manage_storage_progress_color holds 2131101074, then the ms_
     * fields start at 2131102585. The whole class therefore spans 3738 values, from 2131099648 to
     * 2131103386, while declaring only 402 fields. Code that builds a table indexed by the id
     * minus the lowest id would mostly hold empty slots.
     */
    public static final int manage_storage_progress_color = 2131101074;
    public static final int ms_color_top_line = 2131102585;
    public static final int ms_item_name_color = 2131102586;
    public static final int ms_secondary_item_background = 2131102587;
    public static final int native_ad_des_text_color = 2131102646;
    public static final int native_ad_title_text_color = 2131102647;
    public static final int news_ads_text_color = 2131102650;
    public static final int news_banner_bg_placeholder_gradient_end_color = 2131102651;
    public static final int news_banner_bg_placeholder_gradient_start_color = 2131102652;
    public static final int news_banner_live_bg_color = 2131102653;
    public static final int news_banner_live_color = 2131102654;
    public static final int news_banner_vs_color = 2131102655;
    public static final int news_card_game_card_bg_end_color = 2131102656;
    public static final int news_card_game_card_bg_start_color = 2131102657;
    public static final int news_card_game_card_btn = 2131102658;
    public static final int news_card_game_first_icon_border_color = 2131102659;
    /**
     * The three rank text constants for first, second and third rank are three separate ids,
     * 2131102660 to 2131102662, with a fourth for ordinary rank at 2131102663. Code that picks a
     * color by position must map each position to its own field, since no formula over these
     * values is defined here.
     */
    public static final int news_card_game_rank_text_front_first = 2131102660;
    public static final int news_card_game_rank_text_front_second = 2131102661;
    public static final int news_card_game_rank_text_front_third = 2131102662;
    public static final int news_card_game_rank_text_normal = 2131102663;
    public static final int news_card_game_second_icon_border_color = 2131102664;
    public static final int news_card_game_third_icon_border_color = 2131102665;
    public static final int news_card_sports_match_info_title_color = 2131102666;
    public static final int news_card_tab_indicator_text_color = 2131102667;
    public static final int news_card_tab_indicator_text_select_color = 2131102668;
    public static final int news_sports_card_gradient_end_color = 2131102710;
    public static final int news_sports_card_gradient_start_color = 2131102711;
    public static final int news_sports_card_matchinfo_card_border_color = 2131102712;
    public static final int news_sports_card_matchinfo_card_gradient_center_color = 2131102713;
    public static final int news_sports_card_matchinfo_card_gradient_end_color = 2131102714;
    public static final int news_sports_card_matchinfo_card_gradient_start_color = 2131102715;
    public static final int news_sports_card_medalinfo_text_color = 2131102716;
    public static final int news_sports_card_medals_card_country_text_color = 2131102717;
    public static final int news_sports_card_medals_card_gradient_end_color = 2131102718;
    public static final int news_sports_card_medals_card_gradient_start_color = 2131102719;
    public static final int news_sports_card_refresh_btn_color = 2131102720;
    public static final int news_sports_card_refresh_text_color = 2131102721;
    public static final int news_sports_card_viewmore_btn_color = 2131102722;
    public static final int news_sports_card_viewmore_text_color = 2131102723;
    public static final int news_title_text_color = 2131102724;
    public static final int normal_dialog_btn_bg_color = 2131102727;
    public static final int permission_dialog_content_text_color = 2131102966;
    public static final int pinkish_grey = 2131102989;
    public static final int preference_first_last_divider_line_light = 2131102994;
    public static final int privacy_activity_bg = 2131103003;
    public static final int privacy_activity_disagree_color = 2131103004;
    public static final int privacy_activity_guide_color = 2131103005;
    public static final int privacy_activity_guide_highlight_color = 2131103006;
    public static final int privacy_activity_tv_color = 2131103007;
    public static final int privacy_activity_tv_color_style_4 = 2131103008;
    public static final int privacy_dialog_positive_button_disabled = 2131103009;
    public static final int privacy_guide_agree_btn_color = 2131103010;
    public static final int privacy_guide_agree_btn_pressed_color = 2131103011;
    public static final int privacy_guide_agree_text_color = 2131103012;
    public static final int privacy_guide_disagree_btn_color = 2131103013;
    public static final int privacy_guide_disagree_btn_pressed_color = 2131103014;
    public static final int privacy_guide_disagree_text_color = 2131103015;
    public static final int quick_link_guide_btn_desc_color = 2131103060;
    public static final int quick_link_guide_btn_desc_selected_color = 2131103061;
    public static final int quick_link_guide_layout_bg_color = 2131103062;
    public static final int quick_link_guide_participation_desc_color = 2131103063;
    public static final int quick_link_guide_title_color = 2131103064;
    public static final int red_dot = 2131103096;
    public static final int refresh_bg_color = 2131103102;
    public static final int refresh_bg_night_color = 2131103103;
    /**
     * The search bar fields often come in plain, _dark and _light forms with adjacent values; for
     * input text these are 2131103130, 2131103131 and 2131103132. Passing the wrong member of a
     * set shows a different resource, and no error is raised at compile time because every one is
     * just an int.
     */
    public static final int search_bar_bg_color_dark = 2131103113;
    public static final int search_bar_bg_color_light = 2131103114;
    public static final int search_bar_carousel_hint = 2131103115;
    public static final int search_bar_clear_button = 2131103116;
    public static final int search_bar_fd_color_dark = 2131103117;
    public static final int search_bar_fd_color_light = 2131103118;
    /**
     * A hole of one sits here: search_bar_fd_color_light holds 2131103118 and the next field holds
     * 2131103120, so 2131103119 belongs to no field in this class.
     */
    public static final int search_bar_input_bg_color = 2131103120;
    public static final int search_bar_input_bg_color_dark = 2131103121;
    public static final int search_bar_input_hint_color = 2131103122;
    public static final int search_bar_input_hint_color_dark = 2131103123;
    public static final int search_bar_input_hint_color_light = 2131103124;
    public static final int search_bar_input_icon_tint_drawer_dark = 2131103125;
    public static final int search_bar_input_icon_tint_drawer_light = 2131103126;
    public static final int search_bar_input_stroke_color = 2131103127;
    public static final int search_bar_input_stroke_color_dark = 2131103128;
    public static final int search_bar_input_stroke_color_light = 2131103129;
    public static final int search_bar_input_text_color = 2131103130;
    public static final int search_bar_input_text_color_dark = 2131103131;
    public static final int search_bar_input_text_color_light = 2131103132;
    public static final int search_bar_settings_text_color = 2131103133;
    public static final int search_bar_stroke_color_light = 2131103134;
    public static final int search_bar_transfer_text_color_dark = 2131103136;
    public static final int search_bar_transfer_text_color_light = 2131103137;
    public static final int search_bar_transfer_text_color_net = 2131103138;
    public static final int search_guide_desc_text_color = 2131103145;
    public static final int search_mask_white_bg = 2131103146;
    public static final int search_mask_white_bg_90 = 2131103147;
    public static final int search_result_highlight_text_color = 2131103148;
    public static final int search_switch_guide_tips_btn_tv_color = 2131103149;
    public static final int search_text_hint = 2131103150;
    public static final int searchable_price_color = 2131103151;
    public static final int settings_preference_dot_red_color = 2131103182;
    public static final int shopping_goods_item_bg_color = 2131103186;
    public static final int silver = 2131103213;
    public static final int sports_live_card_bg_color = 2131103223;
    public static final int sports_live_divider_color = 2131103224;
    public static final int sports_live_subtitle_color = 2131103225;
    public static final int sports_live_team_title_color = 2131103226;
    public static final int sports_live_timer_color = 2131103227;
    public static final int sports_title_color = 2131103230;
    public static final int suggest_desc_text_color = 2131103267;
    public static final int suggest_item_divider_color = 2131103268;
    public static final int suggest_origin_price_color = 2131103269;
    public static final int suggest_price_color = 2131103270;
    public static final int suggest_reviews_count_color = 2131103271;
    public static final int swipe_refresh_bg_color = 2131103278;
    public static final int swipe_refresh_bg_night_color = 2131103279;
    public static final int swipe_refresh_color = 2131103280;
    public static final int swipe_refresh_night_color = 2131103281;
    /**
     * These two text color ids, 2131103293 and 2131103294, are neighbours. A suffix such as
     * 60alpha in a name has no arithmetic relation to its value.
     */
    public static final int text_color_white_60alpha = 2131103293;
    public static final int text_color_white_90alpha = 2131103294;
    public static final int theme_color = 2131103297;
    public static final int tiktok_word_subtitle_color = 2131103298;
    public static final int toggles_icon_bg_color = 2131103300;
    public static final int toggles_icon_boarder_color = 2131103301;
    public static final int toggles_icon_color = 2131103302;
    /**
     * This id is 2131103311, not zero. No field in the class holds 0, so 0 can act as a "no color
     * chosen" marker without colliding with any of these values, while a test for value == 0 never
     * matches this constant.
     */
    public static final int transparent = 2131103311;
    public static final int trending_indicator_color = 2131103313;
    public static final int trending_indicator_textview_color_normal = 2131103314;
    public static final int trending_indicator_textview_color_selected = 2131103315;
    public static final int weak_title_10_color = 2131103361;
    public static final int weak_title_30_color = 2131103362;
    public static final int weak_title_40_color = 2131103363;
    public static final int weak_title_60_color = 2131103364;
    /**
     * white holds 2131103368, distinct from color_white at 2131100050 and branch_white at
     * 2131099908, so each name resolves its own resource.
     */
    public static final int white = 2131103368;
    public static final int window_background_lite = 2131103378;
    public static final int worldcup_card_extra_score_color = 2131103381;
    public static final int worldcup_card_score_color = 2131103382;
    public static final int worldcup_card_stage_title_color = 2131103383;
    public static final int worldcup_card_status_default_color = 2131103384;
    public static final int worldcup_card_status_in_progress_color = 2131103385;
    /**
     * This last field holds the highest value, 2131103386, which closes the strictly rising run
     * that begins with 2131099648. A new field with a value below its predecessor would end that
     * ordering, and a value already in use would create a duplicate-case conflict for any switch
     * that lists both names.
     */
    public static final int worldcup_card_team_name_color = 2131103386;

    /**
     * The body is empty, and nothing in the class calls this constructor. It exists only so that
     * no outside code can create an instance.
     */
    private R$color() {
    }
}
