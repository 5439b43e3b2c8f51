/*
 * Identifies quantity strings, read with Resources.getQuantityString(id, count, ...) so that the
 * form chosen follows the count under the active locale's plural rules; the values are
 * compile-time constants, and 2131886096 is skipped between the last two.
 */
package com.mi.ai.search;

public final class R$plurals {
    public static final int ai_answers_delete_history_dialog_content = 2131886089;
    public static final int ai_answers_history_selected_dialogue = 2131886090;
    public static final int ai_answers_result_reference_title = 2131886091;
    public static final int ai_answers_result_reference_web = 2131886092;
    public static final int ai_answers_toast_file_max_size = 2131886093;
    public static final int ai_answers_toast_img_max_size = 2131886094;
    public static final int ai_answers_toast_max_add_img = 2131886095;
    public static final int ai_search_toast_input_too_long = 2131886097;

    private R$plurals() {
    }
}
