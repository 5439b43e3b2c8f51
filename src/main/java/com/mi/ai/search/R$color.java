/*
 * Holds int constants for colour entries, grouped by name prefix such as ai_chat_, alpha, answers_
 * and image_search_. Values rise by exactly one per line, in alphabetical order of name, so no two
 * entries share a value. Every field is static final with a constant initializer, so Java copies
 * the number into each class that reads it at compile time, and a changed value only reaches
 * callers rebuilt against this class.
 */
package com.mi.ai.search;

/**
 * The class is final and has only a private constructor, so it serves purely as a namespace for
 * the static fields below.
 */
public final class R$color {
    /**
     * This first entry holds the lowest value, 2131100450, and the last entry, white, holds
     * 2131100646; 2131100646 - 2131100450 + 1 = 197, which matches the number of fields and
     * confirms there are no gaps.
     */
    public static final int lib_ai_search_abc_alert_dialog_bg_color = 2131100450;
    /**
     * The ai_chat_ entries have counterparts with the same suffixes under answers_chat_ further
     * down; each pair has distinct values, so swapping one name for its counterpart resolves a
     * different entry.
     */
    public static final int lib_ai_search_ai_chat_desc_text_color = 2131100451;
    /**
     * The gradient end entry sorts before the start entry, so here end holds 2131100452 and start
     * 2131100453; the lower value is not the start.
     */
    public static final int lib_ai_search_ai_chat_head_bg_gradient_end_color = 2131100452;
    public static final int lib_ai_search_ai_chat_head_bg_gradient_start_color = 2131100453;
    public static final int lib_ai_search_ai_chat_retry_btn_bg_color = 2131100454;
    public static final int lib_ai_search_ai_chat_retry_btn_text_color = 2131100455;
    public static final int lib_ai_search_ai_chat_retry_text_color = 2131100456;
    /**
     * Most alpha steps come as a black and white pair, but 12, 55, 88 and 95 exist only as white
     * and 75 only as black, so code that builds a partner name by swapping black for white cannot
     * assume the other field exists.
     */
    public static final int lib_ai_search_alpha05black = 2131100457;
    public static final int lib_ai_search_alpha05white = 2131100458;
    public static final int lib_ai_search_alpha06black = 2131100459;
    public static final int lib_ai_search_alpha06white = 2131100460;
    public static final int lib_ai_search_alpha10black = 2131100461;
    public static final int lib_ai_search_alpha10white = 2131100462;
    /**
     * No alpha12black exists; this white entry directly follows alpha10white, 2131100462 + 1 =
     * 2131100463.
     */
    public static final int lib_ai_search_alpha12white = 2131100463;
    public static final int lib_ai_search_alpha15black = 2131100464;
    public static final int lib_ai_search_alpha15white = 2131100465;
    public static final int lib_ai_search_alpha20black = 2131100466;
    public static final int lib_ai_search_alpha20white = 2131100467;
    public static final int lib_ai_search_alpha30black = 2131100468;
    public static final int lib_ai_search_alpha30white = 2131100469;
    public static final int lib_ai_search_alpha40black = 2131100470;
    public static final int lib_ai_search_alpha40white = 2131100471;
    public static final int lib_ai_search_alpha50black = 2131100472;
    public static final int lib_ai_search_alpha50white = 2131100473;
    /**
     * Only the white form of step 55 exists.
     */
    public static final int lib_ai_search_alpha55white = 2131100474;
    public static final int lib_ai_search_alpha60black = 2131100475;
    public static final int lib_ai_search_alpha60white = 2131100476;
    public static final int lib_ai_search_alpha70black = 2131100477;
    public static final int lib_ai_search_alpha70white = 2131100478;
    /**
     * Only the black form of step 75 exists, and the following entry, alpha80black, takes the next
     * value, 2131100480.
     */
    public static final int lib_ai_search_alpha75black = 2131100479;
    public static final int lib_ai_search_alpha80black = 2131100480;
    public static final int lib_ai_search_alpha80white = 2131100481;
    /**
     * Only the white form of step 88 exists.
     */
    public static final int lib_ai_search_alpha88white = 2131100482;
    public static final int lib_ai_search_alpha90black = 2131100483;
    public static final int lib_ai_search_alpha90white = 2131100484;
    /**
     * Only the white form of step 95 exists; it is the last alpha entry before the answers_ group
     * starts.
     */
    public static final int lib_ai_search_alpha95white = 2131100485;
    /**
     * The answers_ entries run from here down to answers_widget_tools_bg, 2131100486 through
     * 2131100565, which is 565 - 486 + 1 = 80 entries.
     */
    public static final int lib_ai_search_answers_big_title_color = 2131100486;
    /**
     * The plain blue_dialog_btn_bg_color below holds 2131100567 while this one holds 2131100487;
     * only the answers_ form has a separate _select_ variant.
     */
    public static final int lib_ai_search_answers_blue_dialog_btn_bg_color = 2131100487;
    public static final int lib_ai_search_answers_blue_dialog_btn_bg_select_color = 2131100488;
    public static final int lib_ai_search_answers_blue_dialog_btn_text_color = 2131100489;
    /**
     * A similarly named home_card_title exists outside this group with its own value, 2131100585,
     * versus 2131100490 here.
     */
    public static final int lib_ai_search_answers_card_title = 2131100490;
    public static final int lib_ai_search_answers_chat_desc_text_color = 2131100491;
    /**
     * As with the ai_chat_ gradient, end sorts before start, so end is 2131100492 and start
     * 2131100493.
     */
    public static final int lib_ai_search_answers_chat_head_bg_gradient_end_color = 2131100492;
    public static final int lib_ai_search_answers_chat_head_bg_gradient_start_color = 2131100493;
    public static final int lib_ai_search_answers_chat_retry_btn_bg_color = 2131100494;
    public static final int lib_ai_search_answers_chat_retry_btn_text_color = 2131100495;
    public static final int lib_ai_search_answers_chat_retry_text_color = 2131100496;
    /**
     * The plain common_title_color (2131100574) is a separate entry from this one (2131100497).
     */
    public static final int lib_ai_search_answers_common_title_color = 2131100497;
    /**
     * A plain dialog_list_text_color_normal_light also exists, at 2131100577, distinct from this
     * 2131100498.
     */
    public static final int lib_ai_search_answers_dialog_list_text_color_normal_light = 2131100498;
    /**
     * End again precedes start here: 2131100499 for end and 2131100500 for start.
     */
    public static final int lib_ai_search_answers_dialogue_additional_question_bg_end_color = 2131100499;
    public static final int lib_ai_search_answers_dialogue_additional_question_bg_start_color = 2131100500;
    public static final int lib_ai_search_answers_dialogue_question_title_color = 2131100501;
    public static final int lib_ai_search_answers_dialogue_text_color = 2131100502;
    public static final int lib_ai_search_answers_error_btn_bg = 2131100503;
    public static final int lib_ai_search_answers_file_suggestion_bg_color = 2131100504;
    /**
     * The five grounding_search entries are adjacent, 2131100505 through 2131100509, but each
     * state still has its own value and must be named directly.
     */
    public static final int lib_ai_search_answers_grounding_search_disabled_color = 2131100505;
    public static final int lib_ai_search_answers_grounding_search_selected_bg_color = 2131100506;
    public static final int lib_ai_search_answers_grounding_search_selected_color = 2131100507;
    public static final int lib_ai_search_answers_grounding_search_stroke_color = 2131100508;
    public static final int lib_ai_search_answers_grounding_search_unselected_color = 2131100509;
    public static final int lib_ai_search_answers_guide_dialog_bg_color = 2131100510;
    public static final int lib_ai_search_answers_guide_dialog_desc_text_color = 2131100511;
    public static final int lib_ai_search_answers_history_content_color = 2131100512;
    public static final int lib_ai_search_answers_history_delete_color = 2131100513;
    /**
     * The delete text has a normal entry and an _unable_ entry with adjacent values, 2131100514
     * and 2131100515.
     */
    public static final int lib_ai_search_answers_history_delete_tv_color = 2131100514;
    public static final int lib_ai_search_answers_history_delete_tv_unable_color = 2131100515;
    public static final int lib_ai_search_answers_history_empty_tv_color = 2131100516;
    public static final int lib_ai_search_answers_history_question_color = 2131100517;
    public static final int lib_ai_search_answers_history_question_file_name_color = 2131100518;
    public static final int lib_ai_search_answers_home_bg = 2131100519;
    public static final int lib_ai_search_answers_home_card_bg = 2131100520;
    public static final int lib_ai_search_answers_home_refresh_color = 2131100521;
    public static final int lib_ai_search_answers_home_refresh_icon_color = 2131100522;
    public static final int lib_ai_search_answers_input_bg = 2131100523;
    public static final int lib_ai_search_answers_input_divider_color = 2131100524;
    public static final int lib_ai_search_answers_input_file_bg_border = 2131100525;
    public static final int lib_ai_search_answers_input_file_bg_color = 2131100526;
    public static final int lib_ai_search_answers_input_file_desc_color = 2131100527;
    public static final int lib_ai_search_answers_input_file_name_color = 2131100528;
    public static final int lib_ai_search_answers_input_hint_color = 2131100529;
    public static final int lib_ai_search_answers_input_icon_color = 2131100530;
    public static final int lib_ai_search_answers_input_icon_stroke_color = 2131100531;
    public static final int lib_ai_search_answers_input_stroke = 2131100532;
    public static final int lib_ai_search_answers_input_text_color = 2131100533;
    public static final int lib_ai_search_answers_menu_text_color = 2131100534;
    public static final int lib_ai_search_answers_mixout_more_bg = 2131100535;
    public static final int lib_ai_search_answers_popup_bg = 2131100536;
    public static final int lib_ai_search_answers_question_title_color = 2131100537;
    public static final int lib_ai_search_answers_reference_bg = 2131100538;
    public static final int lib_ai_search_answers_reference_circle_bg = 2131100539;
    public static final int lib_ai_search_answers_reference_circle_index_color = 2131100540;
    public static final int lib_ai_search_answers_reference_circle_text = 2131100541;
    public static final int lib_ai_search_answers_reference_item_bg = 2131100542;
    public static final int lib_ai_search_answers_reference_item_desc = 2131100543;
    public static final int lib_ai_search_answers_reference_title_color = 2131100544;
    public static final int lib_ai_search_answers_related_divider_color = 2131100545;
    public static final int lib_ai_search_answers_search_alert_dialog_bg_color = 2131100546;
    public static final int lib_ai_search_answers_search_dialog_btn_bg_color = 2131100547;
    /**
     * The four file-type backgrounds for audio, pdf, txt and video take the consecutive values
     * 2131100548 through 2131100551 in that alphabetical order.
     */
    public static final int lib_ai_search_answers_search_input_file_audio_bg = 2131100548;
    public static final int lib_ai_search_answers_search_input_file_pdf_bg = 2131100549;
    public static final int lib_ai_search_answers_search_input_file_txt_bg = 2131100550;
    public static final int lib_ai_search_answers_search_input_file_video_bg = 2131100551;
    public static final int lib_ai_search_answers_search_input_layout_btn_bg_color = 2131100552;
    public static final int lib_ai_search_answers_search_input_send_btn_bg_color = 2131100553;
    public static final int lib_ai_search_answers_slogan_bg = 2131100554;
    /**
     * End precedes start once more: 2131100555 for end and 2131100556 for start.
     */
    public static final int lib_ai_search_answers_stop_bg_end_color = 2131100555;
    public static final int lib_ai_search_answers_stop_bg_start_color = 2131100556;
    public static final int lib_ai_search_answers_suggest_item_divider_color = 2131100557;
    public static final int lib_ai_search_answers_title_bar_title_color = 2131100558;
    public static final int lib_ai_search_answers_widget_bg = 2131100559;
    public static final int lib_ai_search_answers_widget_icon_color = 2131100560;
    public static final int lib_ai_search_answers_widget_searchbar_bg = 2131100561;
    public static final int lib_ai_search_answers_widget_searchbar_stroke_color = 2131100562;
    public static final int lib_ai_search_answers_widget_searchbar_text_color = 2131100563;
    public static final int lib_ai_search_answers_widget_text_color = 2131100564;
    public static final int lib_ai_search_answers_widget_tools_bg = 2131100565;
    /**
     * After the answers_ group, names without that prefix resume, starting with black at
     * 2131100566.
     */
    public static final int lib_ai_search_black = 2131100566;
    public static final int lib_ai_search_blue_dialog_btn_bg_color = 2131100567;
    public static final int lib_ai_search_blue_dialog_btn_text_color = 2131100568;
    public static final int lib_ai_search_bottom_sheet_bg = 2131100569;
    public static final int lib_ai_search_bottom_sheet_close_color = 2131100570;
    public static final int lib_ai_search_bottom_sheet_drag_color = 2131100571;
    public static final int lib_ai_search_clip_image_action_text_color = 2131100572;
    public static final int lib_ai_search_common_card_bg_color = 2131100573;
    public static final int lib_ai_search_common_title_color = 2131100574;
    public static final int lib_ai_search_continue_icon_color = 2131100575;
    public static final int lib_ai_search_continue_prompt_color = 2131100576;
    public static final int lib_ai_search_dialog_list_text_color_normal_light = 2131100577;
    /**
     * dialogue_error and dialogue_stop each have a separate bg entry and colour entry, four values
     * in a row from 2131100578 to 2131100581.
     */
    public static final int lib_ai_search_dialogue_error_bg = 2131100578;
    public static final int lib_ai_search_dialogue_error_color = 2131100579;
    public static final int lib_ai_search_dialogue_stop_bg = 2131100580;
    public static final int lib_ai_search_dialogue_stop_color = 2131100581;
    public static final int lib_ai_search_global_search_bar_input_hint_color = 2131100582;
    public static final int lib_ai_search_global_search_bar_input_text_color = 2131100583;
    public static final int lib_ai_search_head_icon_color = 2131100584;
    public static final int lib_ai_search_home_card_title = 2131100585;
    /**
     * The image_search_ entries run from here to translate_select_icon, 2131100586 through
     * 2131100627, which is 627 - 586 + 1 = 42 entries.
     */
    public static final int lib_ai_search_image_search_ai_chat_copy_icon = 2131100586;
    public static final int lib_ai_search_image_search_ai_chat_information_icon = 2131100587;
    public static final int lib_ai_search_image_search_ai_chat_like_icon = 2131100588;
    public static final int lib_ai_search_image_search_ai_chat_refresh_icon = 2131100589;
    public static final int lib_ai_search_image_search_ai_chat_stop_icon = 2131100590;
    public static final int lib_ai_search_image_search_ai_chat_title_label = 2131100591;
    public static final int lib_ai_search_image_search_ask_icon = 2131100592;
    public static final int lib_ai_search_image_search_back_btn = 2131100593;
    public static final int lib_ai_search_image_search_bottom_sheet_line = 2131100594;
    public static final int lib_ai_search_image_search_camera_capture_bg = 2131100595;
    public static final int lib_ai_search_image_search_camera_rotate_bg = 2131100596;
    public static final int lib_ai_search_image_search_chat_clear_bg = 2131100597;
    public static final int lib_ai_search_image_search_chat_clear_icon = 2131100598;
    public static final int lib_ai_search_image_search_copy_icon = 2131100599;
    public static final int lib_ai_search_image_search_flash_btn = 2131100600;
    /**
     * The language entries come as an item colour, a normal text colour, a selected icon and a
     * selected text colour, each a separate value.
     */
    public static final int lib_ai_search_image_search_language_item_color = 2131100601;
    public static final int lib_ai_search_image_search_language_normal_text_color = 2131100602;
    public static final int lib_ai_search_image_search_language_selected_icon = 2131100603;
    public static final int lib_ai_search_image_search_language_selected_text_color = 2131100604;
    public static final int lib_ai_search_image_search_loading_dialog_bg = 2131100605;
    public static final int lib_ai_search_image_search_loading_dialog_test_color = 2131100606;
    public static final int lib_ai_search_image_search_question_search_bar_bg = 2131100607;
    public static final int lib_ai_search_image_search_result_back_bg = 2131100608;
    public static final int lib_ai_search_image_search_result_back_icon = 2131100609;
    public static final int lib_ai_search_image_search_result_bottom_action_color = 2131100610;
    public static final int lib_ai_search_image_search_result_bottom_sheet_color = 2131100611;
    public static final int lib_ai_search_image_search_result_search_more_bg_color = 2131100612;
    public static final int lib_ai_search_image_search_result_search_more_text_color = 2131100613;
    public static final int lib_ai_search_image_search_result_search_result_text_color = 2131100614;
    public static final int lib_ai_search_image_search_rotate_icon = 2131100615;
    public static final int lib_ai_search_image_search_trans_card_bg = 2131100616;
    /**
     * The translate_ entries that follow stay inside the image_search_ group and keep rising by
     * one per line, up to 2131100627.
     */
    public static final int lib_ai_search_image_search_translate_back_icon = 2131100617;
    public static final int lib_ai_search_image_search_translate_bottom_bg = 2131100618;
    public static final int lib_ai_search_image_search_translate_exchange_icon = 2131100619;
    public static final int lib_ai_search_image_search_translate_icon = 2131100620;
    public static final int lib_ai_search_image_search_translate_language_dialog_bg_color = 2131100621;
    public static final int lib_ai_search_image_search_translate_language_sel_text_color = 2131100622;
    public static final int lib_ai_search_image_search_translate_language_text_color = 2131100623;
    public static final int lib_ai_search_image_search_translate_list_text_color = 2131100624;
    public static final int lib_ai_search_image_search_translate_list_trans_text_color = 2131100625;
    public static final int lib_ai_search_image_search_translate_page_bg = 2131100626;
    public static final int lib_ai_search_image_search_translate_select_icon = 2131100627;
    public static final int lib_ai_search_interested_question_bg = 2131100628;
    public static final int lib_ai_search_multi_input_bg_color = 2131100629;
    public static final int lib_ai_search_multi_input_color = 2131100630;
    public static final int lib_ai_search_no_more_tv_color = 2131100631;
    public static final int lib_ai_search_normal_dialog_btn_bg_color = 2131100632;
    public static final int lib_ai_search_preference_item_icon_color = 2131100633;
    public static final int lib_ai_search_preference_list_item_bg = 2131100634;
    public static final int lib_ai_search_preference_list_item_text_color = 2131100635;
    public static final int lib_ai_search_question_add_color = 2131100636;
    public static final int lib_ai_search_red_dot = 2131100637;
    public static final int lib_ai_search_related_item_bg = 2131100638;
    public static final int lib_ai_search_source_item_title_text_color = 2131100639;
    public static final int lib_ai_search_source_item_web_text_color = 2131100640;
    public static final int lib_ai_search_source_layout_title_color = 2131100641;
    public static final int lib_ai_search_suggestion_border_color = 2131100642;
    /**
     * The pressed variant sits directly after the base icon colour, 2131100643 then 2131100644.
     */
    public static final int lib_ai_search_tools_icon_color = 2131100643;
    public static final int lib_ai_search_tools_icon_pressed_color = 2131100644;
    public static final int lib_ai_search_transparent = 2131100645;
    /**
     * This last entry holds the highest value in the table, 2131100646.
     */
    public static final int lib_ai_search_white = 2131100646;
    
    /**
     * The empty private constructor blocks instantiation; only the static fields are meant to be
     * read.
     */
    private R$color() {
    }
}
