/*
 * Holds the integer resource IDs for this package's string resources, one public static final int
 * per entry, which Android code passes to calls such as getString to get the text. Declaration
 * order is alphabetical by name, and the values rise strictly from top to bottom, so no two
 * constants share a value. Because each field is a compile-time constant, Java copies its value
 * into every class that reads it when that class is compiled. A changed value here therefore
 * reaches a caller only after the caller is rebuilt too.
 */
package com.mi.ai.search;

/**
 * The class is final and its constructor is private, so it can be neither subclassed nor
 * instantiated; it only groups the ID constants below.
 */
public final class R$string {
    /**
     * Each value is an opaque ID to hand to a lookup, not a count or an index. Adjacent names do
     * not always sit at adjacent values: ai_answer_guide_dialog_try_it_now is 2132017275, and the
     * next constant is 2132017277.
     */
    public static final int ai_answer_ask_ai_btn = 2132017270;
    public static final int ai_answer_guide_dialog_content_keyboard = 2132017271;
    public static final int ai_answer_guide_dialog_content_top = 2132017272;
    public static final int ai_answer_guide_dialog_knew = 2132017273;
    public static final int ai_answer_guide_dialog_title = 2132017274;
    public static final int ai_answer_guide_dialog_try_it_now = 2132017275;
    /**
     * Eleven constants share the ai_answer_input_guidance_ prefix. They form audio, file, pic and
     * video sub-groups, plus a bare summary entry. Nothing links them except their names, so each
     * one is fetched through its own field.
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
     * Ten entries follow: one base ai_answer_search_mode string, then concise, deep and standard.
     * Each of these three comes in a plain form, an _introduce form and a _lite form. For example,
     * concise is 2132017289, concise_introduce is 2132017290 and concise_lite is 2132017291.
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
    /**
     * These are Java constants, so they can serve directly as case labels in a switch over a
     * resource ID. Every value in this class is distinct, so such a switch never gets duplicate
     * labels from these fields.
     */
    public static final int ai_answer_web_search = 2132017298;
    public static final int ai_answer_web_search_hint = 2132017299;
    public static final int ai_answer_web_search_new = 2132017300;
    /**
     * From here on the names use the ai_answers_ prefix instead of ai_answer_. Neither prefix
     * matches the other, so a lookup must name the exact field, and a search for one prefix misses
     * the other group.
     */
    public static final int ai_answers_delete_history_dialog = 2132017301;
    public static final int ai_answers_delete_history_dialog_cancel = 2132017302;
    public static final int ai_answers_delete_history_dialog_confirm = 2132017303;
    public static final int ai_answers_edit_text_continue_hint = 2132017304;
    public static final int ai_answers_edit_text_hint = 2132017305;
    public static final int ai_answers_generate_in_progress = 2132017306;
    public static final int ai_answers_generate_stop = 2132017307;
    /**
     * Six ai_answers_history entries follow: the bare one plus delete, empty, select, today and
     * yesterday. Their values run from 2132017308 through 2132017313 with no gap.
     */
    public static final int ai_answers_history = 2132017308;
    public static final int ai_answers_history_delete = 2132017309;
    public static final int ai_answers_history_empty = 2132017310;
    public static final int ai_answers_history_select = 2132017311;
    public static final int ai_answers_history_today = 2132017312;
    public static final int ai_answers_history_yesterday = 2132017313;
    public static final int ai_answers_home_page_des = 2132017314;
    /**
     * Five ai_answers_home_page_interest_questions entries cover the base text and the load_error,
     * network_error, refresh and retry forms. Because of name order, home_page_des comes before
     * them and home_page_title after.
     */
    public static final int ai_answers_home_page_interest_questions = 2132017315;
    public static final int ai_answers_home_page_interest_questions_load_error = 2132017316;
    public static final int ai_answers_home_page_interest_questions_network_error = 2132017317;
    public static final int ai_answers_home_page_interest_questions_refresh = 2132017318;
    public static final int ai_answers_home_page_interest_questions_retry = 2132017319;
    public static final int ai_answers_home_page_title = 2132017320;
    /**
     * These are the three ai_answers_menu_ entries. The ai_search_menu_ pair further down has its
     * own camera and gallery IDs, so the two groups point at separate strings even where the
     * suffix matches.
     */
    public static final int ai_answers_menu_camera = 2132017321;
    public static final int ai_answers_menu_file = 2132017322;
    public static final int ai_answers_menu_gallery = 2132017323;
    public static final int ai_answers_result_page_answers_module = 2132017324;
    public static final int ai_answers_result_page_reference = 2132017325;
    public static final int ai_answers_result_page_reference_finding = 2132017326;
    public static final int ai_answers_result_page_reference_more = 2132017327;
    public static final int ai_answers_result_page_related_module = 2132017328;
    public static final int ai_answers_slipe_up_to_enter = 2132017329;
    public static final int ai_answers_source = 2132017330;
    public static final int ai_answers_source_no_more = 2132017331;
    public static final int ai_answers_toast_file_formats_not_support = 2132017332;
    /**
     * The voice-permission trio has a message, a cancel_btn and a set_btn entry, at consecutive
     * values 2132017333 through 2132017335.
     */
    public static final int ai_answers_voice_permission = 2132017333;
    public static final int ai_answers_voice_permission_cancel_btn = 2132017334;
    public static final int ai_answers_voice_permission_set_btn = 2132017335;
    /**
     * The widget4x2 group writes its size with no separator, while ai_answers_widget_2x1_title
     * uses underscores. A text search for one spelling style will not find the other.
     */
    public static final int ai_answers_widget4x2_files = 2132017336;
    public static final int ai_answers_widget4x2_introduction = 2132017337;
    public static final int ai_answers_widget4x2_text = 2132017338;
    public static final int ai_answers_widget4x2_title = 2132017339;
    public static final int ai_answers_widget4x2_voice_btn = 2132017340;
    public static final int ai_answers_widget_2x1_title = 2132017341;
    public static final int ai_function_tips = 2132017342;
    /**
     * Four ai_imagesearch_ error entries follow. The values jump from 2132017344 to 2132017348,
     * and no field in this class holds any value in between.
     */
    public static final int ai_imagesearch_identification_error_toast = 2132017343;
    public static final int ai_imagesearch_net_error_toast = 2132017344;
    public static final int ai_imagesearch_server_error_toast = 2132017348;
    public static final int ai_imagesearch_translate_error_toast = 2132017349;
    /**
     * The ai_search_ names run from here to the word_recognition entries, with several gaps in
     * value; for example, 2132017364 is followed by 2132017366.
     */
    public static final int ai_search_ai_answer = 2132017361;
    public static final int ai_search_ai_result_copy = 2132017362;
    public static final int ai_search_ai_result_translate = 2132017363;
    public static final int ai_search_copy_translate = 2132017364;
    public static final int ai_search_function_tip = 2132017366;
    public static final int ai_search_identify_items = 2132017367;
    public static final int ai_search_identify_items_failed_title = 2132017368;
    public static final int ai_search_identifying = 2132017369;
    public static final int ai_search_input_question = 2132017370;
    public static final int ai_search_menu_camera = 2132017371;
    public static final int ai_search_menu_gallery = 2132017372;
    public static final int ai_search_picture_edit = 2132017375;
    public static final int ai_search_related_links = 2132017377;
    public static final int ai_search_result_identify_failed_desc = 2132017378;
    public static final int ai_search_result_tip = 2132017379;
    public static final int ai_search_start_serach = 2132017380;
    /**
     * There are 35 ai_search_translate_language_ entries: auto plus 34 two-letter suffixes from ar
     * to zh. Their values rise in suffix order, from 2132017381 to 2132017417.
     */
    public static final int ai_search_translate_language_ar = 2132017381;
    public static final int ai_search_translate_language_auto = 2132017382;
    public static final int ai_search_translate_language_bg = 2132017383;
    public static final int ai_search_translate_language_cs = 2132017384;
    public static final int ai_search_translate_language_da = 2132017385;
    public static final int ai_search_translate_language_de = 2132017386;
    /**
     * The two dialog_ entries sit among the languages because their names sort between de and el.
     * Any code that collects fields by the ai_search_translate_language_ prefix would pick these
     * two up as well.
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
    public static final int ai_search_word_recognition = 2132017418;
    public static final int ai_search_word_recognition_failed_desc = 2132017419;
    public static final int ai_search_word_recognition_failed_title = 2132017420;
    /**
     * The names after the ai_ groups have no shared prefix. Their values leap from 2132017420 to
     * 2132017512, and later to 2132017996 for images, so the spacing says nothing about grouping.
     */
    public static final int branch_show_more = 2132017512;
    public static final int btn_agree = 2132017524;
    public static final int images = 2132017996;
    public static final int long_date_format = 2132018019;
    public static final int long_date_format_without_year = 2132018020;
    public static final int permission_open_camera = 2132018559;
    public static final int permission_use_image_search = 2132018565;
    /**
     * Six search_card_ai_ entries follow, at consecutive values 2132018664 through 2132018669.
     */
    public static final int search_card_ai_copy_tips = 2132018664;
    public static final int search_card_ai_desc = 2132018665;
    public static final int search_card_ai_loading_error = 2132018666;
    public static final int search_card_ai_network_error = 2132018667;
    public static final int search_card_ai_retry = 2132018668;
    public static final int search_card_ai_title = 2132018669;
    /**
     * Every constant from here through talkback_status_item_unselected starts with talkback_, 45
     * in all. Within that run they split by the next word: action, btn, icon, img, loading,
     * pane_title, prompt, slider and status.
     */
    public static final int talkback_action_btn_camera_switch_front = 2132018894;
    public static final int talkback_action_btn_camera_switch_rear = 2132018895;
    public static final int talkback_action_btn_camera_switch_toggle = 2132018896;
    public static final int talkback_action_slider_camera_indicator_activate_to_operate = 2132018897;
    public static final int talkback_action_slider_camera_indicator_object = 2132018898;
    public static final int talkback_action_slider_camera_indicator_text = 2132018899;
    public static final int talkback_btn_camera_recent = 2132018903;
    public static final int talkback_btn_camera_shutter = 2132018904;
    public static final int talkback_btn_camera_switch_status_front = 2132018905;
    public static final int talkback_btn_camera_switch_status_rear = 2132018906;
    public static final int talkback_btn_language_select_dialog_source = 2132018907;
    public static final int talkback_btn_language_select_dialog_target = 2132018908;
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
     * The four camera_flash_status entries (auto, off, on and torch) take consecutive values,
     * 2132018936 through 2132018939.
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
    public static final int talkback_icon_searchbar_camera = 2132018948;
    public static final int talkback_icon_turn_off = 2132018950;
    public static final int talkback_img_attachment_selected = 2132018951;
    public static final int talkback_loading = 2132018952;
    public static final int talkback_pane_title_attachment_zone = 2132018953;
    public static final int talkback_pane_title_language_selection = 2132018954;
    public static final int talkback_prompt_action_language_selected = 2132018956;
    public static final int talkback_prompt_ai_click_to_fold_attachment = 2132018957;
    public static final int talkback_prompt_ai_click_to_unfold_attachment = 2132018958;
    public static final int talkback_prompt_image_search_clip = 2132018967;
    public static final int talkback_prompt_language_focused = 2132018968;
    public static final int talkback_slider_camera_indicator_selected = 2132018977;
    /**
     * The selected and unselected entries are separate IDs, 2132018978 and 2132018979, and each is
     * looked up on its own.
     */
    public static final int talkback_status_item_selected = 2132018978;
    public static final int talkback_status_item_unselected = 2132018979;
    /**
     * This is the last and largest value, 2132019228. Its counterpart images appears much earlier
     * because the two names sort far apart.
     */
    public static final int videos = 2132019228;

    /**
     * The constructor is private so that no instance can be made; all access goes through the
     * static fields.
     */
    private R$string() {
    }
}
