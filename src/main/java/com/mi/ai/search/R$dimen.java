/*
 * Holds ten int constants for dimension entries, numbered without gaps from 2131166294 to
 * 2131166303 in alphabetical order of name.
 */
package com.mi.ai.search;

public final class R$dimen {
    public static final int lib_ai_search_answer_input_bar_default_height = 2131166294;
    public static final int lib_ai_search_answer_result_margin = 2131166295;
    /**
     * The margin and its _fullscreen form are separate entries with adjacent values, so code that
     * picks between them must name each one.
     */
    public static final int lib_ai_search_answer_result_margin_fullscreen = 2131166296;
    public static final int lib_ai_search_answers_history_item_margin_end = 2131166297;
    public static final int lib_ai_search_answers_input_bar_background_padding = 2131166298;
    public static final int lib_ai_search_answers_input_image_corner_radius = 2131166299;
    public static final int lib_ai_search_answers_question_item_space = 2131166300;
    public static final int lib_ai_search_design_bottom_sheet_peek_height_min = 2131166301;
    public static final int lib_ai_search_navigation_height = 2131166302;
    public static final int lib_ai_search_search_bar_text_size = 2131166303;
    
    private R$dimen() {
    }
}
