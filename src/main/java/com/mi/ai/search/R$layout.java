/*
 * Maps each layout name of the AI search library to an integer identifier, which code passes to
 * calls such as Activity.setContentView or LayoutInflater.inflate to build a view hierarchy;
 * identifiers from R$id then pick out single views inside the result. Every member is a
 * compile-time constant copied into the classes that read it. Unlike R$id, the values here have no
 * gaps: 45 names from 2131624361 to 2131624405, in character order.
 */
package com.mi.ai.search;

/**
 * Final, made only of static members and never instantiated, so it serves only as a named table of
 * layout identifiers.
 */
public final class R$layout {
    public static final int lib_ai_search_answers_activity = 2131624361;
    public static final int lib_ai_search_answers_dialogue_item = 2131624362;
    public static final int lib_ai_search_answers_error_layout = 2131624363;
    public static final int lib_ai_search_answers_history_item = 2131624364;
    public static final int lib_ai_search_answers_history_layout = 2131624365;
    public static final int lib_ai_search_answers_home_page = 2131624366;
    public static final int lib_ai_search_answers_input_file_item = 2131624367;
    public static final int lib_ai_search_answers_input_image_item = 2131624368;
    public static final int lib_ai_search_answers_input_layout = 2131624369;
    public static final int lib_ai_search_answers_interested_item = 2131624370;
    public static final int lib_ai_search_answers_mixout_detail_layout = 2131624371;
    public static final int lib_ai_search_answers_mixout_layout = 2131624372;
    public static final int lib_ai_search_answers_mixout_more_item = 2131624373;
    public static final int lib_ai_search_answers_mixout_pic_fragment = 2131624374;
    public static final int lib_ai_search_answers_mixout_pic_item = 2131624375;
    public static final int lib_ai_search_answers_mixout_pic_stgg_item = 2131624376;
    public static final int lib_ai_search_answers_mixout_video_detail_item = 2131624377;
    public static final int lib_ai_search_answers_mixout_video_item = 2131624378;
    public static final int lib_ai_search_answers_multi_suggestion_item = 2131624379;
    public static final int lib_ai_search_answers_preference_list_item = 2131624380;
    public static final int lib_ai_search_answers_reference_activity = 2131624381;
    public static final int lib_ai_search_answers_reference_item = 2131624382;
    public static final int lib_ai_search_answers_reference_item_activity = 2131624383;
    public static final int lib_ai_search_answers_reference_item_more = 2131624384;
    public static final int lib_ai_search_answers_related_item = 2131624385;
    public static final int lib_ai_search_answers_result_layout = 2131624386;
    public static final int lib_ai_search_answers_source_footer = 2131624387;
    public static final int lib_ai_search_answers_source_item = 2131624388;
    public static final int lib_ai_search_answers_source_layout = 2131624389;
    public static final int lib_ai_search_answers_suggestion_item = 2131624390;
    public static final int lib_ai_search_answers_voice_permission_dialog = 2131624391;
    public static final int lib_ai_search_answers_webview_activity = 2131624392;
    public static final int lib_ai_search_dialog_require_permission = 2131624393;
    public static final int lib_ai_search_image_search_ai_card = 2131624394;
    public static final int lib_ai_search_image_search_camera = 2131624395;
    public static final int lib_ai_search_image_search_camera_mode_item = 2131624396;
    public static final int lib_ai_search_image_search_loading_layout = 2131624397;
    public static final int lib_ai_search_image_search_question_activity = 2131624398;
    public static final int lib_ai_search_image_search_result_activity = 2131624399;
    public static final int lib_ai_search_image_search_translate_language_item = 2131624400;
    public static final int lib_ai_search_image_search_translate_language_select = 2131624401;
    /**
     * This name is spelled languege, unlike its translate_language neighbours, and references must
     * use that exact spelling; it takes 2131624402, right after translate_language_select at
     * 2131624401.
     */
    public static final int lib_ai_search_image_search_translate_languege_select_item = 2131624402;
    public static final int lib_ai_search_image_search_translate_result = 2131624403;
    public static final int lib_ai_search_image_search_translate_result_item = 2131624404;
    /**
     * lib_ai_search_search_bar_layout ends the run at 2131624405, and each name from the first to
     * this one is exactly one above its predecessor.
     */
    public static final int lib_ai_search_search_bar_layout = 2131624405;

    /**
     * Private, so the class cannot be instantiated from elsewhere.
     */
    private R$layout() {
    }
}
