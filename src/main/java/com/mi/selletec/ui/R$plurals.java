/*
 * Maps each name in the plurals group to a fixed int id as a compile-time constant. The values
 * rise in declaration order but leave gaps: booking_hotel_reviews is 2131886100 and the next field
 * is 2131886111. An id here therefore cannot be derived from its neighbour, and each must be read
 * by name.
 */
package com.mi.selletec.ui;

public final class R$plurals {
  public static final int ai_answers_delete_history_dialog_content = 2131886089;

  public static final int ai_answers_history_selected_dialogue = 2131886090;

  public static final int ai_answers_result_reference_title = 2131886091;

  public static final int ai_answers_result_reference_web = 2131886092;

  public static final int ai_answers_toast_file_max_size = 2131886093;

  public static final int ai_answers_toast_img_max_size = 2131886094;

  public static final int ai_answers_toast_max_add_img = 2131886095;

  public static final int ai_local_rag_sources = 2131886096;

  public static final int ai_search_toast_input_too_long = 2131886097;

  public static final int booking_book_nights = 2131886098;

  public static final int booking_book_number_of_adults = 2131886099;

  public static final int booking_hotel_reviews = 2131886100;

  public static final int hot_news_create_time_days_ago = 2131886111;

  public static final int hot_news_create_time_hours_ago = 2131886112;

  public static final int hot_news_create_time_mins_ago = 2131886113;

  /**
   * The ids of hour, minute and second are far apart (2131886114, 2131886122 and 2131886146), so
   * code must not assume these three sit in sequence.
   */
  public static final int hour = 2131886114;

  public static final int minute = 2131886122;

  public static final int quick_link_guide_participated = 2131886140;

  public static final int second = 2131886146;

  public static final int talkback_prompt_setting_revoke_positive_countdown = 2131886152;

  public static final int tiktok_world_cup_in_progress = 2131886153;

  public static final int youtube_visit_count = 2131886157;

  private R$plurals() {}
}
