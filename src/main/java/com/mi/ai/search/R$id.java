/*
 * Maps each view name used by the AI search library to a fixed integer identifier, for lookups
 * such as findViewById on an inflated layout and for matching a view's getId() result. The class
 * holds no state and no behaviour: every member is a public static final int, and the private
 * constructor blocks instances. Because these are compile-time constants, Java copies their values
 * into every class that reads them, so a changed value reaches callers only when they are
 * recompiled. The names run in character order, uppercase first, with values rising down the list
 * but not contiguous.
 */
package com.mi.ai.search;

/**
 * Final and made only of static members, it acts as a namespace: code reads R$id.name directly and
 * never needs an object of this type.
 */
public final class R$id {
    /**
     * Title_fold_view is the only name here that starts with an uppercase letter, and since
     * uppercase letters sort before lowercase ones it comes first and carries the smallest value,
     * 2131427354.
     */
    public static final int Title_fold_view = 2131427354;
    /**
     * The two additional_question_ names sit at 2131427465 and 2131427466, far above
     * Title_fold_view, so the listing skips values between neighbours.
     */
    public static final int additional_question_pull_icon = 2131427465;
    public static final int additional_question_title = 2131427466;
    /**
     * The ai_answers_ block runs without a gap from 2131427475 to 2131427521, which is 47 names
     * for 47 values; as constant variables these, like every field here, may also serve as case
     * labels in a switch over a view id.
     */
    public static final int ai_answers_add_btn = 2131427475;
    public static final int ai_answers_back = 2131427476;
    public static final int ai_answers_bottom_bar = 2131427477;
    public static final int ai_answers_des = 2131427478;
    public static final int ai_answers_file_container = 2131427479;
    public static final int ai_answers_file_name = 2131427480;
    public static final int ai_answers_file_type = 2131427481;
    public static final int ai_answers_history_checkbox = 2131427482;
    public static final int ai_answers_history_content = 2131427483;
    /**
     * ai_answers_history_stub, ai_answers_home_stub at 2131427491 and ai_answers_result_stub at
     * 2131427511 share the _stub suffix but are three separate values, spread through the block by
     * alphabetical position.
     */
    public static final int ai_answers_history_stub = 2131427484;
    public static final int ai_answers_history_time = 2131427485;
    public static final int ai_answers_history_title = 2131427486;
    public static final int ai_answers_history_title_container = 2131427487;
    public static final int ai_answers_history_title_image = 2131427488;
    public static final int ai_answers_history_title_image_text = 2131427489;
    public static final int ai_answers_history_title_text = 2131427490;
    public static final int ai_answers_home_stub = 2131427491;
    public static final int ai_answers_icon = 2131427492;
    public static final int ai_answers_image_search_btn = 2131427493;
    public static final int ai_answers_input_file_del = 2131427494;
    public static final int ai_answers_input_image = 2131427495;
    public static final int ai_answers_input_image_del = 2131427496;
    public static final int ai_answers_input_image_upload_error = 2131427497;
    public static final int ai_answers_input_prompt_view = 2131427498;
    public static final int ai_answers_interested_layout = 2131427499;
    public static final int ai_answers_interested_recycler = 2131427500;
    public static final int ai_answers_mixout_recycler_view = 2131427501;
    /**
     * ai_answers_multiInput and its _album, _camera and _file followers keep an uppercase I, and
     * since Java names are case-sensitive a reference spelled multiinput or multi_input does not
     * compile.
     */
    public static final int ai_answers_multiInput = 2131427502;
    public static final int ai_answers_multiInput_album = 2131427503;
    public static final int ai_answers_multiInput_camera = 2131427504;
    public static final int ai_answers_multiInput_file = 2131427505;
    public static final int ai_answers_question_add = 2131427506;
    public static final int ai_answers_question_title = 2131427507;
    public static final int ai_answers_refresh_icon = 2131427508;
    public static final int ai_answers_refresh_layout = 2131427509;
    public static final int ai_answers_refresh_tv = 2131427510;
    public static final int ai_answers_result_stub = 2131427511;
    public static final int ai_answers_send_btn = 2131427512;
    public static final int ai_answers_stop_btn = 2131427513;
    public static final int ai_answers_suggestion = 2131427514;
    public static final int ai_answers_suggestion_arrow = 2131427515;
    public static final int ai_answers_title = 2131427516;
    public static final int ai_answers_title_menu = 2131427517;
    public static final int ai_answers_voice_btn = 2131427518;
    public static final int ai_answers_web_search = 2131427519;
    public static final int ai_answers_web_search_icon = 2131427520;
    public static final int ai_answers_web_search_text = 2131427521;
    /**
     * The numbering skips from 2131427521 to 2131427524 here, so an identifier cannot be found by
     * adding one to its neighbour; take each value only from its own field.
     */
    public static final int ai_image_search_camera_mode_item_text = 2131427524;
    public static final int ai_image_search_result_title = 2131427525;
    public static final int ai_question_result = 2131427526;
    public static final int ai_result_error_container = 2131427542;
    public static final int ai_result_error_text = 2131427543;
    public static final int ai_result_stop_warn = 2131427544;
    public static final int ai_search_crop_icon = 2131427546;
    public static final int ai_search_error_card = 2131427547;
    public static final int ai_search_more_icon = 2131427548;
    public static final int ai_search_question_back_icon = 2131427549;
    public static final int ai_search_question_edit = 2131427550;
    public static final int ai_stop_wrap = 2131427552;
    public static final int answer_edit_sug = 2131427569;
    public static final int answer_mixout_more_icon1 = 2131427570;
    public static final int answer_mixout_more_icon2 = 2131427571;
    public static final int answer_mixout_more_icon3 = 2131427572;
    public static final int answer_video_card = 2131427573;
    public static final int answer_video_duration = 2131427574;
    public static final int answer_video_image = 2131427575;
    public static final int answer_video_title = 2131427576;
    /**
     * The answer_ names come before the answers_ names because the underscore sorts before the
     * letter s; the two prefixes name separate entries, so dropping or adding an s picks a
     * different identifier.
     */
    public static final int answers_edit = 2131427577;
    public static final int answers_edit_background = 2131427578;
    public static final int answers_edit_container = 2131427579;
    public static final int answers_edit_text = 2131427580;
    public static final int back_icon = 2131427637;
    /**
     * bottomSheet (2131427700) and bottom_sheet (2131427705) are distinct identifiers, as is
     * myBottomSheet further down; findViewById returns null when no view in the searched tree has
     * the requested id, so the name used in code must match the one the layout assigns.
     */
    public static final int bottomSheet = 2131427700;
    public static final int bottom_layout = 2131427703;
    public static final int bottom_line = 2131427704;
    public static final int bottom_sheet = 2131427705;
    public static final int branch_loading_view = 2131427726;
    /**
     * btn_ai_error_retry and btn_error_retry hold different values, 2131427742 and 2131427751, so
     * a check for one does not match a view carrying the other.
     */
    public static final int btn_ai_error_retry = 2131427742;
    public static final int btn_allow = 2131427744;
    public static final int btn_cancel = 2131427746;
    public static final int btn_close = 2131427747;
    public static final int btn_error_retry = 2131427751;
    public static final int btn_negative = 2131427759;
    public static final int btn_positive = 2131427762;
    public static final int circle = 2131427839;
    public static final int circle_square = 2131427841;
    public static final int copy_text = 2131428033;
    public static final int cropimage = 2131428042;
    public static final int custom = 2131428048;
    public static final int dialog_message = 2131428102;
    public static final int dialogue_additional_question_container = 2131428106;
    public static final int dialogue_answer_content = 2131428107;
    public static final int dialogue_answer_content_guideline_bottom = 2131428108;
    public static final int dialogue_answer_content_guideline_top = 2131428109;
    /**
     * dialogue_answer_loading_contain and dialogue_answer_loading_container differ only by their
     * last two letters and hold adjacent values, 2131428110 and 2131428111; both compile, so a
     * mix-up here only shows when the lookup runs.
     */
    public static final int dialogue_answer_loading_contain = 2131428110;
    public static final int dialogue_answer_loading_container = 2131428111;
    public static final int dialogue_answer_loading_icon = 2131428112;
    public static final int dialogue_answer_loading_text = 2131428113;
    public static final int dialogue_question_title = 2131428114;
    public static final int dialogue_related_container = 2131428115;
    public static final int dialogue_suggestion_container = 2131428116;
    public static final int dialogue_suggestion_google_icon = 2131428117;
    public static final int dialogue_suggestion_list = 2131428118;
    public static final int dragHandle = 2131428138;
    public static final int fit_image = 2131428243;
    public static final int free = 2131428279;
    public static final int group_ai_error_group = 2131428303;
    public static final int group_ai_finish_group = 2131428304;
    public static final int head_bg = 2131428326;
    public static final int head_container = 2131428327;
    public static final int history_delete_layout = 2131428345;
    public static final int history_empty_layout = 2131428346;
    public static final int history_layout = 2131428347;
    public static final int history_recycler = 2131428348;
    public static final int history_tools_delete = 2131428350;
    public static final int history_tools_divider = 2131428351;
    public static final int home_container = 2131428354;
    public static final int ic_history_tools_delete = 2131428376;
    public static final int image_search_camera_camera_back = 2131428400;
    public static final int image_search_camera_camera_change = 2131428401;
    public static final int image_search_camera_capture = 2131428402;
    public static final int image_search_camera_flash_change = 2131428403;
    public static final int image_search_camera_gallery = 2131428404;
    public static final int image_search_camera_layout = 2131428405;
    public static final int image_search_camera_mode_tab = 2131428406;
    public static final int image_search_camera_preview = 2131428407;
    public static final int image_search_camera_toolbar = 2131428408;
    public static final int image_search_camera_top_bar = 2131428409;
    public static final int input_bg = 2131428428;
    public static final int input_bg_baseline = 2131428429;
    public static final int input_layout = 2131428431;
    /**
     * The six iv_ai_result_ names take 2131428504 through 2131428509 in a row, followed by
     * iv_ai_stop at 2131428510 and, after one skipped value, iv_ai_typing_anim at 2131428512.
     */
    public static final int iv_ai_result_copy = 2131428504;
    public static final int iv_ai_result_desc_icon = 2131428505;
    public static final int iv_ai_result_like = 2131428506;
    public static final int iv_ai_result_not_like = 2131428507;
    public static final int iv_ai_result_refresh = 2131428508;
    public static final int iv_ai_result_web = 2131428509;
    public static final int iv_ai_stop = 2131428510;
    public static final int iv_ai_typing_anim = 2131428512;
    public static final int iv_error_icon = 2131428549;
    /**
     * language, language1_text and language2_text sort in that order because a digit sorts before
     * an underscore, which puts language_check after them at 2131428701.
     */
    public static final int language = 2131428698;
    public static final int language1_text = 2131428699;
    public static final int language2_text = 2131428700;
    public static final int language_check = 2131428701;
    public static final int language_item = 2131428702;
    public static final int ll_ai_tool_bar = 2131428750;
    public static final int loading_background = 2131428823;
    public static final int loading_view = 2131428829;
    public static final int main = 2131428843;
    public static final int mixout_layout = 2131428961;
    public static final int mixout_list_rv = 2131428962;
    public static final int more_text = 2131428977;
    public static final int msg_loading = 2131428979;
    public static final int myBottomSheet = 2131429005;
    public static final int noMoreTv = 2131429063;
    public static final int not_show = 2131429073;
    public static final int photoView = 2131429184;
    public static final int preference_list_item_icon = 2131429279;
    public static final int preference_list_item_title = 2131429280;
    public static final int progress_bar_load = 2131429304;
    /**
     * ratio_3_4 and ratio_4_3 differ only in the order of their digits and hold neighbouring
     * values, 2131429350 and 2131429351, so a transposed name still compiles and quietly selects
     * the other entry.
     */
    public static final int ratio_16_9 = 2131429349;
    public static final int ratio_3_4 = 2131429350;
    public static final int ratio_4_3 = 2131429351;
    public static final int ratio_9_16 = 2131429352;
    public static final int recycler_view = 2131429368;
    public static final int related_questions_list = 2131429375;
    public static final int result_layout = 2131429389;
    public static final int result_main = 2131429390;
    public static final int result_recycler = 2131429391;
    public static final int root_view = 2131429503;
    public static final int rv_ai_answers_input_files = 2131429512;
    public static final int rv_dialogue_question_files = 2131429516;
    public static final int search_bar_input = 2131429571;
    public static final int search_bar_input_clear = 2131429572;
    public static final int search_bar_more = 2131429575;
    public static final int search_more = 2131429598;
    public static final int search_result_copy = 2131429601;
    public static final int search_result_translate = 2131429603;
    /**
     * show_always and show_on_touch are adjacent at 2131429678 and 2131429679, while not_show sits
     * much earlier at 2131429073, since the order follows the name and not any grouping by
     * meaning.
     */
    public static final int show_always = 2131429678;
    public static final int show_on_touch = 2131429679;
    public static final int source_close = 2131429703;
    public static final int source_head_container = 2131429704;
    public static final int source_recyclerView = 2131429705;
    public static final int source_title = 2131429706;
    public static final int source_title_list_rv = 2131429707;
    public static final int source_web_container = 2131429708;
    public static final int source_web_icon = 2131429709;
    public static final int source_web_name = 2131429710;
    public static final int square = 2131429740;
    public static final int start_search_question = 2131429754;
    public static final int title_back = 2131429902;
    public static final int title_menu = 2131429909;
    public static final int title_tv = 2131429914;
    public static final int translate_language = 2131429948;
    public static final int translate_language_bottom_layout = 2131429949;
    public static final int translate_language_recycler = 2131429950;
    public static final int translate_language_select = 2131429951;
    public static final int translate_language_select_cancel = 2131429952;
    public static final int translate_language_select_make_sure = 2131429953;
    public static final int translate_result_back = 2131429954;
    public static final int translate_result_copy = 2131429955;
    public static final int translate_result_language_exchange = 2131429956;
    public static final int translate_result_language_from = 2131429957;
    public static final int translate_result_language_select_from = 2131429958;
    public static final int translate_result_language_select_to = 2131429959;
    public static final int translate_result_language_to = 2131429960;
    public static final int translate_result_recycler = 2131429961;
    public static final int tv_ai_error_msg = 2131429986;
    public static final int tv_ai_result = 2131429988;
    public static final int tv_ai_result_content = 2131429989;
    public static final int tv_ai_result_desc = 2131429990;
    public static final int tv_ai_result_desc_layout = 2131429991;
    public static final int tv_content = 2131430032;
    public static final int tv_error_msg = 2131430060;
    public static final int tv_title = 2131430249;
    public static final int v_divider = 2131430304;
    /**
     * webView at 2131430367 and webview at 2131430376 differ only in the case of one letter, yet
     * they are separate identifiers with separate values; web_container through web_url fall
     * between them because uppercase V sorts before the underscore and lowercase v after it.
     */
    public static final int viewPager = 2131430335;
    public static final int webView = 2131430367;
    public static final int web_container = 2131430369;
    public static final int web_desc = 2131430370;
    public static final int web_icon = 2131430371;
    public static final int web_index = 2131430372;
    public static final int web_title = 2131430373;
    public static final int web_url = 2131430374;
    public static final int webview = 2131430376;

    /**
     * Private and empty, so no other class can create an instance, and the constants are reached
     * only through the class name.
     */
    private R$id() {
    }
}
