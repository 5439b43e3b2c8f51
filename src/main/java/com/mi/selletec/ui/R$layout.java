/*
 * Maps each layout name to a fixed int id through static final constants, so callers refer to a
 * layout by name and never by its number. The values form one unbroken run that rises by one per
 * field in declaration order, and the fields are declared in name order. As a result, no two
 * layouts here share an id. Each field is a compile-time constant, so Java copies its value into
 * every class that reads it, and a changed number reaches those classes only when they are
 * rebuilt. The class keeps no state and cannot be instantiated.
 */
package com.mi.selletec.ui;

public final class R$layout {
  /**
   * This is the first id of the run, and each later field is exactly one higher. For example,
   * selletec_ui_activity_finder_search below is 2131623983, so a field's offset from 2131623982
   * equals its position in the list.
   */
  public static final int selletec_ui_activity_debug = 2131623982;

  public static final int selletec_ui_activity_finder_search = 2131623983;

  public static final int selletec_ui_activity_search = 2131623984;

  /**
   * The ai_ names take five adjacent ids here, from 2131623985 through 2131623989, and
   * ai_search_gallery_list_item follows at 2131623991.
   */
  public static final int selletec_ui_ai_answer_guide_dialog = 2131623985;

  public static final int selletec_ui_ai_answers_widget_2x1 = 2131623986;

  public static final int selletec_ui_ai_answers_widget_2x2 = 2131623987;

  public static final int selletec_ui_ai_answers_widget_4x2 = 2131623988;

  public static final int selletec_ui_ai_rag_layout_item = 2131623989;

  public static final int selletec_ui_ai_rag_source_item = 2131623990;

  public static final int selletec_ui_ai_search_gallery_list_item = 2131623991;

  /**
   * Because the fields are sorted by name, every all_apps_search name sits in one contiguous
   * range, from 2131623992 here through 2131624018 at the tiktok skeleton item.
   */
  public static final int selletec_ui_all_apps_search_ai_tools_item = 2131623992;

  public static final int selletec_ui_all_apps_search_ai_tools_skeleton_item = 2131623993;

  public static final int selletec_ui_all_apps_search_bigo_item = 2131623994;

  public static final int selletec_ui_all_apps_search_bigo_skeleton_item = 2131623995;

  public static final int selletec_ui_all_apps_search_history = 2131623996;

  public static final int selletec_ui_all_apps_search_history_item = 2131623997;

  public static final int selletec_ui_all_apps_search_hot_ad = 2131623998;

  public static final int selletec_ui_all_apps_search_hot_ad_item = 2131623999;

  public static final int selletec_ui_all_apps_search_hot_ad_skeleton_item = 2131624000;

  public static final int selletec_ui_all_apps_search_hot_news_banner = 2131624001;

  public static final int selletec_ui_all_apps_search_hot_news_hot_search_item = 2131624002;

  public static final int selletec_ui_all_apps_search_hot_news_item = 2131624003;

  public static final int selletec_ui_all_apps_search_hot_news_medals_item = 2131624004;

  public static final int selletec_ui_all_apps_search_hot_news_noimg_item = 2131624005;

  public static final int selletec_ui_all_apps_search_hot_news_skeleton_item = 2131624006;

  public static final int selletec_ui_all_apps_search_monitor_center = 2131624007;

  public static final int selletec_ui_all_apps_search_native_ad = 2131624008;

  public static final int selletec_ui_all_apps_search_native_ad_banner = 2131624009;

  public static final int selletec_ui_all_apps_search_news = 2131624010;

  public static final int selletec_ui_all_apps_search_news_ad_item = 2131624011;

  public static final int selletec_ui_all_apps_search_nlp_guide = 2131624012;

  public static final int selletec_ui_all_apps_search_no_more_content = 2131624013;

  public static final int selletec_ui_all_apps_search_recommend = 2131624014;

  public static final int selletec_ui_all_apps_search_recommend_item = 2131624015;

  public static final int selletec_ui_all_apps_search_result_mask = 2131624016;

  public static final int selletec_ui_all_apps_search_shoppings_goods_item = 2131624017;

  public static final int selletec_ui_all_apps_search_tiktok_skeleton_item = 2131624018;

  public static final int selletec_ui_apply_permission = 2131624019;

  public static final int selletec_ui_banner_view_layout = 2131624020;

  public static final int selletec_ui_best_match_app_shortcuts = 2131624021;

  /**
   * The branch names likewise form one contiguous block, from 2131624022 here to 2131624041 at
   * branch_toggles_item.
   */
  public static final int selletec_ui_branch_ai_search_gallery_item = 2131624022;

  public static final int selletec_ui_branch_ai_search_item = 2131624023;

  public static final int selletec_ui_branch_extends_item = 2131624024;

  public static final int selletec_ui_branch_privacy_dialog_view = 2131624025;

  public static final int selletec_ui_branch_pull_to_keyboard_header = 2131624026;

  public static final int selletec_ui_branch_search_best_match = 2131624027;

  public static final int selletec_ui_branch_search_extend_item = 2131624028;

  public static final int selletec_ui_branch_search_fullcard_item = 2131624029;

  public static final int selletec_ui_branch_search_in_app_card = 2131624030;

  public static final int selletec_ui_branch_search_in_app_item = 2131624031;

  public static final int selletec_ui_branch_search_result_page = 2131624032;

  public static final int selletec_ui_branch_search_sug_item = 2131624033;

  public static final int selletec_ui_branch_searchable_booking = 2131624034;

  public static final int selletec_ui_branch_searchable_booking_item = 2131624035;

  public static final int selletec_ui_branch_searchable_image_item = 2131624036;

  public static final int selletec_ui_branch_searchable_image_vertical_item = 2131624037;

  public static final int selletec_ui_branch_searchable_item = 2131624038;

  public static final int selletec_ui_branch_sms_item = 2131624039;

  public static final int selletec_ui_branch_source_guide_view = 2131624040;

  public static final int selletec_ui_branch_toggles_item = 2131624041;

  public static final int selletec_ui_close_search_dialog = 2131624042;

  /**
   * The three container_holder_finder ids are 2131624043 to 2131624045. Further down, the seven
   * item_holder_finder ids are 2131624056 to 2131624062.
   */
  public static final int selletec_ui_container_holder_finder_autosuggestion = 2131624043;

  public static final int selletec_ui_container_holder_finder_query = 2131624044;

  public static final int selletec_ui_container_holder_finder_zero = 2131624045;

  /**
   * This name and the next differ only in the letters "per" and "pre", and they map to different
   * ids, 2131624046 and 2131624047. Code that reads one constant never gets the other's value.
   */
  public static final int selletec_ui_dialog_require_permission = 2131624046;

  public static final int selletec_ui_dialog_require_premission = 2131624047;

  public static final int selletec_ui_directed_branch_search_result_page = 2131624048;

  public static final int selletec_ui_directed_search_empty_view = 2131624049;

  public static final int selletec_ui_game_categories_dialog = 2131624050;

  public static final int selletec_ui_game_categories_layout = 2131624051;

  public static final int selletec_ui_game_category_dialog_item = 2131624052;

  public static final int selletec_ui_game_category_tab_item = 2131624053;

  public static final int selletec_ui_home_hint_dialog_view = 2131624054;

  public static final int selletec_ui_home_menu_popup_window = 2131624055;

  public static final int selletec_ui_item_holder_finder_apps = 2131624056;

  public static final int selletec_ui_item_holder_finder_appstore = 2131624057;

  public static final int selletec_ui_item_holder_finder_autosuggestion = 2131624058;

  public static final int selletec_ui_item_holder_finder_hero_ad = 2131624059;

  public static final int selletec_ui_item_holder_finder_related_apps = 2131624060;

  public static final int selletec_ui_item_holder_finder_search_in = 2131624061;

  public static final int selletec_ui_item_holder_finder_shortcut = 2131624062;

  public static final int selletec_ui_item_search_shortcuts = 2131624063;

  public static final int selletec_ui_item_search_widget = 2131624064;

  /**
   * The zerostate news and games entries occupy three adjacent ids, 2131624065 to 2131624067.
   * Their name suffixes set their order: none, then skeleton, then top_three.
   */
  public static final int selletec_ui_item_search_zerostate_news_games = 2131624065;

  public static final int selletec_ui_item_search_zerostate_news_games_skeleton = 2131624066;

  public static final int selletec_ui_item_search_zerostate_news_games_top_three = 2131624067;

  public static final int selletec_ui_item_tiktok_video = 2131624068;

  public static final int selletec_ui_item_tiktok_word_experiment = 2131624069;

  public static final int selletec_ui_item_worldcup_footer = 2131624070;

  public static final int selletec_ui_item_worldcup_schedule = 2131624071;

  public static final int selletec_ui_jump_to_browser = 2131624072;

  public static final int selletec_ui_layout_dialog_permission_guide = 2131624073;

  public static final int selletec_ui_layout_edittext_apps_search_container_go = 2131624074;

  public static final int selletec_ui_layout_loading_golauncher = 2131624075;

  public static final int selletec_ui_layout_loading_search = 2131624076;

  public static final int selletec_ui_layout_search_bar = 2131624077;

  public static final int selletec_ui_layout_search_bar_hint_carousel = 2131624078;

  public static final int selletec_ui_layout_tab = 2131624079;

  public static final int selletec_ui_miui_all_apps_empty_search = 2131624080;

  public static final int selletec_ui_news_loading_item = 2131624081;

  public static final int selletec_ui_online_rec_apps_item = 2131624082;

  public static final int selletec_ui_privacy_guide_activity = 2131624083;

  public static final int selletec_ui_privacy_guide_dialog = 2131624084;

  public static final int selletec_ui_search_introduce_dialog = 2131624085;

  public static final int selletec_ui_search_view = 2131624086;

  public static final int selletec_ui_settings_preference_red_dot_widget = 2131624087;

  public static final int selletec_ui_shortcut_item_view = 2131624088;

  /**
   * The sports names run from 2131624089 here to 2131624094 at sports_section_header. Within that
   * range, the live card, row, section and skeleton come first because they sort that way.
   */
  public static final int selletec_ui_sports_live_match_card = 2131624089;

  public static final int selletec_ui_sports_live_match_row = 2131624090;

  public static final int selletec_ui_sports_live_section = 2131624091;

  public static final int selletec_ui_sports_live_skeleton = 2131624092;

  public static final int selletec_ui_sports_news_skeleton_item = 2131624093;

  public static final int selletec_ui_sports_section_header = 2131624094;

  public static final int selletec_ui_squid_big_img_item = 2131624095;

  public static final int selletec_ui_tiktok_video_skeleton = 2131624096;

  public static final int selletec_ui_webview_activity = 2131624097;

  public static final int selletec_ui_worldcup_skeleton_item = 2131624098;

  /**
   * Here zero_search sorts before zerosearch because the underscore comes before the letter s.
   * That puts this field at 2131624099, just ahead of the zerosearch block.
   */
  public static final int selletec_ui_zero_search_news_list_layout = 2131624099;

  public static final int selletec_ui_zerosearch_banner_match_item_layout = 2131624100;

  public static final int selletec_ui_zerosearch_banner_match_preview_item_layout = 2131624101;

  public static final int selletec_ui_zerosearch_hot_news_match_info_layout = 2131624102;

  public static final int selletec_ui_zerosearch_hot_news_medal_item_layout = 2131624103;

  public static final int selletec_ui_zerosearch_hot_news_sports_match_item_layout = 2131624104;

  public static final int selletec_ui_zerosearch_item_custom_banner = 2131624105;

  public static final int selletec_ui_zerosearch_match_banner_list_layout = 2131624106;

  public static final int selletec_ui_zerosearch_news_card_sports_viewmore_layout = 2131624107;

  public static final int selletec_ui_zerosearch_news_load_empty = 2131624108;

  /**
   * This is the last id in the run. The run therefore spans 2131623982 through 2131624109, which
   * is 128 values, one per field.
   */
  public static final int selletec_ui_zerosearch_news_load_failure = 2131624109;

  /**
   * The constructor is private, so no code outside the class can create an instance, and callers
   * read fields statically. For example, R$layout.selletec_ui_search_view yields 2131624086. Since
   * every field is a constant int, each one can also serve as a switch case label.
   */
  private R$layout() {}
}
