/*
 * Holds one public static final int per named string entry, giving callers a fixed number to pass
 * wherever an int string identifier is expected. The class has no behaviour: no method reads or
 * changes these values, nothing else is shared at run time, and no call order applies. The values
 * rise strictly in declaration order, so no two are equal. They are not evenly spaced, so adding
 * an offset to one constant does not reliably give another, and each identifier should be reached
 * by naming its constant.
 */
package com.mi.selletec.ui;

/**
 * Declared final, with only a private constructor, so it can neither be subclassed nor
 * instantiated. Every member is read statically; for example, R$string.btn_cancel yields
 * 2132017525.
 */
public final class R$string {
    /**
     * This is the smallest value in the class. The next constant, ai_answer_ask_ai_btn, is 111
     * higher at 2132017270, so position in the list and numeric spacing do not track each other.
     */
    public static final int aab = 2132017159;
    /**
     * Each field here is static, final, of primitive type and initialised with a literal, which
     * makes it a constant variable under Java rules. Code that reads it has the number copied in
     * when that code is compiled. A changed value here therefore reaches a caller only after that
     * caller is recompiled as well.
     */
    public static final int ai_answer_ask_ai_btn = 2132017270;
    /**
     * All values are distinct compile-time constants, so any of them can serve together as case
     * labels in one switch without a duplicate-label error.
     */
    public static final int ai_answer_guide_dialog_content_keyboard = 2132017271;
    public static final int ai_answer_guide_dialog_content_top = 2132017272;
    public static final int ai_answer_guide_dialog_knew = 2132017273;
    public static final int ai_answer_guide_dialog_title = 2132017274;
    public static final int ai_answer_guide_dialog_try_it_now = 2132017275;
    public static final int ai_answer_icon_text = 2132017276;
    /**
     * The eleven input-guidance entries from here through ai_answer_input_guidance_video_highlight
     * run without a break from 2132017277 to 2132017287. The summary entry, at 2132017285, sits
     * between the picture and video entries.
     */
    public static final int ai_answer_input_guidance_audio_detail = 2132017277;
    public static final int ai_answer_input_guidance_audio_toText = 2132017278;
    public static final int ai_answer_input_guidance_file_detail = 2132017279;
    public static final int ai_answer_input_guidance_file_outline = 2132017280;
    public static final int ai_answer_input_guidance_pic_caption = 2132017281;
    public static final int ai_answer_input_guidance_pic_detail = 2132017282;
    public static final int ai_answer_input_guidance_pic_extract = 2132017283;
    public static final int ai_answer_input_guidance_pic_translate = 2132017284;
    public static final int ai_answer_input_guidance_summary = 2132017285;
    public static final int ai_answer_input_guidance_video_detail = 2132017286;
    public static final int ai_answer_input_guidance_video_highlight = 2132017287;
    /**
     * The parent entry is 2132017288, and each of the three modes then takes three consecutive
     * values: base, introduce and lite. For example, deep is 2132017292, deep_introduce is
     * 2132017293 and deep_lite is 2132017294. The concise trio comes before deep and the standard
     * trio after it.
     */
    public static final int ai_answer_search_mode = 2132017288;
    public static final int ai_answer_search_mode_concise = 2132017289;
    public static final int ai_answer_search_mode_concise_introduce = 2132017290;
    public static final int ai_answer_search_mode_concise_lite = 2132017291;
    public static final int ai_answer_search_mode_deep = 2132017292;
    public static final int ai_answer_search_mode_deep_introduce = 2132017293;
    public static final int ai_answer_search_mode_deep_lite = 2132017294;
    public static final int ai_answer_search_mode_standard = 2132017295;
    public static final int ai_answer_search_mode_standard_introduce = 2132017296;
    public static final int ai_answer_search_mode_standard_lite = 2132017297;
    public static final int ai_answer_web_search = 2132017298;
    public static final int ai_answer_web_search_hint = 2132017299;
    /**
     * The numbering jumps by two here, from ai_answer_web_search_hint at 2132017299 to 2132017301.
     * This is one of the spots where stepping from one value to the next would skip over a number.
     */
    public static final int ai_answers_delete_history_dialog = 2132017301;
    public static final int ai_answers_delete_history_dialog_cancel = 2132017302;
    public static final int ai_answers_delete_history_dialog_confirm = 2132017303;
    public static final int ai_answers_edit_text_continue_hint = 2132017304;
    public static final int ai_answers_edit_text_hint = 2132017305;
    /**
     * There is a jump of three from ai_answers_edit_text_hint at 2132017305. The six history
     * entries that follow, from history through history_yesterday, are consecutive from 2132017308
     * to 2132017313.
     */
    public static final int ai_answers_history = 2132017308;
    public static final int ai_answers_history_delete = 2132017309;
    public static final int ai_answers_history_empty = 2132017310;
    public static final int ai_answers_history_select = 2132017311;
    public static final int ai_answers_history_today = 2132017312;
    public static final int ai_answers_history_yesterday = 2132017313;
    public static final int ai_answers_home_page_des = 2132017314;
    public static final int ai_answers_home_page_interest_questions = 2132017315;
    /**
     * The load_error and network_error entries are two separate constants, 2132017316 and
     * 2132017317. Showing one in place of the other changes which text appears, not just its
     * style.
     */
    public static final int ai_answers_home_page_interest_questions_load_error = 2132017316;
    public static final int ai_answers_home_page_interest_questions_network_error = 2132017317;
    public static final int ai_answers_home_page_interest_questions_refresh = 2132017318;
    public static final int ai_answers_home_page_interest_questions_retry = 2132017319;
    public static final int ai_answers_home_page_title = 2132017320;
    public static final int ai_answers_menu_camera = 2132017321;
    public static final int ai_answers_menu_file = 2132017322;
    public static final int ai_answers_menu_gallery = 2132017323;
    public static final int ai_answers_result_page_answers_module = 2132017324;
    public static final int ai_answers_result_page_reference = 2132017325;
    public static final int ai_answers_result_page_reference_finding = 2132017326;
    public static final int ai_answers_result_page_reference_more = 2132017327;
    public static final int ai_answers_result_page_related_module = 2132017328;
    /**
     * The numbering jumps from 2132017328 to 2132017332 before this toast entry. The
     * voice-permission trio that follows, at 2132017333 to 2132017335, is consecutive.
     */
    public static final int ai_answers_toast_file_formats_not_support = 2132017332;
    public static final int ai_answers_voice_permission = 2132017333;
    public static final int ai_answers_voice_permission_cancel_btn = 2132017334;
    public static final int ai_answers_voice_permission_set_btn = 2132017335;
    /**
     * The five widget4x2 entries run from 2132017336 to 2132017340. ai_answers_widget_2x1_title
     * follows directly at 2132017341, so a numeric range for the 4x2 group must stop at
     * 2132017340.
     */
    public static final int ai_answers_widget4x2_files = 2132017336;
    public static final int ai_answers_widget4x2_introduction = 2132017337;
    public static final int ai_answers_widget4x2_text = 2132017338;
    public static final int ai_answers_widget4x2_title = 2132017339;
    public static final int ai_answers_widget4x2_voice_btn = 2132017340;
    public static final int ai_answers_widget_2x1_title = 2132017341;
    public static final int ai_function_tips = 2132017342;
    /**
     * The seven ai_imagesearch entries are consecutive from 2132017343 to 2132017349. Inside them,
     * the camera-permission message and its cancel and set buttons take 2132017345 to 2132017347.
     */
    public static final int ai_imagesearch_identification_error_toast = 2132017343;
    public static final int ai_imagesearch_net_error_toast = 2132017344;
    public static final int ai_imagesearch_request_camera_permission = 2132017345;
    public static final int ai_imagesearch_request_camera_permission_cancel_btn = 2132017346;
    public static final int ai_imagesearch_request_camera_permission_set_btn = 2132017347;
    public static final int ai_imagesearch_server_error_toast = 2132017348;
    public static final int ai_imagesearch_translate_error_toast = 2132017349;
    /**
     * The eight ai_local_rag entries run without a break from 2132017350 to 2132017357. The four
     * dialog entries (agree, content, refuse, title) are adjacent at 2132017351 to 2132017354.
     */
    public static final int ai_local_rag = 2132017350;
    public static final int ai_local_rag_dialog_agree = 2132017351;
    public static final int ai_local_rag_dialog_content = 2132017352;
    public static final int ai_local_rag_dialog_refuse = 2132017353;
    public static final int ai_local_rag_dialog_title = 2132017354;
    public static final int ai_local_rag_fail = 2132017355;
    public static final int ai_local_rag_result = 2132017356;
    public static final int ai_local_rag_search_in_device = 2132017357;
    /**
     * Java identifiers are case-sensitive, so ai_search_Permission_dialog_content and
     * ai_search_permission_dialog_title below are matched only by their exact spelling. Writing
     * the lowercase form of this one does not compile.
     */
    public static final int ai_search_Permission_dialog_content = 2132017358;
    public static final int ai_search_access_gallery = 2132017359;
    public static final int ai_search_agree = 2132017360;
    public static final int ai_search_ai_answer = 2132017361;
    public static final int ai_search_ai_result_copy = 2132017362;
    public static final int ai_search_ai_result_translate = 2132017363;
    public static final int ai_search_copy_translate = 2132017364;
    public static final int ai_search_find_photo_and_video = 2132017365;
    public static final int ai_search_function_tip = 2132017366;
    public static final int ai_search_identify_items = 2132017367;
    public static final int ai_search_identify_items_failed_title = 2132017368;
    public static final int ai_search_identifying = 2132017369;
    public static final int ai_search_input_question = 2132017370;
    public static final int ai_search_menu_camera = 2132017371;
    public static final int ai_search_menu_gallery = 2132017372;
    public static final int ai_search_open_all_file_permission = 2132017373;
    public static final int ai_search_permission_dialog_title = 2132017374;
    public static final int ai_search_picture_edit = 2132017375;
    public static final int ai_search_refuse = 2132017376;
    public static final int ai_search_related_links = 2132017377;
    public static final int ai_search_result_identify_failed_desc = 2132017378;
    public static final int ai_search_result_tip = 2132017379;
    public static final int ai_search_start_serach = 2132017380;
    /**
     * The translate-language constants run without a break from 2132017381 to 2132017417, which is
     * 37 values. Thirty-five of them are auto plus language codes; the other two are dialog
     * buttons. A loop over this numeric range would therefore also visit the cancel and make_sure
     * entries.
     */
    public static final int ai_search_translate_language_ar = 2132017381;
    public static final int ai_search_translate_language_auto = 2132017382;
    public static final int ai_search_translate_language_bg = 2132017383;
    public static final int ai_search_translate_language_cs = 2132017384;
    public static final int ai_search_translate_language_da = 2132017385;
    public static final int ai_search_translate_language_de = 2132017386;
    /**
     * These two dialog buttons, at 2132017387 and 2132017388, sit between the de and el language
     * entries. They take the next two values, so el is 2132017389 rather than 2132017387.
     */
    public static final int ai_search_translate_language_dialog_cancel = 2132017387;
    public static final int ai_search_translate_language_dialog_make_sure = 2132017388;
    public static final int ai_search_translate_language_el = 2132017389;
    public static final int ai_search_translate_language_en = 2132017390;
    public static final int ai_search_translate_language_es = 2132017391;
    public static final int ai_search_translate_language_et = 2132017392;
    public static final int ai_search_translate_language_fi = 2132017393;
    public static final int ai_search_translate_language_fr = 2132017394;
    public static final int ai_search_translate_language_hi = 2132017395;
    public static final int ai_search_translate_language_hu = 2132017396;
    public static final int ai_search_translate_language_id = 2132017397;
    public static final int ai_search_translate_language_it = 2132017398;
    public static final int ai_search_translate_language_ja = 2132017399;
    public static final int ai_search_translate_language_ko = 2132017400;
    public static final int ai_search_translate_language_lt = 2132017401;
    public static final int ai_search_translate_language_lv = 2132017402;
    public static final int ai_search_translate_language_ms = 2132017403;
    public static final int ai_search_translate_language_nb = 2132017404;
    public static final int ai_search_translate_language_nl = 2132017405;
    public static final int ai_search_translate_language_pl = 2132017406;
    public static final int ai_search_translate_language_pt = 2132017407;
    public static final int ai_search_translate_language_ro = 2132017408;
    public static final int ai_search_translate_language_ru = 2132017409;
    public static final int ai_search_translate_language_sk = 2132017410;
    public static final int ai_search_translate_language_sl = 2132017411;
    public static final int ai_search_translate_language_sv = 2132017412;
    public static final int ai_search_translate_language_th = 2132017413;
    public static final int ai_search_translate_language_tr = 2132017414;
    public static final int ai_search_translate_language_uk = 2132017415;
    public static final int ai_search_translate_language_vi = 2132017416;
    public static final int ai_search_translate_language_zh = 2132017417;
    /**
     * The word-recognition entry and its failed description and failed title are consecutive at
     * 2132017418 to 2132017420. The numbering then jumps to app_finder_name at 2132017423.
     */
    public static final int ai_search_word_recognition = 2132017418;
    public static final int ai_search_word_recognition_failed_desc = 2132017419;
    public static final int ai_search_word_recognition_failed_title = 2132017420;
    public static final int app_finder_name = 2132017423;
    /**
     * The sixteen app-library categories run without a break from 2132017424 (entertainment) to
     * 2132017439 (work_and_efficiency). They follow app_finder_name at 2132017423 directly, so a
     * range that starts one value early picks up a non-category entry.
     */
    public static final int app_library_category_entertainment = 2132017424;
    public static final int app_library_category_financial_management = 2132017425;
    public static final int app_library_category_games = 2132017426;
    public static final int app_library_category_health_and_exercise = 2132017427;
    public static final int app_library_category_individualization = 2132017428;
    public static final int app_library_category_information = 2132017429;
    public static final int app_library_category_lifestyle = 2132017430;
    public static final int app_library_category_originality = 2132017431;
    public static final int app_library_category_others = 2132017432;
    public static final int app_library_category_productivity = 2132017433;
    public static final int app_library_category_reading_and_information = 2132017434;
    public static final int app_library_category_shopping_and_food = 2132017435;
    public static final int app_library_category_social = 2132017436;
    public static final int app_library_category_travel = 2132017437;
    public static final int app_library_category_utility = 2132017438;
    public static final int app_library_category_work_and_efficiency = 2132017439;
    /**
     * These fourteen entries sit between the app_library and application_upgrade names, out of
     * alphabetical order. Their values still continue the ascending run from 2132017443 to
     * 2132017456. In this class, value order matches declaration order, not name order.
     */
    public static final int selletec_accessibility_btn_close = 2132017443;
    public static final int selletec_accessibility_clear_search_bar_text = 2132017444;
    public static final int selletec_content_branch_privacy_tip = 2132017445;
    public static final int selletec_drawer_empty_result = 2132017446;
    public static final int selletec_drawer_no_network = 2132017447;
    public static final int selletec_drawer_privacy_dialog_btn_agree = 2132017448;
    public static final int selletec_drawer_privacy_dialog_subtitle = 2132017449;
    public static final int selletec_drawer_privacy_dialog_tip = 2132017450;
    public static final int selletec_drawer_privacy_dialog_title = 2132017451;
    public static final int selletec_drawer_result_loading = 2132017452;
    public static final int selletec_enjoy_drawer = 2132017453;
    public static final int selletec_reject_drawer = 2132017454;
    public static final int selletec_search_bar_hint_content = 2132017455;
    public static final int selletec_title_drawer_tip = 2132017456;
    /**
     * application_upgrade, at 2132017457, continues the previous run without a break. The next
     * constant jumps 26, to 2132017483.
     */
    public static final int application_upgrade = 2132017457;
    public static final int bba = 2132017483;
    public static final int bigo_online_number = 2132017484;
    public static final int bigo_online_number_long = 2132017485;
    public static final int bluetooth = 2132017486;
    public static final int booking_price_tips = 2132017490;
    /**
     * The branch entries are not evenly spaced. apps and contacts are at 2132017498 and
     * 2132017499, the two permission entries at 2132017503 and 2132017504, and the four search
     * entries plus setting and show_more at 2132017507 to 2132017512.
     */
    public static final int branch_apps = 2132017498;
    public static final int branch_contacts = 2132017499;
    public static final int branch_give_relevant_permissions = 2132017503;
    public static final int branch_grant_permission = 2132017504;
    public static final int branch_search_in_app = 2132017507;
    public static final int branch_search_in_browser = 2132017508;
    public static final int branch_search_more = 2132017509;
    public static final int branch_search_suggestions = 2132017510;
    public static final int branch_setting = 2132017511;
    public static final int branch_show_more = 2132017512;
    /**
     * The four common buttons (agree, cancel, confirm, disagree) are consecutive at 2132017524 to
     * 2132017527. btn_revoke comes after a step of two, at 2132017529.
     */
    public static final int btn_agree = 2132017524;
    public static final int btn_cancel = 2132017525;
    public static final int btn_confirm = 2132017526;
    public static final int btn_disagree = 2132017527;
    public static final int btn_revoke = 2132017529;
    public static final int card_title_best_match = 2132017543;
    public static final int card_title_note = 2132017545;
    public static final int card_title_sms = 2132017546;
    public static final int clean_cache = 2132017622;
    /**
     * Each of the two four-entry dialog groups here is consecutive. clear_history_dia runs from
     * 2132017641 to 2132017644, and close_reconfirm_dialog from 2132017649 to 2132017652, each
     * ordered cancel or button first and title last.
     */
    public static final int clear_history_dia_cancel = 2132017641;
    public static final int clear_history_dia_content = 2132017642;
    public static final int clear_history_dia_delete = 2132017643;
    public static final int clear_history_dia_title = 2132017644;
    public static final int close_reconfirm_dialog_btn_cancel = 2132017649;
    public static final int close_reconfirm_dialog_btn_ok = 2132017650;
    public static final int close_reconfirm_dialog_content = 2132017651;
    public static final int close_reconfirm_dialog_title = 2132017652;
    /**
     * The revoke-privacy dialog content and title are 2132017775 and 2132017777, so the title is
     * not the number directly after the content.
     */
    public static final int dialog_content_revoke_privacy_policy = 2132017775;
    public static final int dialog_title_revoke_privacy_policy = 2132017777;
    public static final int do_not_disturb_mode = 2132017778;
    public static final int files_stored_in_the_phone = 2132017824;
    public static final int flashlight = 2132017825;
    public static final int hint_dialog_positive_btn = 2132017957;
    public static final int hint_dialog_toast = 2132017958;
    public static final int home_card_ai_search_content = 2132017960;
    public static final int home_card_ai_search_title = 2132017961;
    public static final int home_hot_app_title = 2132017962;
    public static final int home_local_app_rec_title = 2132017963;
    public static final int home_search_history_title = 2132017964;
    /**
     * The fourteen hot_news entries run without a break from 2132017966 to 2132017979.
     * hot_news_load_failure (2132017969) and hot_news_load_fealure (2132017970) are separate
     * constants with different values, so code that refers to one does not pick up the text of the
     * other.
     */
    public static final int hot_news_card_refresh = 2132017966;
    public static final int hot_news_card_title = 2132017967;
    public static final int hot_news_create_time_right_now = 2132017968;
    public static final int hot_news_load_failure = 2132017969;
    public static final int hot_news_load_fealure = 2132017970;
    public static final int hot_news_load_no_content = 2132017971;
    public static final int hot_news_load_without_internet = 2132017972;
    public static final int hot_news_read_more = 2132017973;
    public static final int hot_news_refresh = 2132017974;
    public static final int hot_news_retry = 2132017975;
    public static final int hot_news_sports_competition_information = 2132017976;
    public static final int hot_news_sports_country = 2132017977;
    public static final int hot_news_taboola_sponsored = 2132017978;
    public static final int hot_news_time_one_day = 2132017979;
    public static final int hotspot = 2132017980;
    public static final int hour_minute = 2132017981;
    public static final int image_search_ai_answer_tips = 2132017989;
    /**
     * The seven image_search entries are consecutive from 2132017989 to 2132017995. Each callback
     * dialog has its message one below its title, for example 2132017990 and 2132017991 for
     * identify_items.
     */
    public static final int image_search_identify_items_callback_dialog_message = 2132017990;
    public static final int image_search_identify_items_callback_dialog_title = 2132017991;
    public static final int image_search_identify_items_tips = 2132017992;
    public static final int image_search_word_recognition_callback_dialog_message = 2132017993;
    public static final int image_search_word_recognition_callback_dialog_title = 2132017994;
    public static final int image_search_word_recognition_tips = 2132017995;
    public static final int images = 2132017996;
    public static final int lens = 2132018009;
    public static final int local_file = 2132018010;
    public static final int long_date_format = 2132018019;
    public static final int long_date_format_without_year = 2132018020;
    public static final int memory_clear_nothing_result = 2132018059;
    public static final int memory_clear_result = 2132018060;
    public static final int memory_management = 2132018061;
    /**
     * The three new-feature dialog entries are adjacent at 2132018278 to 2132018280, followed
     * directly by the two news_banner entries at 2132018281 and 2132018282.
     */
    public static final int new_feature_dialog = 2132018278;
    public static final int new_feature_dialog_btn = 2132018279;
    public static final int new_feature_dialog_content = 2132018280;
    public static final int news_banner_live = 2132018281;
    public static final int news_banner_match_vs = 2132018282;
    public static final int no_scalable_applications = 2132018301;
    public static final int occupy = 2132018310;
    /**
     * The seven permission entries run without a break from 2132018559 to 2132018565. The four
     * permission_open entries come first, then the contacts and sms requests, then image search.
     */
    public static final int permission_open_camera = 2132018559;
    public static final int permission_open_location = 2132018560;
    public static final int permission_open_mic = 2132018561;
    public static final int permission_open_storage = 2132018562;
    public static final int permission_request_contacts = 2132018563;
    public static final int permission_request_sms = 2132018564;
    public static final int permission_use_image_search = 2132018565;
    public static final int power_saving_settings = 2132018579;
    public static final int preference_hint = 2132018581;
    public static final int process_finder = 2132018582;
    public static final int public_key_finder_ui_api = 2132018584;
    /**
     * The three quick_link_guide entries are at 2132018588 to 2132018590. quick_search,
     * quick_select and quick_share continue directly to 2132018593.
     */
    public static final int quick_link_guide_negative = 2132018588;
    public static final int quick_link_guide_positive = 2132018589;
    public static final int quick_link_guide_title = 2132018590;
    public static final int quick_search = 2132018591;
    public static final int quick_select = 2132018592;
    public static final int quick_share = 2132018593;
    public static final int screen_recorder = 2132018618;
    /**
     * The search_card entries run from 2132018664 to 2132018676. search_for_anything at 2132018677
     * and the seven search_introduce entries up to 2132018684 continue the run without a break.
     */
    public static final int search_card_ai_copy_tips = 2132018664;
    public static final int search_card_ai_desc = 2132018665;
    public static final int search_card_ai_loading_error = 2132018666;
    public static final int search_card_ai_network_error = 2132018667;
    public static final int search_card_ai_retry = 2132018668;
    public static final int search_card_ai_title = 2132018669;
    public static final int search_card_empty = 2132018670;
    public static final int search_card_more = 2132018671;
    public static final int search_card_online_rec_app_install = 2132018672;
    public static final int search_card_online_rec_app_open = 2132018673;
    public static final int search_card_title_photo = 2132018674;
    public static final int search_card_title_recorder = 2132018675;
    public static final int search_card_title_widget = 2132018676;
    public static final int search_for_anything = 2132018677;
    public static final int search_introduce_btn_cancel = 2132018678;
    public static final int search_introduce_btn_close = 2132018679;
    public static final int search_introduce_content = 2132018680;
    /**
     * In the shown values, search_introduce_describe_n equals 2132018680 plus n; for example, n =
     * 3 gives 2132018683. That relation holds only for these literals, and nothing in the class
     * enforces it.
     */
    public static final int search_introduce_describe_1 = 2132018681;
    public static final int search_introduce_describe_2 = 2132018682;
    public static final int search_introduce_describe_3 = 2132018683;
    public static final int search_introduce_title = 2132018684;
    /**
     * The numbering jumps from 2132018684 to 2132018687 here. The eleven search_result entries
     * then run to 2132018697, followed by search_settings at 2132018698 and the four search_zero
     * entries at 2132018699 to 2132018702.
     */
    public static final int search_result_has_no_text = 2132018687;
    public static final int search_result_installed_app = 2132018688;
    public static final int search_result_permission_contacts = 2132018689;
    public static final int search_result_permission_contacts_message = 2132018690;
    public static final int search_result_permission_file = 2132018691;
    public static final int search_result_permission_file_message = 2132018692;
    public static final int search_result_permission_sms = 2132018693;
    public static final int search_result_permission_sms_message = 2132018694;
    public static final int search_result_quick_control = 2132018695;
    public static final int search_result_shortcuts = 2132018696;
    public static final int search_result_store_app = 2132018697;
    public static final int search_settings = 2132018698;
    public static final int search_zero_news_games_cta_ads = 2132018699;
    public static final int search_zero_news_games_cta_game = 2132018700;
    public static final int search_zero_tab_game_install = 2132018701;
    public static final int search_zero_tab_game_play = 2132018702;
    /**
     * The setting_ entries have jumps inside them: 2132018721 to 2132018724 after
     * setting_installed_apps, and 2132018734 to 2132018736 after setting_privacy_policy. A range
     * from setting_about to setting_zero_page_news_subtitle is therefore not a count of its names.
     */
    public static final int setting_about = 2132018710;
    public static final int setting_close_search = 2132018711;
    public static final int setting_contact_information = 2132018712;
    public static final int setting_description_ai_answer = 2132018713;
    public static final int setting_description_ai_image = 2132018714;
    public static final int setting_description_keyboard_settings = 2132018715;
    public static final int setting_feedback = 2132018716;
    public static final int setting_home_recommend_apps = 2132018717;
    public static final int setting_home_recommend_apps_desc = 2132018718;
    public static final int setting_home_shortcuts = 2132018719;
    public static final int setting_home_shortcuts_desc = 2132018720;
    public static final int setting_installed_apps = 2132018721;
    public static final int setting_microsoft_privacy = 2132018724;
    public static final int setting_microsoft_privacy_description = 2132018725;
    public static final int setting_mobile_phone_settings = 2132018726;
    public static final int setting_other = 2132018727;
    public static final int setting_other_ad = 2132018728;
    public static final int setting_other_user_survey = 2132018729;
    public static final int setting_panel_ai_service = 2132018730;
    public static final int setting_partner_privacy_policy = 2132018731;
    public static final int setting_personalized_service = 2132018732;
    public static final int setting_personalized_service_description = 2132018733;
    public static final int setting_privacy_policy = 2132018734;
    public static final int setting_revoke_privacy_policy = 2132018736;
    public static final int setting_revoke_privacy_policy_network_error = 2132018737;
    public static final int setting_search_content = 2132018738;
    public static final int setting_search_content_description = 2132018739;
    public static final int setting_search_content_subtitle = 2132018740;
    public static final int setting_search_history = 2132018741;
    public static final int setting_search_history_desc = 2132018742;
    public static final int setting_searchable_content = 2132018743;
    public static final int setting_searchable_option_ai_search = 2132018744;
    public static final int setting_searchable_option_close = 2132018745;
    public static final int setting_searchable_option_normal_search = 2132018746;
    public static final int setting_searchable_photo = 2132018747;
    public static final int setting_searchable_recorder = 2132018748;
    public static final int setting_searchable_widget = 2132018749;
    public static final int setting_title_ai_answer = 2132018750;
    public static final int setting_title_ai_image = 2132018751;
    public static final int setting_title_keyboard_settings = 2132018752;
    /**
     * The search-bar position title is at 2132018753, while its two values, bottom and top, are at
     * 2132018758 and 2132018759. The three keyboard values between them, at 2132018755 to
     * 2132018757, belong to the keyboard title at 2132018752.
     */
    public static final int setting_title_search_bar_pos = 2132018753;
    public static final int setting_user_agreement = 2132018754;
    public static final int setting_value_keyboard_ai_search = 2132018755;
    public static final int setting_value_keyboard_hide_softboard = 2132018756;
    public static final int setting_value_keyboard_web_search = 2132018757;
    public static final int setting_value_search_bar_bottom = 2132018758;
    public static final int setting_value_search_bar_top = 2132018759;
    public static final int setting_zero_page_content = 2132018760;
    public static final int setting_zero_page_news = 2132018761;
    public static final int setting_zero_page_news_description = 2132018762;
    public static final int setting_zero_page_news_subtitle = 2132018763;
    /**
     * The settings_ prefix, with the letter s, is a separate group from the setting_ entries
     * above. It starts after a jump of six, at 2132018769, with the four searchable entries at
     * 2132018773 to 2132018776 pairing each name with its desc entry.
     */
    public static final int settings_item_card_service = 2132018769;
    public static final int settings_search_online_apps = 2132018771;
    public static final int settings_search_online_apps_desc = 2132018772;
    public static final int settings_searchable_note = 2132018773;
    public static final int settings_searchable_note_desc = 2132018774;
    public static final int settings_searchable_sms = 2132018775;
    public static final int settings_searchable_sms_desc = 2132018776;
    public static final int silent_mode = 2132018801;
    /**
     * The six tab_ entries are consecutive from 2132018888 to 2132018893, following silent_mode at
     * 2132018801.
     */
    public static final int tab_ai_tools = 2132018888;
    public static final int tab_game_popular = 2132018889;
    public static final int tab_game_recent = 2132018890;
    public static final int tab_sports_lives = 2132018891;
    public static final int tab_sports_news = 2132018892;
    public static final int tab_sports_viewmore = 2132018893;
    /**
     * The talkback entries run without a single break from 2132018894 to 2132018979, which is 86
     * constants. This is the longest contiguous run in the class.
     */
    public static final int talkback_action_btn_camera_switch_front = 2132018894;
    public static final int talkback_action_btn_camera_switch_rear = 2132018895;
    public static final int talkback_action_btn_camera_switch_toggle = 2132018896;
    public static final int talkback_action_slider_camera_indicator_activate_to_operate = 2132018897;
    public static final int talkback_action_slider_camera_indicator_object = 2132018898;
    public static final int talkback_action_slider_camera_indicator_text = 2132018899;
    public static final int talkback_action_tab_channel_selected = 2132018900;
    public static final int talkback_ai_search_gallery_photo = 2132018901;
    public static final int talkback_ai_search_gallery_video = 2132018902;
    public static final int talkback_btn_camera_recent = 2132018903;
    public static final int talkback_btn_camera_shutter = 2132018904;
    public static final int talkback_btn_camera_switch_status_front = 2132018905;
    public static final int talkback_btn_camera_switch_status_rear = 2132018906;
    public static final int talkback_btn_language_select_dialog_source = 2132018907;
    public static final int talkback_btn_language_select_dialog_target = 2132018908;
    public static final int talkback_icon_ai_answers = 2132018909;
    public static final int talkback_icon_ai_answers_attachment_audio = 2132018910;
    public static final int talkback_icon_ai_answers_attachment_delete_file = 2132018911;
    public static final int talkback_icon_ai_answers_attachment_file = 2132018912;
    public static final int talkback_icon_ai_answers_attachment_pdf = 2132018913;
    public static final int talkback_icon_ai_answers_attachment_txt = 2132018914;
    public static final int talkback_icon_ai_answers_attachment_video = 2132018915;
    public static final int talkback_icon_ai_answers_attachment_word = 2132018916;
    public static final int talkback_icon_ai_answers_detail_status_fold = 2132018917;
    public static final int talkback_icon_ai_answers_detail_status_unfold = 2132018918;
    public static final int talkback_icon_ai_answers_generate_stop = 2132018919;
    public static final int talkback_icon_ai_answers_history = 2132018920;
    public static final int talkback_icon_ai_answers_history_edit = 2132018921;
    public static final int talkback_icon_ai_answers_history_edit_cancel = 2132018922;
    public static final int talkback_icon_ai_answers_history_select_all = 2132018923;
    public static final int talkback_icon_ai_answers_search_mode_offline = 2132018924;
    public static final int talkback_icon_ai_answers_search_mode_online = 2132018925;
    public static final int talkback_icon_ai_answers_searchbar_send = 2132018926;
    public static final int talkback_icon_ai_answers_suggestion_to_search = 2132018927;
    public static final int talkback_icon_ai_answers_suggestion_to_searchbar = 2132018928;
    public static final int talkback_icon_ai_answers_tool_copy = 2132018929;
    public static final int talkback_icon_ai_answers_tool_dislike = 2132018930;
    public static final int talkback_icon_ai_answers_tool_like = 2132018931;
    public static final int talkback_icon_ai_answers_tool_retry = 2132018932;
    public static final int talkback_icon_ai_answers_tool_search = 2132018933;
    public static final int talkback_icon_attachment_add = 2132018934;
    public static final int talkback_icon_attachment_delete = 2132018935;
    /**
     * The four flash-status entries are consecutive in the order auto, off, on, torch, at
     * 2132018936 to 2132018939.
     */
    public static final int talkback_icon_camera_flash_status_auto = 2132018936;
    public static final int talkback_icon_camera_flash_status_off = 2132018937;
    public static final int talkback_icon_camera_flash_status_on = 2132018938;
    public static final int talkback_icon_camera_flash_status_torch = 2132018939;
    public static final int talkback_icon_clear_history = 2132018940;
    public static final int talkback_icon_clear_text = 2132018941;
    public static final int talkback_icon_close = 2132018942;
    public static final int talkback_icon_language_select_dialog_switch = 2132018943;
    public static final int talkback_icon_page_back = 2132018944;
    public static final int talkback_icon_search_result_call_contacts = 2132018945;
    public static final int talkback_icon_search_result_message_contacts = 2132018946;
    public static final int talkback_icon_search_result_navigate_to_location = 2132018947;
    public static final int talkback_icon_searchbar_camera = 2132018948;
    public static final int talkback_icon_show_more = 2132018949;
    public static final int talkback_icon_turn_off = 2132018950;
    public static final int talkback_img_attachment_selected = 2132018951;
    public static final int talkback_loading = 2132018952;
    public static final int talkback_pane_title_attachment_zone = 2132018953;
    public static final int talkback_pane_title_language_selection = 2132018954;
    public static final int talkback_pane_title_news_banner = 2132018955;
    public static final int talkback_prompt_action_language_selected = 2132018956;
    public static final int talkback_prompt_ai_click_to_fold_attachment = 2132018957;
    public static final int talkback_prompt_ai_click_to_unfold_attachment = 2132018958;
    public static final int talkback_prompt_btn_direct_search = 2132018959;
    public static final int talkback_prompt_history_click_to_search_direct = 2132018960;
    /**
     * The all-deselected and all-selected prompts are adjacent at 2132018961 and 2132018962.
     * Swapping them gives the opposite announcement, so each must match the state it reports.
     */
    public static final int talkback_prompt_icon_ai_answers_history_all_deselected = 2132018961;
    public static final int talkback_prompt_icon_ai_answers_history_all_selected = 2132018962;
    public static final int talkback_prompt_icon_click_to_show_less = 2132018963;
    public static final int talkback_prompt_icon_click_to_show_more = 2132018964;
    public static final int talkback_prompt_icon_detail_folded = 2132018965;
    public static final int talkback_prompt_icon_detail_unfolded = 2132018966;
    public static final int talkback_prompt_image_search_clip = 2132018967;
    public static final int talkback_prompt_language_focused = 2132018968;
    public static final int talkback_prompt_language_selected = 2132018969;
    public static final int talkback_prompt_related_arrow_fill_searchbar = 2132018970;
    public static final int talkback_prompt_related_text_search_website = 2132018971;
    public static final int talkback_prompt_search_in_icon = 2132018972;
    public static final int talkback_prompt_search_introduce_describe_1 = 2132018973;
    public static final int talkback_prompt_search_introduce_describe_2 = 2132018974;
    public static final int talkback_prompt_search_introduce_describe_3 = 2132018975;
    public static final int talkback_prompt_setting_revoke_positive_enable = 2132018976;
    public static final int talkback_slider_camera_indicator_selected = 2132018977;
    /**
     * The selected and unselected status entries are 2132018978 and 2132018979, which end the
     * talkback run. text_add follows after a jump, at 2132018981.
     */
    public static final int talkback_status_item_selected = 2132018978;
    public static final int talkback_status_item_unselected = 2132018979;
    public static final int text_add = 2132018981;
    /**
     * The four tiktok_world_cup entries are consecutive from 2132019026 to 2132019029. The toast
     * entries after them are not: 2132019033, then 2132019036 and 2132019037.
     */
    public static final int tiktok_world_cup_all_matched = 2132019026;
    public static final int tiktok_world_cup_finished = 2132019027;
    public static final int tiktok_world_cup_tips = 2132019028;
    public static final int tiktok_world_cup_uncoming = 2132019029;
    public static final int toast_exit_branch = 2132019033;
    public static final int toast_no_more_content = 2132019036;
    public static final int toast_no_more_shoppings = 2132019037;
    public static final int upgrade = 2132019190;
    /**
     * The twenty-four user_guide entries run without a break from 2132019195 to 2132019218. Each
     * entry with a _1 or _2 suffix is a constant of its own, with the suffixed form placed
     * directly after its base.
     */
    public static final int user_guide_title = 2132019195;
    public static final int user_guide_title_1 = 2132019196;
    public static final int user_guide_welcome = 2132019197;
    public static final int user_guide_welcome_agree = 2132019198;
    public static final int user_guide_welcome_agree_1 = 2132019199;
    public static final int user_guide_welcome_close_tip = 2132019200;
    public static final int user_guide_welcome_other_permissions = 2132019201;
    public static final int user_guide_welcome_other_permissions_message_1 = 2132019202;
    public static final int user_guide_welcome_other_permissions_message_2 = 2132019203;
    public static final int user_guide_welcome_privacy_collect_word = 2132019204;
    public static final int user_guide_welcome_privacy_collect_word_1 = 2132019205;
    public static final int user_guide_welcome_privacy_message = 2132019206;
    public static final int user_guide_welcome_privacy_message_1 = 2132019207;
    public static final int user_guide_welcome_privacy_message_os3 = 2132019208;
    public static final int user_guide_welcome_privacy_message_title = 2132019209;
    public static final int user_guide_welcome_privacy_message_title_1 = 2132019210;
    public static final int user_guide_welcome_privacy_personalized_services = 2132019211;
    public static final int user_guide_welcome_privacy_personalized_services_1 = 2132019212;
    public static final int user_guide_welcome_privacy_provide_service_1 = 2132019213;
    public static final int user_guide_welcome_privacy_provide_service_2 = 2132019214;
    public static final int user_guide_welcome_privacy_require = 2132019215;
    public static final int user_guide_welcome_quit = 2132019216;
    public static final int user_guide_welcome_tip_first = 2132019217;
    public static final int user_guide_welcome_tip_second = 2132019218;
    public static final int videos = 2132019228;
    /**
     * The five wifi entries are consecutive from 2132019294 to 2132019298. wifi_opening, at
     * 2132019298, is the largest value in the class.
     */
    public static final int wifi = 2132019294;
    public static final int wifi_connected = 2132019295;
    public static final int wifi_off = 2132019296;
    public static final int wifi_on = 2132019297;
    public static final int wifi_opening = 2132019298;

    /**
     * This is the only constructor, and it is private, so no instance can be created from outside
     * the class. The body is empty because every field is static and already initialised.
     */
    private R$string() {
    }
}
