/*
 * Maps color resource names to the integer IDs the Android resource system uses to find colors,
 * one public static final int per name and nothing else: no methods, no mutable state and no call
 * order to respect. Code hands one of these ints to a platform lookup such as Context.getColor or
 * Resources.getColorStateList, which resolves it against the packaged resource table for the
 * current configuration and returns the actual color. Every value shares the upper half 0x7f06,
 * and the lower 16 bits rise strictly from the first field to the last, following the character
 * order of the names. The numbers only mean something together with the resource table they were
 * assigned for.
 */
package com.mi.globalminusscreen;

/**
 * Each field is a static final int initialised with a literal, which makes it a constant variable
 * in Java. Classes that reference it are compiled with the number itself rather than with a read
 * of this field, so editing a value here has no effect on callers that are already compiled until
 * they are rebuilt. The same property lets any field serve as a case label in a switch over a
 * resource ID, and lets it appear in annotations and anywhere else that demands a compile-time
 * constant.
 */
public final class R$color {
    
    
    
    /**
     * Android resource IDs pack three parts. The top byte 0x7f selects the application's own
     * package, the next byte 0x06 is the resource type that every field in this class shares, and
     * the low 16 bits are the entry index, here 0x001a. As a signed int the value is 2130706432 +
     * 393216 + 26 = 2131099674. It is positive because the top byte stays below 0x80, so sorting
     * these IDs as signed ints gives the same order as sorting them unsigned.
     */
    public static final int about_page_divider = 0x7f06001a;
    
    
    
    
    
    
    
    
    
    
    /**
     * Entry indices are not consecutive across the class: the field above holds entry 0x001a and
     * this one 0x0022, eight apart. Treat every ID as an opaque key and never derive one field's
     * value by adding an offset to another. Such arithmetic lands on whatever entry owns the
     * computed index, under any name, or on no entry at all.
     */
    public static final int ad_item_score = 0x7f060022;
    
    
    
    
    
    /**
     * Names that share a prefix tend to sit on consecutive indices: the five agenda_ fields run
     * from 0x0024 through 0x0028 with no jump. That adjacency comes only from how the names sort,
     * and the lookup gives it no meaning. A loop over 0x7f060024..0x7f060028 would happen to hit
     * these five only while the indices stay as listed.
     */
    public static final int agenda_card_count_down_txt = 0x7f060024;
    public static final int agenda_card_extra_txt = 0x7f060025;
    public static final int agenda_card_icon_date_txt = 0x7f060026;
    public static final int agenda_card_pay_txt = 0x7f060027;
    public static final int agenda_select_button = 0x7f060028;
    
    
    
    
    
    
    
    
    
    
    /**
     * The plain name and its _press form are separate entries, 0x004b and 0x004c; the shorter name
     * sorts first because it is a prefix of the longer one. Resolving one never yields the other's
     * color, so code that needs both must look up both IDs. The int also does not reveal whether
     * its entry holds a single color or a color state list. Resources.getColor returns the default
     * color of a state list, while getColorStateList keeps the per-state colors.
     */
    public static final int allscreen_bg = 0x7f06004b;
    public static final int allscreen_bg_press = 0x7f06004c;
    public static final int allscreen_header = 0x7f06004d;
    public static final int allscreen_header_press = 0x7f06004e;
    
    
    
    
    
    /**
     * Because IDs follow name order, the _end_color field (0x007e) gets a lower index than its
     * _start_color partner (0x007f), simply because 'e' sorts before 's'. Code that takes such a
     * pair by numeric position must not assume the smaller ID is the start; read each field by its
     * name.
     */
    public static final int app_recommend_dpa_background_end_color = 0x7f06007e;
    public static final int app_recommend_dpa_background_start_color = 0x7f06007f;
    
    
    
    
    /**
     * checked (0x0080) precedes normal (0x0081) only through spelling. These two names fall
     * between the _start_color entry at 0x007f and app_recommend_native_main_image_color at
     * 0x0082. That shows the ordering works character by character: the 'i' of icon comes before
     * the 'n' of native, even though all of them are app_recommend_ entries.
     */
    public static final int app_recommend_icon_native_scroll_indicator_checked_color = 0x7f060080;
    public static final int app_recommend_icon_native_scroll_indicator_normal_color = 0x7f060081;
    public static final int app_recommend_native_main_image_color = 0x7f060082;
    
    
    
    
    
    /**
     * The thirteen app_recommend_scroll_ fields take 0x0083 through 0x008f without a jump: 0x8f -
     * 0x83 = 12 steps for 13 entries. Spelling decides the order inside them too.
     * scroll_native_cta_color (0x0087) precedes scroll_native_cta_style_two_bg_color (0x0088)
     * because the names part at 'c' versus 's'. scroll_native_title_color comes last at 0x008f,
     * after every scroll_native_style_ entry, since 's' precedes 't'.
     */
    public static final int app_recommend_scroll_indicator_checked_color = 0x7f060083;
    public static final int app_recommend_scroll_indicator_normal_color = 0x7f060084;
    public static final int app_recommend_scroll_indicator_stroke_color = 0x7f060085;
    public static final int app_recommend_scroll_native_content_color = 0x7f060086;
    public static final int app_recommend_scroll_native_cta_color = 0x7f060087;
    public static final int app_recommend_scroll_native_cta_style_two_bg_color = 0x7f060088;
    public static final int app_recommend_scroll_native_cta_style_two_content_color = 0x7f060089;
    public static final int app_recommend_scroll_native_style_default_bg_color = 0x7f06008a;
    public static final int app_recommend_scroll_native_style_default_content_color = 0x7f06008b;
    public static final int app_recommend_scroll_native_style_default_title_color = 0x7f06008c;
    public static final int app_recommend_scroll_native_style_two_content_color = 0x7f06008d;
    public static final int app_recommend_scroll_native_style_two_title_color = 0x7f06008e;
    public static final int app_recommend_scroll_native_title_color = 0x7f06008f;
    
    
    
    
    
    
    
    
    
    
    
    /**
     * Comparing two IDs with == tells whether they name the same entry, not whether the colors
     * they resolve to match. Distinct entries such as this one and its neighbours may resolve to
     * equal ARGB values, and only a lookup through Resources can show that. Code that wants to
     * know whether two colors look alike must compare the resolved values, not the IDs.
     */
    public static final int arrow_right_fill_color = 0x7f060095;
    
    
    public static final int assist_bottom_search_bg = 0x7f060096;
    
    
    public static final int auto_update_notification_btn_txt_colcor = 0x7f060097;
    public static final int auto_update_notification_delete_title_txt_color = 0x7f060098;
    
    
    
    public static final int auto_update_notification_message_txt_color = 0x7f060099;
    
    public static final int auto_update_notification_title_txt_colcor = 0x7f06009a;
    public static final int average_text_color = 0x7f06009b;
    
    
    
    /**
     * A generic name such as background still lives in the app's 0x7f package. It therefore never
     * collides with a platform color resource, whose IDs carry the package byte 0x01 as in
     * android.R. The two are reached through different classes even when the entry names are
     * identical, and swapping one class for the other changes which table is searched.
     */
    public static final int background = 0x7f06009c;
    
    
    
    
    
    public static final int ball_tab_selected = 0x7f0600a1;
    public static final int ball_tab_selected_not = 0x7f0600a2;
    
    public static final int bg_alipay_bar_qr_code = 0x7f0600a4;
    public static final int bg_game_center = 0x7f0600a5;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int bg_search_for_news = 0x7f0600ac;
    public static final int bg_step_progress = 0x7f0600ad;
    public static final int bg_stock_search_bar = 0x7f0600ae;
    public static final int bg_ytb_account = 0x7f0600af;
    /**
     * black (0x00b3) sorts before black_10 (0x00b4) because a name that is a prefix of another
     * comes first. The suffixes then order as text: _10, _15, _35, _40, _50, _60 and _90. After
     * them come _e6 at 0x00bb, since digits sort before letters, and _trans at 0x00bc. The suffix
     * is part of an identifier only, so no color should be computed from it; each entry's value is
     * defined by the resource table alone.
     */
    public static final int black = 0x7f0600b3;
    public static final int black_10 = 0x7f0600b4;
    public static final int black_15 = 0x7f0600b5;
    
    
    
    
    
    
    
    
    
    
    
    public static final int black_35 = 0x7f0600b6;
    public static final int black_40 = 0x7f0600b7;
    public static final int black_50 = 0x7f0600b8;
    public static final int black_60 = 0x7f0600b9;
    public static final int black_90 = 0x7f0600ba;
    public static final int black_e6 = 0x7f0600bb;
    public static final int black_trans = 0x7f0600bc;
    public static final int blue_average_line_color = 0x7f0600bd;
    public static final int blue_chart_prompt_bg_color = 0x7f0600be;
    
    
    
    
    
    
    
    
    
    
    /**
     * A hex-looking suffix does not make the field a color value. This field still holds the
     * resource ID 0x7f0600c3, and the color it resolves to comes from the resource table, which
     * need not match the digits in the name.
     */
    public static final int blue_ff0097ff = 0x7f0600c3;
    public static final int blue_gradient_end_color = 0x7f0600c4;
    public static final int blue_gradient_start_color = 0x7f0600c5;
    public static final int blur_blue_gradient_end_color = 0x7f0600c6;
    public static final int blur_blue_gradient_start_color = 0x7f0600c7;
    
    
    
    
    public static final int book_assistant_subtitle = 0x7f0600ca;
    public static final int book_assistant_title = 0x7f0600cb;
    public static final int booking_all_ticket = 0x7f0600cc;
    public static final int booking_call_a_cab = 0x7f0600cd;
    
    
    
    public static final int booking_dash_divider = 0x7f0600ce;
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int booking_edit_bg = 0x7f0600cf;
    public static final int booking_expand_hint_text_color = 0x7f0600d0;
    public static final int booking_expand_left_top = 0x7f0600d1;
    public static final int booking_expand_set_alarm = 0x7f0600d2;
    
    public static final int booking_left_bottom = 0x7f0600d3;
    
    public static final int booking_movie_e_ticket = 0x7f0600d4;
    public static final int booking_notification_color = 0x7f0600d5;
    
    public static final int booking_shrink_left_top = 0x7f0600d6;
    public static final int booking_widget_booked_bg = 0x7f0600d7;
    public static final int booking_widget_hotel_primary_text = 0x7f0600d8;
    public static final int booking_widget_hotel_secondary_text = 0x7f0600d9;
    public static final int booking_widget_search_bar_bg_color = 0x7f0600da;
    public static final int booking_widget_search_bar_hint = 0x7f0600db;
    public static final int bottom_search_hint = 0x7f0600dc;
    
    public static final int bottom_tab_bg = 0x7f0600dd;
    
    /**
     * The index jumps here by 0x010f - 0x00dd = 50 from bottom_tab_bg. This is another reason
     * never to iterate over a numeric range of IDs expecting to visit each field once. Only the
     * values written beside these names correspond to these names.
     */
    public static final int btn_bck = 0x7f06010f;
    public static final int btn_bck_pressed = 0x7f060110;
    public static final int btn_edit_goal_text = 0x7f060111;
    
    
    
    
    public static final int bucket_image_bg_border_color = 0x7f060116;
    
    
    
    
    
    public static final int button_bg = 0x7f060117;
    
    public static final int button_bg_color = 0x7f060118;
    public static final int button_bg_color_press = 0x7f060119;
    
    
    
    public static final int button_setting_color_n = 0x7f06011c;
    public static final int button_text_color_n = 0x7f06011d;
    /**
     * The card_ fields from card_bg through card_view_widget_stroke_color take 48 consecutive
     * indices, 0x0122 to 0x0151, a difference of 47. Android does not keep such numbers stable
     * when resources are added or removed. An ID stored in saved state, preferences or a database
     * can therefore resolve to another entry after an update. Persist the name or the resolved
     * color when a value must outlive the running build.
     */
    public static final int card_bg = 0x7f060122;
    public static final int card_bg_news = 0x7f060123;
    public static final int card_bg_normal = 0x7f060124;
    public static final int card_bg_p = 0x7f060125;
    public static final int card_bg_pressed = 0x7f060126;
    public static final int card_bg_selected = 0x7f060127;
    public static final int card_bg_stroke = 0x7f060128;
    public static final int card_bottom_btn_bg_color = 0x7f060129;
    public static final int card_bottom_btn_text_color = 0x7f06012a;
    public static final int card_bottom_button_txt_black = 0x7f06012b;
    public static final int card_bottom_button_txt_blue = 0x7f06012c;
    public static final int card_bottom_match_divider = 0x7f06012d;
    public static final int card_button_ok_disable = 0x7f06012e;
    
    public static final int card_button_ok_enable = 0x7f06012f;
    public static final int card_button_stoke = 0x7f060130;
    public static final int card_content_bg = 0x7f060131;
    public static final int card_content_bg_98 = 0x7f060132;
    public static final int card_divider_10 = 0x7f060133;
    public static final int card_divider_15 = 0x7f060134;
    public static final int card_express_title_color = 0x7f060135;
    public static final int card_header_color = 0x7f060136;
    public static final int card_menu_setting_n = 0x7f060137;
    
    public static final int card_menu_setting_p = 0x7f060138;
    public static final int card_primary_txt = 0x7f060139;
    public static final int card_secondary_txt = 0x7f06013a;
    
    public static final int card_setting_bg = 0x7f06013b;
    
    
    
    
    
    
    
    
    
    
    
    public static final int card_setting_pop_extra_txt = 0x7f06013c;
    public static final int card_setting_pop_primary_txt = 0x7f06013d;
    
    
    
    
    
    public static final int card_sticky_mark = 0x7f06013e;
    public static final int card_timeline = 0x7f06013f;
    
    
    /**
     * Character order puts card_txt_black_100 (0x0140) ahead of card_txt_black_40 (0x0141): the
     * names first differ at '1' versus '4', and length never enters. By index the series therefore
     * reads 100, 40, 50, 54, 60, 65, 80, 90. The orange pair likewise places _100 (0x0148) before
     * _80 (0x0149).
     */
    public static final int card_txt_black_100 = 0x7f060140;
    public static final int card_txt_black_40 = 0x7f060141;
    public static final int card_txt_black_50 = 0x7f060142;
    public static final int card_txt_black_54 = 0x7f060143;
    public static final int card_txt_black_60 = 0x7f060144;
    public static final int card_txt_black_65 = 0x7f060145;
    public static final int card_txt_black_80 = 0x7f060146;
    public static final int card_txt_black_90 = 0x7f060147;
    public static final int card_txt_orange_100 = 0x7f060148;
    public static final int card_txt_orange_80 = 0x7f060149;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * One ID serves every display mode. card_view_news_card_title_color (0x014b) and its _daynight
     * form (0x014c) are separate entries, and for either one the resource table may hold different
     * values under different configurations, such as night mode. The platform picks the value when
     * the lookup runs. An ARGB read once and kept in a field therefore will not follow a later
     * configuration change unless it is looked up again.
     */
    public static final int card_view_location_text_color = 0x7f06014a;
    public static final int card_view_news_card_title_color = 0x7f06014b;
    public static final int card_view_news_card_title_color_daynight = 0x7f06014c;
    public static final int card_view_title = 0x7f06014d;
    public static final int card_view_title_color = 0x7f06014e;
    public static final int card_view_widget_color = 0x7f06014f;
    
    public static final int card_view_widget_no_network = 0x7f060150;
    public static final int card_view_widget_stroke_color = 0x7f060151;
    public static final int category_list_background = 0x7f060156;
    public static final int category_list_item_pressed = 0x7f060157;
    public static final int clean_page_bg = 0x7f060158;
    
    
    
    /**
     * Digits sort before lowercase letters, so color_0C83FC (0x015d), color_1AA5FB (0x0161) and
     * color_26_979CA0 (0x0165) all come before color_divider (0x017d). Field names in Java are
     * case-sensitive: the uppercase hex letters are part of each identifier and must be written
     * exactly as declared.
     */
    public static final int color_0C83FC = 0x7f06015d;
    
    
    
    
    public static final int color_1AA5FB = 0x7f060161;
    
    
    
    public static final int color_26_979CA0 = 0x7f060165;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * The three divider names resolve independently: color_divider at 0x017d, color_divider_day at
     * 0x017e and color_divider_night at 0x017f. Choosing between the _day and _night IDs in code
     * is a different mechanism from configuration qualifiers, which let one ID such as
     * color_divider return a different value per mode. Which mechanism a caller relies on is
     * decided where the ID is used.
     */
    public static final int color_divider = 0x7f06017d;
    public static final int color_divider_day = 0x7f06017e;
    public static final int color_divider_night = 0x7f06017f;
    
    
    
    
    
    public static final int color_grey = 0x7f060187;
    public static final int color_health_step_percent = 0x7f060188;
    public static final int color_health_step_percent_dark = 0x7f060189;
    
    
    
    
    public static final int color_pa_common_webview_error_page_bg = 0x7f06018e;
    public static final int color_pa_common_webview_error_page_text = 0x7f06018f;
    
    
    public static final int color_shopping_item_origin_price = 0x7f060190;
    public static final int color_top_line = 0x7f060191;
    
    
    public static final int color_widget_border = 0x7f060193;
    public static final int color_widget_border_solid = 0x7f060194;
    
    
    
    
    
    
    
    
    
    
    
    public static final int column_big_end = 0x7f0601c1;
    public static final int column_big_start = 0x7f0601c2;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int common_action_bar_title = 0x7f0601c3;
    
    
    public static final int common_business_error_page_reload_solid = 0x7f0601c4;
    public static final int common_business_error_page_reload_stroke = 0x7f0601c5;
    public static final int common_business_gray_color = 0x7f0601c6;
    
    
    public static final int common_business_shortcut_default_color = 0x7f0601c7;
    
    
    
    
    
    
    public static final int common_business_white = 0x7f0601c8;
    
    
    
    
    
    
    
    
    
    
    
    /**
     * When an ID shows up in a log as a decimal, subtract 2131099648 (0x7f060000) to get the entry
     * index. For this field, 2131100116 - 2131099648 = 468 = 0x01d4. At run time the platform's
     * Resources.getResourceName maps an ID back to its package, type and entry name, and
     * Resources.getResourceEntryName returns the entry name alone.
     */
    public static final int common_divider_line_color = 0x7f0601d4;
    
    
    
    public static final int content_center_header_color = 0x7f0601e3;
    public static final int content_center_news_feed_item_source = 0x7f0601e4;
    public static final int content_center_news_feed_item_stroke = 0x7f0601e5;
    public static final int content_center_news_feed_item_title = 0x7f0601e6;
    public static final int content_center_news_feed_video_item_source = 0x7f0601e7;
    public static final int content_center_privacy_blue_text = 0x7f0601e8;
    public static final int content_center_privacy_btn_agree = 0x7f0601e9;
    public static final int content_center_privacy_btn_agree_bg = 0x7f0601ea;
    public static final int content_center_privacy_btn_cancel = 0x7f0601eb;
    public static final int content_center_privacy_btn_cancel_bg = 0x7f0601ec;
    public static final int content_center_privacy_intro = 0x7f0601ed;
    public static final int content_center_privacy_msg = 0x7f0601ee;
    public static final int content_center_privacy_service = 0x7f0601ef;
    public static final int content_center_privacy_title = 0x7f0601f0;
    /**
     * The forty cricket_ fields fill 0x01f1 through 0x0218 without a jump (0x218 - 0x1f1 = 39).
     * cricket_all_score_... precedes cricket_all_scores_... because '_' (0x5f) sorts below 's'
     * (0x73). The bottom_btn fields order bg_color, bg_end_color, bg_pressed_color and
     * bg_start_color by their first differing letter, 'c' < 'e' < 'p' < 's'.
     */
    public static final int cricket_all_score_btn_text_color = 0x7f0601f1;
    
    public static final int cricket_all_score_selected_tab_bg_color = 0x7f0601f2;
    public static final int cricket_all_score_tournment_text_color = 0x7f0601f3;
    public static final int cricket_all_scores_bg = 0x7f0601f4;
    public static final int cricket_all_scores_match_list_bg = 0x7f0601f5;
    public static final int cricket_bottom_btn_bg_color = 0x7f0601f6;
    
    public static final int cricket_bottom_btn_bg_end_color = 0x7f0601f7;
    public static final int cricket_bottom_btn_bg_pressed_color = 0x7f0601f8;
    public static final int cricket_bottom_btn_bg_start_color = 0x7f0601f9;
    
    
    public static final int cricket_card_all_score_btn_nomral_color = 0x7f0601fa;
    
    public static final int cricket_card_all_score_btn_press_color = 0x7f0601fb;
    public static final int cricket_card_all_scores_btns_divider_color = 0x7f0601fc;
    public static final int cricket_card_all_scores_text_color = 0x7f0601fd;
    public static final int cricket_card_match_divider = 0x7f0601fe;
    public static final int cricket_countdown_label = 0x7f0601ff;
    public static final int cricket_countdown_text = 0x7f060200;
    public static final int cricket_countdown_title = 0x7f060201;
    public static final int cricket_details_bg = 0x7f060202;
    public static final int cricket_divider_color = 0x7f060203;
    
    public static final int cricket_divider_color_day = 0x7f060204;
    public static final int cricket_flag_bg_color = 0x7f060205;
    public static final int cricket_item_end = 0x7f060206;
    public static final int cricket_item_event_color = 0x7f060207;
    public static final int cricket_item_scroll_style = 0x7f060208;
    public static final int cricket_item_setting_bg = 0x7f060209;
    public static final int cricket_item_setting_bg_selected = 0x7f06020a;
    public static final int cricket_item_setting_hint = 0x7f06020b;
    public static final int cricket_item_setting_title = 0x7f06020c;
    public static final int cricket_item_setting_title_selected = 0x7f06020d;
    public static final int cricket_item_stack_style = 0x7f06020e;
    public static final int cricket_item_stack_style_stroke = 0x7f06020f;
    public static final int cricket_item_start = 0x7f060210;
    public static final int cricket_result = 0x7f060211;
    public static final int cricket_settings_label_color = 0x7f060212;
    public static final int cricket_team_name = 0x7f060213;
    public static final int cricket_title = 0x7f060214;
    public static final int cricket_tv_event_color = 0x7f060215;
    public static final int cricket_tv_name_color = 0x7f060216;
    public static final int cricket_tv_result_color = 0x7f060217;
    public static final int cricket_tv_status_color = 0x7f060218;
    public static final int cta_btn_text_color = 0x7f060219;
    
    
    
    
    
    
    
    
    
    public static final int dark_tip_color = 0x7f060227;
    
    public static final int dark_title_color = 0x7f060228;
    /**
     * default_shadow_color (0x022a) sorts ahead of default_shadowback_color (0x022b) because '_'
     * at 0x5f precedes 'b' at 0x62. An underscore is not treated as a word break when ordering;
     * this is plain character comparison, so 'shadow' followed by anything lowercase lands after
     * 'shadow_'.
     */
    public static final int default_shadow_color = 0x7f06022a;
    public static final int default_shadowback_color = 0x7f06022b;
    
    
    
    
    
    
    
    
    
    public static final int dialog_bg_color = 0x7f060253;
    
    
    
    
    
    
    
    public static final int dialog_bottom_btn_n_color = 0x7f060254;
    public static final int dialog_bottom_btn_p_color = 0x7f060255;
    
    
    public static final int dialog_message = 0x7f060257;
    public static final int dialog_title_color = 0x7f060258;
    
    
    public static final int display_card_icon_back = 0x7f060261;
    public static final int display_card_icon_back_p = 0x7f060262;
    /**
     * display_linkage_content_light (0x0264) sits between display_linkage_content (0x0263) and
     * display_linkage_date (0x0265). The base name is a prefix of its _light form and so comes
     * first, and 'content' precedes 'date'. Base and _light forms are therefore interleaved by
     * base name rather than grouped by variant, which matters only to code that walks IDs in
     * numeric order.
     */
    public static final int display_linkage_content = 0x7f060263;
    public static final int display_linkage_content_light = 0x7f060264;
    
    public static final int display_linkage_date = 0x7f060265;
    
    public static final int display_linkage_date_light = 0x7f060266;
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int display_text_dark = 0x7f060267;
    public static final int display_text_date = 0x7f060268;
    public static final int display_text_light = 0x7f060269;
    public static final int display_text_shadow = 0x7f06026a;
    public static final int dynamic_zone_horizontal_indicator_checked_color = 0x7f06026b;
    public static final int dynamic_zone_horizontal_indicator_normal_color = 0x7f06026c;
    public static final int dynamic_zone_vertical_indicator_checked_color = 0x7f06026d;
    public static final int dynamic_zone_vertical_indicator_normal_color = 0x7f06026e;
    /**
     * e_commerce_ names (0x026f to 0x0272) come before ecommerce_ names (0x0273 onward) because
     * '_' (0x5f) sorts below 'c' (0x63). Two spellings of one word thus form separate runs, and a
     * search by prefix must try both spellings to find all eleven fields.
     */
    public static final int e_commerce_dpa_card_background_color = 0x7f06026f;
    public static final int e_commerce_dpa_card_item_price_color = 0x7f060270;
    public static final int e_commerce_dpa_card_item_title_color = 0x7f060271;
    public static final int e_commerce_dpa_header_title_color = 0x7f060272;
    public static final int ecommerce_deprice_foreground_color = 0x7f060273;
    public static final int ecommerce_inner_background = 0x7f060274;
    public static final int ecommerce_price_foreground_color = 0x7f060275;
    public static final int ecommerce_style1_text = 0x7f060276;
    public static final int ecommerce_style2_header_text = 0x7f060277;
    public static final int ecommerce_style2_item_text = 0x7f060278;
    public static final int ecommerce_style2_window = 0x7f060279;
    
    public static final int editbox_bg_n = 0x7f06027b;
    
    public static final int editbox_bg_p = 0x7f06027c;
    
    public static final int express_title = 0x7f060282;
    public static final int fl_brief_tip = 0x7f060288;
    public static final int fl_grid_top_line = 0x7f060289;
    public static final int fl_setting_bg = 0x7f06028a;
    
    public static final int fl_setting_btn_more_n = 0x7f06028b;
    public static final int fl_setting_btn_more_p = 0x7f06028c;
    
    
    
    public static final int fl_setting_grid_subtitle_black = 0x7f06028d;
    public static final int fl_setting_grid_title_black = 0x7f06028e;
    
    public static final int fl_setting_item_subtitle = 0x7f06028f;
    public static final int fl_setting_item_title = 0x7f060290;
    public static final int fl_subtitle = 0x7f060291;
    
    
    public static final int fl_title = 0x7f060292;
    
    
    
    
    public static final int football_bottom_button_color = 0x7f060294;
    
    
    public static final int football_line = 0x7f060295;
    public static final int football_rank_name_enabled = 0x7f060296;
    public static final int football_rank_name_enabled_not = 0x7f060297;
    
    public static final int football_recent_select = 0x7f060298;
    public static final int football_recent_select_not = 0x7f060299;
    
    public static final int football_tab_selected = 0x7f06029a;
    public static final int football_tab_selected_not = 0x7f06029b;
    
    
    public static final int free_widget_bg = 0x7f06029e;
    public static final int free_widget_desc = 0x7f06029f;
    public static final int free_widget_picker_desc = 0x7f0602a0;
    public static final int free_widget_picker_title = 0x7f0602a1;
    public static final int free_widget_title = 0x7f0602a2;
    public static final int free_widget_trash_clear = 0x7f0602a3;
    public static final int free_widget_weather_location = 0x7f0602a4;
    public static final int free_widget_weather_temp = 0x7f0602a5;
    public static final int gadget_clear_progress = 0x7f0602a6;
    public static final int game_center_empty_view_text_color = 0x7f0602b2;
    public static final int game_center_item_views_text_color = 0x7f0602b3;
    public static final int game_item_channel_color = 0x7f0602b4;
    public static final int games_actbtn_color = 0x7f0602b5;
    
    public static final int games_actbtn_default_bg = 0x7f0602b6;
    public static final int gdpr_auth_revoke_action_bar_title_txt_color = 0x7f0602b7;
    
    public static final int gdpr_auth_revoke_background = 0x7f0602b8;
    public static final int gdpr_auth_revoke_dialog_btn_enable_txt_color = 0x7f0602b9;
    public static final int gdpr_auth_revoke_header_txt_color = 0x7f0602ba;
    public static final int gdpr_auth_revoke_hint_txt_color = 0x7f0602bb;
    
    public static final int gdpr_auth_revoke_pressed_background = 0x7f0602bc;
    
    public static final int gdpr_guide_cancel_button_color = 0x7f0602bd;
    
    
    public static final int gdpr_guide_privacy_hint_text_color = 0x7f0602be;
    public static final int gdpr_guide_privacy_msg_text_color = 0x7f0602bf;
    public static final int gdpr_guide_service_text_color = 0x7f0602c0;
    
    
    
    
    
    
    
    
    
    
    
    public static final int gpdr_guide_background_color = 0x7f0602cb;
    
    
    
    
    
    
    public static final int grad_chart_default_color = 0x7f0602cc;
    
    public static final int gray_color = 0x7f0602cd;
    
    
    
    public static final int green_average_line_color = 0x7f0602d0;
    public static final int green_gradient_end_color = 0x7f0602d1;
    public static final int green_gradient_start_color = 0x7f0602d2;
    public static final int health_btn_cancle = 0x7f0602d8;
    
    
    
    public static final int health_card_security_privacy_policy_text_color = 0x7f0602d9;
    
    public static final int health_card_set_up_text_color = 0x7f0602da;
    public static final int health_dialog_btn_cancle = 0x7f0602db;
    
    
    
    
    
    
    
    
    
    
    
    public static final int health_dialog_btn_cancle_pressed = 0x7f0602dc;
    public static final int health_dialog_btn_ok = 0x7f0602dd;
    
    public static final int health_dialog_btn_ok_pressed = 0x7f0602de;
    public static final int health_dialog_descript = 0x7f0602df;
    public static final int health_dialog_title = 0x7f0602e0;
    
    public static final int health_distance_text_color = 0x7f0602e1;
    public static final int health_distance_value_text_color = 0x7f0602e2;
    public static final int health_energy_text_color = 0x7f0602e3;
    public static final int health_energy_value_text_color = 0x7f0602e4;
    public static final int health_goal_value_text_color = 0x7f0602e5;
    public static final int health_hint_goal_text_color = 0x7f0602e6;
    public static final int health_hint_value_text_color = 0x7f0602e7;
    
    
    
    
    
    
    
    
    
    public static final int health_setup_btn_bg_color = 0x7f0602e8;
    public static final int health_setup_btn_bg_color_pressed = 0x7f0602e9;
    public static final int health_shape_dialog_bg = 0x7f0602ea;
    
    
    
    public static final int health_steps_status_value_text_color = 0x7f0602eb;
    public static final int health_steps_text_color = 0x7f0602ec;
    public static final int health_steps_value_text_color = 0x7f0602ed;
    public static final int health_time_text_color = 0x7f0602ee;
    public static final int health_time_value_text_color = 0x7f0602ef;
    public static final int hint_color = 0x7f0602f2;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int home_news_item_label_color = 0x7f0602f7;
    public static final int home_news_item_title_color = 0x7f0602f8;
    
    public static final int icon_main_background = 0x7f0602f9;
    public static final int icon_main_background_end_color = 0x7f0602fa;
    public static final int icon_main_background_start_color = 0x7f0602fb;
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int ipl_ball_text_color = 0x7f060311;
    public static final int item_bg = 0x7f060312;
    public static final int item_bg_normal = 0x7f060313;
    public static final int item_bg_pressed = 0x7f060314;
    public static final int item_corner_bg_color = 0x7f060315;
    public static final int item_corner_under_bg_color = 0x7f060316;
    public static final int item_name_color = 0x7f060317;
    
    public static final int item_second_name_color = 0x7f060318;
    public static final int item_top_title = 0x7f060319;
    
    public static final int language_select_button_bg_color = 0x7f06031a;
    public static final int launch_dialog_redownload = 0x7f06031b;
    
    public static final int launch_gridview_tip_color = 0x7f06031c;
    public static final int launch_item_divider_color = 0x7f06031d;
    public static final int launch_item_title_bg = 0x7f06031e;
    
    public static final int launch_list_hint_color = 0x7f06031f;
    public static final int launch_type_n = 0x7f060320;
    
    
    
    
    
    
    
    
    
    
    
    public static final int launch_type_selected = 0x7f060321;
    /**
     * light_blue_200 (0x03e7) precedes light_blue_50 (0x03e8), light_blue_600 and light_blue_900
     * because the suffixes compare as text: '2' before '5' before '6' before '9'. The index jumps
     * from launch_type_selected at 0x0321 to 0x03e7, a step of 198, so contiguity cannot be
     * assumed even between names that are alphabetically close.
     */
    public static final int light_blue_200 = 0x7f0603e7;
    
    public static final int light_blue_50 = 0x7f0603e8;
    
    
    
    public static final int light_blue_600 = 0x7f0603e9;
    public static final int light_blue_900 = 0x7f0603ea;
    public static final int line_color = 0x7f0603eb;
    
    public static final int loading_text_color = 0x7f0603ec;
    
    public static final int lottie_loading_anim_color_filter = 0x7f0603f4;
    
    
    
    public static final int main_text_color = 0x7f060591;
    
    
    
    
    
    
    
    
    
    
    /**
     * map_cutline_textColor is an ordinary mixed-case identifier. Because Java is case-sensitive
     * it must be written with the capital C. It follows map_cutline directly, 0x0593 then 0x0594,
     * since the shorter name is its prefix.
     */
    public static final int map_cutline = 0x7f060593;
    
    public static final int map_cutline_textColor = 0x7f060594;
    
    
    
    
    public static final int map_title_color = 0x7f060595;
    
    
    public static final int media_promotion_card_placeholder_bg_color = 0x7f060633;
    
    public static final int menu_title_color = 0x7f060634;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int mint_games_item_background = 0x7f06063a;
    
    
    public static final int mint_games_title_color = 0x7f06063b;
    
    
    
    public static final int miui_support_theme_color = 0x7f06063d;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * The index leaps here from 0x063d to 0x0b77, 2935 - 1597 = 1338 in one step, while the names
     * only advance from 'mi' to 'mo'. Index distance says nothing about name distance. Tooling
     * that maps a number back to a name must ask the platform, for example through
     * Resources.getResourceEntryName, rather than interpolate between known fields.
     */
    public static final int more_button = 0x7f060b77;
    
    
    public static final int most_used_app_name_color = 0x7f060b78;
    
    public static final int music_bucket_title_text_color = 0x7f060bb3;
    
    public static final int music_empty_text_color = 0x7f060bb4;
    
    public static final int music_language_select_text_color = 0x7f060bb5;
    
    public static final int navigation_bar_bg = 0x7f060bb8;
    
    public static final int new_shopping_title_color = 0x7f060bb9;
    /**
     * The 24 news_feed_ fields run unbroken from 0x0bcd to 0x0be4, which is 23 steps. The ad_
     * forms come first, and news_feed_header precedes news_feed_header_title as its prefix. At
     * 0x0be5 the news_flow_ names continue, because the 'e' of feed sorts below the 'l' of flow.
     */
    public static final int news_feed_ad_action_bg = 0x7f060bcd;
    public static final int news_feed_ad_description = 0x7f060bce;
    public static final int news_feed_ad_install_text = 0x7f060bcf;
    public static final int news_feed_ad_title = 0x7f060bd0;
    public static final int news_feed_divider = 0x7f060bd1;
    public static final int news_feed_error_text_hint = 0x7f060bd2;
    public static final int news_feed_header = 0x7f060bd3;
    public static final int news_feed_header_title = 0x7f060bd4;
    public static final int news_feed_image_bg = 0x7f060bd5;
    public static final int news_feed_item_bg = 0x7f060bd6;
    public static final int news_feed_item_source = 0x7f060bd7;
    public static final int news_feed_item_title = 0x7f060bd8;
    public static final int news_feed_language = 0x7f060bd9;
    public static final int news_feed_load_hint_bg = 0x7f060bda;
    public static final int news_feed_load_hint_text_color = 0x7f060bdb;
    public static final int news_feed_more_bottom_bg_black = 0x7f060bdc;
    public static final int news_feed_msn_ad_logo = 0x7f060bdd;
    
    public static final int news_feed_msn_bg = 0x7f060bde;
    public static final int news_feed_pa_widget_bg = 0x7f060bdf;
    
    
    
    public static final int news_feed_start = 0x7f060be0;
    public static final int news_feed_style_1A1A1B = 0x7f060be1;
    public static final int news_feed_style_1A1A1B_0 = 0x7f060be2;
    public static final int news_feed_style_1A1A1B_90 = 0x7f060be3;
    public static final int news_feed_user_guide_bg = 0x7f060be4;
    
    
    public static final int news_flow_hint_page_color = 0x7f060be5;
    
    public static final int news_flow_hint_text_color = 0x7f060be6;
    public static final int news_flow_image_bg = 0x7f060be7;
    public static final int news_flow_item_bg = 0x7f060be8;
    public static final int news_flow_item_title_end_color = 0x7f060be9;
    
    public static final int news_flow_item_title_start_color = 0x7f060bea;
    public static final int news_flow_loading_status_color = 0x7f060beb;
    
    public static final int news_flow_read_more_bg_color = 0x7f060bec;
    public static final int news_flow_read_more_text = 0x7f060bed;
    public static final int news_flow_title_bg = 0x7f060bee;
    public static final int news_flow_unconnect_status_color = 0x7f060bef;
    
    
    public static final int news_item_bottom_see_more_text_color = 0x7f060bf0;
    public static final int news_item_style_b_img_bg_color = 0x7f060bf1;
    public static final int news_item_style_b_text_source_color = 0x7f060bf2;
    public static final int news_item_style_b_text_title_color = 0x7f060bf3;
    
    
    public static final int news_item_title_text_source_color = 0x7f060bf4;
    public static final int news_item_title_text_title_color = 0x7f060bf5;
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int news_widget_bg = 0x7f060c05;
    
    
    
    
    
    
    
    
    
    
    
    public static final int nomal_pure = 0x7f060c06;
    
    
    public static final int note_board_empty_hint_color = 0x7f060c08;
    public static final int note_finish_color = 0x7f060c09;
    
    
    public static final int noteboard_clear_text_color = 0x7f060c0a;
    public static final int noteboard_expand_pop_bg = 0x7f060c0b;
    
    
    public static final int noteboard_text_color = 0x7f060c0c;
    
    public static final int notepad_text_color = 0x7f060c0d;
    
    public static final int notification_bg_color = 0x7f060c0f;
    public static final int notification_button_text_color = 0x7f060c10;
    public static final int notification_icon_bg_color = 0x7f060c11;
    
    
    
    public static final int notification_icon_color = 0x7f060c12;
    public static final int notification_line_color = 0x7f060c13;
    
    public static final int notification_message_color = 0x7f060c15;
    public static final int notification_title_color = 0x7f060c16;
    public static final int novel_detail_author = 0x7f060c17;
    public static final int novel_detail_content = 0x7f060c18;
    
    public static final int novel_title = 0x7f060c19;
    public static final int ola_address_line_chosen = 0x7f060c1a;
    public static final int ola_address_name_chosen = 0x7f060c1b;
    
    public static final int ola_location_permission_btn_txt_color = 0x7f060c1c;
    
    public static final int ola_location_permission_description_txt_color = 0x7f060c1d;
    
    
    public static final int ola_location_permission_title_txt_colcor = 0x7f060c1e;
    
    public static final int overlay_background = 0x7f060c1f;
    
    
    /**
     * From here every pa_ field takes the next index with no jump, up to pa_widget_text_normal at
     * 0x0cf1. That is a run of 0xcf1 - 0xc20 + 1 = 210 indices, the longest unbroken stretch in
     * the class. Inside it the order is again character order, so related names are spread across
     * the run by the words that follow pa_.
     */
    public static final int pa_app_recommend_bg_color = 0x7f060c20;
    
    
    public static final int pa_arrow_right = 0x7f060c21;
    
    
    public static final int pa_assistant_ai_bg = 0x7f060c22;
    public static final int pa_assistant_ai_bg_1_end = 0x7f060c23;
    public static final int pa_assistant_ai_bg_1_start = 0x7f060c24;
    public static final int pa_assistant_ai_bg_2_end = 0x7f060c25;
    public static final int pa_assistant_ai_bg_2_start = 0x7f060c26;
    
    
    
    
    public static final int pa_assistant_ai_chat_guide_solid_color = 0x7f060c27;
    public static final int pa_assistant_ai_chat_guide_stroke_color = 0x7f060c28;
    public static final int pa_assistant_ai_chat_guide_text_color = 0x7f060c29;
    
    
    public static final int pa_assistant_ai_chat_text_color = 0x7f060c2a;
    public static final int pa_assistant_ai_guide_text_color = 0x7f060c2b;
    public static final int pa_assistant_ai_search_bg_solid_color = 0x7f060c2c;
    public static final int pa_assistant_ai_search_bg_stroke_color = 0x7f060c2d;
    public static final int pa_assistant_ai_shortcuts_bg = 0x7f060c2e;
    /**
     * pa_black takes 0x0c2f and its 24 suffixed forms follow through 0x0c47 in text order, so _100
     * sits at 0x0c32 between _10 and _15, and _4 at 0x0c38 between _35 and _40. Building a name
     * such as "pa_black_" + n and resolving it with Resources.getIdentifier would reach these
     * entries. That call is slower than using the constant and returns 0 when no entry matches, so
     * check for 0 before any color lookup.
     */
    public static final int pa_black = 0x7f060c2f;
    public static final int pa_black_0 = 0x7f060c30;
    public static final int pa_black_10 = 0x7f060c31;
    public static final int pa_black_100 = 0x7f060c32;
    public static final int pa_black_15 = 0x7f060c33;
    public static final int pa_black_20 = 0x7f060c34;
    public static final int pa_black_25 = 0x7f060c35;
    public static final int pa_black_30 = 0x7f060c36;
    public static final int pa_black_35 = 0x7f060c37;
    public static final int pa_black_4 = 0x7f060c38;
    public static final int pa_black_40 = 0x7f060c39;
    public static final int pa_black_45 = 0x7f060c3a;
    public static final int pa_black_5 = 0x7f060c3b;
    public static final int pa_black_50 = 0x7f060c3c;
    public static final int pa_black_55 = 0x7f060c3d;
    public static final int pa_black_6 = 0x7f060c3e;
    public static final int pa_black_60 = 0x7f060c3f;
    public static final int pa_black_65 = 0x7f060c40;
    public static final int pa_black_70 = 0x7f060c41;
    public static final int pa_black_75 = 0x7f060c42;
    public static final int pa_black_8 = 0x7f060c43;
    public static final int pa_black_80 = 0x7f060c44;
    public static final int pa_black_85 = 0x7f060c45;
    public static final int pa_black_90 = 0x7f060c46;
    public static final int pa_black_95 = 0x7f060c47;
    public static final int pa_card_view_title_color_dark = 0x7f060c48;
    public static final int pa_card_view_title_color_white = 0x7f060c49;
    
    
    
    
    
    
    
    
    
    public static final int pa_circle_view_select_stoke_color = 0x7f060c4a;
    
    public static final int pa_circle_view_stoke_color = 0x7f060c4b;
    public static final int pa_color_light_black_night_white = 0x7f060c4c;
    
    public static final int pa_common_blue = 0x7f060c4d;
    
    public static final int pa_common_blue_10 = 0x7f060c4e;
    
    public static final int pa_common_blue_dark = 0x7f060c4f;
    
    public static final int pa_common_blue_day_night_color = 0x7f060c50;
    public static final int pa_common_shadow_color = 0x7f060c51;
    
    
    
    
    
    
    
    
    public static final int pa_cricket_widget_divider_color = 0x7f060c52;
    
    public static final int pa_dark_gray = 0x7f060c53;
    
    
    
    
    
    
    public static final int pa_dynamic_more_btn_color = 0x7f060c54;
    
    
    public static final int pa_edit_align_white = 0x7f060c55;
    public static final int pa_edit_handler = 0x7f060c56;
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int pa_edit_item_date_color = 0x7f060c57;
    public static final int pa_edit_item_intent_config_pressed = 0x7f060c58;
    public static final int pa_edit_item_title_color = 0x7f060c59;
    public static final int pa_edit_maml_bg = 0x7f060c5a;
    public static final int pa_edit_maml_blue = 0x7f060c5b;
    public static final int pa_edit_maml_text_color = 0x7f060c5c;
    public static final int pa_edit_text_second_color = 0x7f060c5d;
    public static final int pa_global_press = 0x7f060c5e;
    public static final int pa_global_search_bg_color = 0x7f060c5f;
    public static final int pa_home_date_text_color_dark = 0x7f060c60;
    
    
    
    
    
    
    public static final int pa_home_time_text_color_dark = 0x7f060c61;
    public static final int pa_list_and_detail_shadow_color = 0x7f060c62;
    public static final int pa_list_and_detail_shadow_color_for_stack = 0x7f060c63;
    
    
    public static final int pa_new_user_guide_desc_color = 0x7f060c64;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * The 35 pa_picker_ fields take 0x0c65 through 0x0c87 (34 steps) in spelling order, which
     * scatters names that read alike. pa_picker_home_ic_search_color (0x0c73) and
     * pa_picker_ic_search_clear_color (0x0c7a) are seven apart because 'home' and 'ic' sort apart.
     * The numbering reflects spelling and nothing else.
     */
    public static final int pa_picker_activity_home_bg = 0x7f060c65;
    public static final int pa_picker_activity_picker_smooth_container_bg = 0x7f060c66;
    public static final int pa_picker_background_mask = 0x7f060c67;
    public static final int pa_picker_bg_picker_round_item_bg = 0x7f060c68;
    
    public static final int pa_picker_bg_retry_button_bg = 0x7f060c69;
    public static final int pa_picker_card_bg_color = 0x7f060c6a;
    public static final int pa_picker_detail_app_install_status_tip = 0x7f060c6b;
    public static final int pa_picker_detail_blue = 0x7f060c6c;
    
    public static final int pa_picker_detail_maml_modify_button = 0x7f060c6d;
    
    public static final int pa_picker_error_pic_color = 0x7f060c6e;
    public static final int pa_picker_fragment_home_progress_bar_color = 0x7f060c6f;
    public static final int pa_picker_home_drawer_handler_color = 0x7f060c70;
    public static final int pa_picker_home_forbidden_bg_color = 0x7f060c71;
    public static final int pa_picker_home_forbidden_text_color = 0x7f060c72;
    public static final int pa_picker_home_ic_search_color = 0x7f060c73;
    public static final int pa_picker_home_search_bar_color = 0x7f060c74;
    public static final int pa_picker_home_search_bg_color = 0x7f060c75;
    public static final int pa_picker_ic_classic_more_color = 0x7f060c76;
    public static final int pa_picker_ic_empty_color_empty_bg = 0x7f060c77;
    public static final int pa_picker_ic_empty_color_wifi = 0x7f060c78;
    public static final int pa_picker_ic_empty_color_wifi_bg = 0x7f060c79;
    public static final int pa_picker_ic_search_clear_color = 0x7f060c7a;
    public static final int pa_picker_ic_search_item_app_more_color = 0x7f060c7b;
    public static final int pa_picker_item_app_bg_color_pressed = 0x7f060c7c;
    public static final int pa_picker_list_item_app_bg_color = 0x7f060c7d;
    
    public static final int pa_picker_load_more_text_color = 0x7f060c7e;
    
    public static final int pa_picker_load_more_view_color = 0x7f060c7f;
    
    
    
    
    
    
    
    public static final int pa_picker_native_4x2_bg_color = 0x7f060c80;
    public static final int pa_picker_search_center_title_text_color = 0x7f060c81;
    public static final int pa_picker_search_classic_button = 0x7f060c82;
    public static final int pa_picker_search_layout_cancel_text_color = 0x7f060c83;
    public static final int pa_picker_text_color_loading = 0x7f060c84;
    
    public static final int pa_picker_theme_cta_toast_bg = 0x7f060c85;
    public static final int pa_picker_theme_cta_toast_stroke = 0x7f060c86;
    public static final int pa_picker_window_background_color = 0x7f060c87;
    public static final int pa_preference_blue = 0x7f060c88;
    
    public static final int pa_preference_divider = 0x7f060c89;
    
    
    
    
    public static final int pa_preference_list_label = 0x7f060c8a;
    public static final int pa_preference_list_subtitle = 0x7f060c8b;
    public static final int pa_preference_list_title = 0x7f060c8c;
    public static final int pa_recommend_add_bg_color = 0x7f060c8d;
    public static final int pa_recommend_add_press_bg_color = 0x7f060c8e;
    
    
    public static final int pa_recommend_add_text_color = 0x7f060c8f;
    public static final int pa_recommend_container_bg_color = 0x7f060c90;
    
    
    public static final int pa_recommend_content_desc_color = 0x7f060c91;
    public static final int pa_recommend_content_title_color = 0x7f060c92;
    public static final int pa_recommend_cover_stroke_color = 0x7f060c93;
    
    
    public static final int pa_recommend_desc_bg_color = 0x7f060c94;
    public static final int pa_recommend_image_bg_color = 0x7f060c95;
    
    public static final int pa_recommend_title_bg_color = 0x7f060c96;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int pa_rtk_placeholder_bg_color = 0x7f060c97;
    
    
    public static final int pa_stack_enter_exit_action_drawable_color = 0x7f060c98;
    
    
    public static final int pa_stack_widget_card_view_background_color = 0x7f060c99;
    
    
    
    
    
    
    
    public static final int pa_stock_change_rate_bg_green = 0x7f060c9a;
    
    
    public static final int pa_stock_change_rate_bg_green_90 = 0x7f060c9b;
    public static final int pa_stock_change_rate_bg_red = 0x7f060c9c;
    
    
    
    public static final int pa_stock_change_rate_bg_red_90 = 0x7f060c9d;
    public static final int pa_stock_empty = 0x7f060c9e;
    
    public static final int pa_stock_empty_15 = 0x7f060c9f;
    public static final int pa_stock_empty_30 = 0x7f060ca0;
    /**
     * The seven pa_stock_market_ fields take 0x0ca1 through 0x0ca7. The four bg_ forms come first
     * (cn, gray, hk, us), then the three without bg_ (cn, hk, us), since 'b' sorts below 'c', 'h'
     * and 'u'. bg_gray lands between bg_cn and bg_hk by its 'g', so list position cannot stand in
     * for a suffix. Code choosing a field by suffix needs an explicit mapping, such as a switch
     * over the named constants.
     */
    public static final int pa_stock_market_bg_cn = 0x7f060ca1;
    
    public static final int pa_stock_market_bg_gray = 0x7f060ca2;
    
    public static final int pa_stock_market_bg_hk = 0x7f060ca3;
    public static final int pa_stock_market_bg_us = 0x7f060ca4;
    public static final int pa_stock_market_cn = 0x7f060ca5;
    
    public static final int pa_stock_market_hk = 0x7f060ca6;
    public static final int pa_stock_market_us = 0x7f060ca7;
    
    public static final int pa_stock_no_data = 0x7f060ca8;
    
    public static final int pa_stock_progress_tint = 0x7f060ca9;
    public static final int pa_stock_setting_item_bg = 0x7f060caa;
    public static final int pa_stock_setting_item_name = 0x7f060cab;
    
    
    public static final int pa_stock_setting_item_symbol = 0x7f060cac;
    
    
    public static final int pa_stock_webview_button = 0x7f060cad;
    public static final int pa_stock_webview_tip = 0x7f060cae;
    public static final int pa_stock_widget_bg = 0x7f060caf;
    public static final int pa_stock_widget_button_text = 0x7f060cb0;
    /**
     * The 23 pa_text_color_light_black_ fields run from 0x0cb1 to 0x0cc7 in character order. That
     * is why _100_night_white_100 (0x0cb1) precedes _10_night_white_15 (0x0cb4): after '10' the
     * next characters are '0' (0x30) and '_' (0x5f), and '0' is lower. The numbers in each name
     * are only text in an identifier. What an entry resolves to under any configuration is set by
     * the resource table, not by parsing the name.
     */
    public static final int pa_text_color_light_black_100_night_white_100 = 0x7f060cb1;
    
    
    
    public static final int pa_text_color_light_black_100_night_white_80 = 0x7f060cb2;
    
    
    
    public static final int pa_text_color_light_black_100_night_white_90 = 0x7f060cb3;
    
    
    
    
    public static final int pa_text_color_light_black_10_night_white_15 = 0x7f060cb4;
    
    
    
    
    
    
    public static final int pa_text_color_light_black_20_night_white_20 = 0x7f060cb5;
    
    
    
    
    
    
    
    
    public static final int pa_text_color_light_black_40_night_white_100 = 0x7f060cb6;
    
    
    
    
    public static final int pa_text_color_light_black_40_night_white_15 = 0x7f060cb7;
    
    
    
    public static final int pa_text_color_light_black_40_night_white_40 = 0x7f060cb8;
    
    
    
    public static final int pa_text_color_light_black_40_night_white_50 = 0x7f060cb9;
    
    
    
    
    
    
    
    
    
    
    public static final int pa_text_color_light_black_40_night_white_80 = 0x7f060cba;
    public static final int pa_text_color_light_black_40_night_white_90 = 0x7f060cbb;
    
    
    
    
    
    public static final int pa_text_color_light_black_45_night_white_40 = 0x7f060cbc;
    
    public static final int pa_text_color_light_black_50_night_white_80 = 0x7f060cbd;
    
    /**
     * This field (0x0cbe) lands between the _50_ entry (0x0cbd) and the _60_ entries (0x0cbf,
     * 0x0cc0). Comparing '5_' with '50', the '0' is lower than '_', and '5' is lower than '6'. The
     * same rule puts _6_night_white_6 at 0x0cc1 after both _60_ forms, and _8_night_white_8 at
     * 0x0cc7 after every _80_ form, last in the series.
     */
    public static final int pa_text_color_light_black_5_night_white_15 = 0x7f060cbe;
    
    
    
    
    
    
    public static final int pa_text_color_light_black_60_night_white_50 = 0x7f060cbf;
    
    
    
    
    
    
    public static final int pa_text_color_light_black_60_night_white_60 = 0x7f060cc0;
    
    public static final int pa_text_color_light_black_6_night_white_6 = 0x7f060cc1;
    
    public static final int pa_text_color_light_black_80_night_white_100 = 0x7f060cc2;
    
    
    
    public static final int pa_text_color_light_black_80_night_white_50 = 0x7f060cc3;
    
    
    
    
    
    public static final int pa_text_color_light_black_80_night_white_70 = 0x7f060cc4;
    
    
    
    
    public static final int pa_text_color_light_black_80_night_white_80 = 0x7f060cc5;
    
    public static final int pa_text_color_light_black_80_night_white_90 = 0x7f060cc6;
    public static final int pa_text_color_light_black_8_night_white_8 = 0x7f060cc7;
    
    public static final int pa_top_card_bg = 0x7f060cc8;
    
    public static final int pa_top_card_bg_90 = 0x7f060cc9;
    /**
     * pa_transparent (0x0cca) sorts before the pa_white_ names since 't' precedes 'w'. The 23
     * pa_white_ fields then fill 0x0ccb through 0x0ce1 in the same text order as the pa_black_
     * set: _0, _10, _100, _15 and so on, with _5 at 0x0cd5 between _45 and _50, and _8 at 0x0cdd
     * between _75 and _80.
     */
    public static final int pa_transparent = 0x7f060cca;
    public static final int pa_white_0 = 0x7f060ccb;
    public static final int pa_white_10 = 0x7f060ccc;
    public static final int pa_white_100 = 0x7f060ccd;
    public static final int pa_white_15 = 0x7f060cce;
    public static final int pa_white_20 = 0x7f060ccf;
    public static final int pa_white_25 = 0x7f060cd0;
    public static final int pa_white_30 = 0x7f060cd1;
    public static final int pa_white_35 = 0x7f060cd2;
    public static final int pa_white_40 = 0x7f060cd3;
    public static final int pa_white_45 = 0x7f060cd4;
    public static final int pa_white_5 = 0x7f060cd5;
    public static final int pa_white_50 = 0x7f060cd6;
    public static final int pa_white_55 = 0x7f060cd7;
    public static final int pa_white_6 = 0x7f060cd8;
    public static final int pa_white_60 = 0x7f060cd9;
    public static final int pa_white_65 = 0x7f060cda;
    public static final int pa_white_70 = 0x7f060cdb;
    public static final int pa_white_75 = 0x7f060cdc;
    public static final int pa_white_8 = 0x7f060cdd;
    public static final int pa_white_80 = 0x7f060cde;
    public static final int pa_white_85 = 0x7f060cdf;
    public static final int pa_white_90 = 0x7f060ce0;
    public static final int pa_white_95 = 0x7f060ce1;
    
    
    
    /**
     * pa_widget_background (0x0ce2) precedes pa_widget_bg (0x0ce3) because 'a' comes before 'g' at
     * the first differing character. The bg forms follow up to bg_loading at 0x0ce7. Two names
     * that read alike, background and bg, are fully separate entries, and resolving one tells
     * nothing about the other.
     */
    public static final int pa_widget_background = 0x7f060ce2;
    
    public static final int pa_widget_bg = 0x7f060ce3;
    public static final int pa_widget_bg_cricket = 0x7f060ce4;
    public static final int pa_widget_bg_cricket_green_end = 0x7f060ce5;
    
    
    
    public static final int pa_widget_bg_cricket_green_start = 0x7f060ce6;
    public static final int pa_widget_bg_loading = 0x7f060ce7;
    public static final int pa_widget_button_bg = 0x7f060ce8;
    public static final int pa_widget_button_pressed = 0x7f060ce9;
    
    
    
    
    
    
    
    
    
    
    
    public static final int pa_widget_item_pressed = 0x7f060cea;
    public static final int pa_widget_menu_bg_color = 0x7f060ceb;
    
    public static final int pa_widget_menu_icon_color = 0x7f060cec;
    
    
    public static final int pa_widget_menu_pressed_blur_color = 0x7f060ced;
    public static final int pa_widget_menu_text_color = 0x7f060cee;
    public static final int pa_widget_text_blue = 0x7f060cef;
    public static final int pa_widget_text_bold = 0x7f060cf0;
    public static final int pa_widget_text_normal = 0x7f060cf1;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * page_step_bac_color at 0x0cf2 directly follows the last pa_ field at 0x0cf1, because 'pa_'
     * sorts before 'pag': '_' (0x5f) is below 'g' (0x67). A tool that collects fields by the text
     * prefix pa must include the underscore in its match, or it will also pick up page_, payment_
     * and every later name that begins with those two letters.
     */
    public static final int page_step_bac_color = 0x7f060cf2;
    public static final int page_step_card_color = 0x7f060cf3;
    
    
    public static final int page_step_title = 0x7f060cf4;
    
    
    
    
    
    public static final int payment_card_head_number = 0x7f060cf5;
    
    public static final int permission_view_subtitle_color = 0x7f060cf7;
    public static final int permission_view_title_color = 0x7f060cf8;
    public static final int picker_android_widget_entry_bg_end_color = 0x7f060cf9;
    
    public static final int picker_android_widget_entry_bg_start_color = 0x7f060cfa;
    public static final int picker_android_widget_entry_text_color = 0x7f060cfb;
    
    public static final int picker_category_item_all_color = 0x7f060cfc;
    public static final int picker_category_item_title_color = 0x7f060cfd;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int picker_tab_bg_border_color = 0x7f060cfe;
    public static final int picker_tab_bg_solid_color = 0x7f060cff;
    public static final int picker_tab_select_color = 0x7f060d00;
    public static final int picker_tab_textview_color_normal = 0x7f060d01;
    
    
    public static final int picker_tab_textview_color_select = 0x7f060d02;
    public static final int picker_tab_unselect_color = 0x7f060d03;
    public static final int picker_third_party_android_text_color = 0x7f060d04;
    
    public static final int picker_third_party_banner_bg_color = 0x7f060d05;
    public static final int picker_third_party_banner_text_color = 0x7f060d06;
    public static final int picker_third_party_detail_add_btn_forbidden_bg_color = 0x7f060d07;
    public static final int picker_third_party_detail_add_btn_forbidden_text_color = 0x7f060d08;
    
    
    
    public static final int picker_third_party_entry_bg_color = 0x7f060d09;
    public static final int picker_third_party_entry_text_color = 0x7f060d0a;
    
    public static final int picker_third_party_widget_default_entry_bg_end_color = 0x7f060d0b;
    public static final int picker_third_party_widget_default_entry_bg_start_color = 0x7f060d0c;
    
    
    
    
    
    
    
    
    public static final int popular_game_widget_bg_end_color = 0x7f060d0e;
    
    public static final int popular_game_widget_bg_start_color = 0x7f060d0f;
    public static final int popular_game_widget_bg_stroke = 0x7f060d10;
    public static final int progress_background_color = 0x7f060d28;
    public static final int prompt_background_color = 0x7f060d29;
    
    
    
    public static final int prompt_line_color = 0x7f060d2a;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * The 41 push_stick_card_ fields take 0x0d2b through 0x0d53 with no jump, 40 steps. The topic
     * blocks inside appear in name order: capacity, cricket, health, low_device, news, note,
     * notes, security, tv, utils, video, weather. note_text_start (0x0d43) precedes
     * notes_style_a_bg_color (0x0d44) because '_' sorts before 's'. capacity_color_1 and _2 sit at
     * 0x0d2b and 0x0d2c.
     */
    public static final int push_stick_card_capacity_color_1 = 0x7f060d2b;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int push_stick_card_capacity_color_2 = 0x7f060d2c;
    public static final int push_stick_card_capacity_style_a_bg_color = 0x7f060d2d;
    
    
    public static final int push_stick_card_capacity_style_a_color = 0x7f060d2e;
    public static final int push_stick_card_cricket_abridge_color = 0x7f060d2f;
    public static final int push_stick_card_cricket_bg_color = 0x7f060d30;
    public static final int push_stick_card_cricket_border_color = 0x7f060d31;
    public static final int push_stick_card_cricket_bot_score_color = 0x7f060d32;
    
    
    public static final int push_stick_card_cricket_colon_color = 0x7f060d33;
    public static final int push_stick_card_cricket_score_color = 0x7f060d34;
    public static final int push_stick_card_cricket_style_a_bg_color = 0x7f060d35;
    public static final int push_stick_card_cricket_style_a_text_color = 0x7f060d36;
    public static final int push_stick_card_health_bg_color = 0x7f060d37;
    public static final int push_stick_card_health_progress_bg_color = 0x7f060d38;
    
    
    public static final int push_stick_card_health_step_des_color = 0x7f060d39;
    public static final int push_stick_card_health_step_text_color = 0x7f060d3a;
    public static final int push_stick_card_health_style_a_bg_color = 0x7f060d3b;
    
    
    public static final int push_stick_card_low_device_bg_color = 0x7f060d3c;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int push_stick_card_news_icon_bg = 0x7f060d3d;
    public static final int push_stick_card_news_style_a_bg_color = 0x7f060d3e;
    public static final int push_stick_card_news_text_end = 0x7f060d3f;
    public static final int push_stick_card_news_text_start = 0x7f060d40;
    public static final int push_stick_card_note_icon_bg = 0x7f060d41;
    public static final int push_stick_card_note_text_end = 0x7f060d42;
    public static final int push_stick_card_note_text_start = 0x7f060d43;
    public static final int push_stick_card_notes_style_a_bg_color = 0x7f060d44;
    public static final int push_stick_card_security_btn_bg_color = 0x7f060d45;
    public static final int push_stick_card_security_style_b_text_color = 0x7f060d46;
    public static final int push_stick_card_security_style_b_trash_text_color = 0x7f060d47;
    public static final int push_stick_card_tv_video_or_news_or_note_text_color = 0x7f060d48;
    public static final int push_stick_card_utils_vot_text_color = 0x7f060d49;
    public static final int push_stick_card_video_icon_bg = 0x7f060d4a;
    public static final int push_stick_card_video_style_a_bg_color = 0x7f060d4b;
    public static final int push_stick_card_video_text_end = 0x7f060d4c;
    public static final int push_stick_card_video_text_start = 0x7f060d4d;
    public static final int push_stick_card_weather_bg_color = 0x7f060d4e;
    
    
    public static final int push_stick_card_weather_num_color = 0x7f060d4f;
    public static final int push_stick_card_weather_style_a_bg_color = 0x7f060d50;
    public static final int push_stick_card_weather_style_a_data_color = 0x7f060d51;
    public static final int push_stick_card_weather_time_color = 0x7f060d52;
    public static final int push_stick_card_weather_unit_color = 0x7f060d53;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int range_button_border = 0x7f060d59;
    
    
    
    
    
    
    
    
    public static final int rate_content_color = 0x7f060d5a;
    
    public static final int rate_dialog_color = 0x7f060d5b;
    
    public static final int rate_divider_color = 0x7f060d5c;
    
    
    
    public static final int rate_for_app_cancel_bg_color = 0x7f060d5d;
    public static final int rate_for_app_cancel_text_color = 0x7f060d5e;
    
    
    
    public static final int rate_for_app_content_bg_color = 0x7f060d5f;
    public static final int rate_for_app_content_text_color = 0x7f060d60;
    public static final int rate_for_app_content_title_color = 0x7f060d61;
    public static final int rcmd_card_bg = 0x7f060d62;
    
    public static final int rcmd_card_button_bg = 0x7f060d63;
    public static final int rcmd_card_button_new_bg = 0x7f060d64;
    
    public static final int rcmd_card_button_text = 0x7f060d65;
    public static final int rcmd_card_desc = 0x7f060d66;
    public static final int rcmd_card_img_bg = 0x7f060d67;
    
    public static final int rcmd_card_title = 0x7f060d68;
    
    /**
     * The recomm_deals_ fields (0x0d69 to 0x0d6c) come before every recommend_ field (0x0d6d
     * onward). After the shared 'recomm', '_' (0x5f) is below 'e' (0x65). A search for names
     * starting with recomm therefore returns both groups, 4 + 10 fields.
     */
    public static final int recomm_deals_actual_price_color = 0x7f060d69;
    public static final int recomm_deals_final_price_color = 0x7f060d6a;
    public static final int recomm_deals_product_desc_color = 0x7f060d6b;
    public static final int recomm_deals_product_title_color = 0x7f060d6c;
    
    public static final int recommend_icon_border = 0x7f060d6d;
    public static final int recommend_install_border_color = 0x7f060d6e;
    
    
    
    
    public static final int recommend_install_color = 0x7f060d6f;
    public static final int recommend_install_text_color = 0x7f060d70;
    
    public static final int recommend_loading_color = 0x7f060d71;
    public static final int recommend_native_description = 0x7f060d72;
    public static final int recommend_native_title = 0x7f060d73;
    public static final int recommend_rating_text_color = 0x7f060d74;
    public static final int recommend_title_loading_text_color = 0x7f060d75;
    public static final int recommend_title_text_color = 0x7f060d76;
    
    
    
    
    public static final int red_8dfe6d67 = 0x7f060d77;
    
    public static final int red_fc5b55 = 0x7f060d79;
    public static final int red_fc5b55_pressed = 0x7f060d7a;
    public static final int red_ff5b61 = 0x7f060d7b;
    public static final int red_gradient_end_color = 0x7f060d7c;
    public static final int red_gradient_start_color = 0x7f060d7d;
    public static final int refresh_default_text_color = 0x7f060d80;
    
    
    
    
    
    
    
    
    /**
     * screen_time_item_title_color (0x0d84) and screen_time_title_color (0x0d85) precede
     * screenview_bg (0x0d86), because after 'screen' the underscore sorts below 'v'. Within the
     * pair, 'item' precedes 'title' on 'i' versus 't'.
     */
    public static final int screen_time_item_title_color = 0x7f060d84;
    
    public static final int screen_time_title_color = 0x7f060d85;
    
    
    
    
    
    
    
    
    public static final int screenview_bg = 0x7f060d86;
    public static final int screenview_icon_container_color = 0x7f060d87;
    /**
     * Even names that share the search_bar_ prefix are not adjacent: _bg is at 0x0d88, _hint_color
     * at 0x0d8f and _text at 0x0d9f, jumps of 7 and 16. Whatever index falls between two of them
     * can belong to another name entirely, so these three cannot be treated as a numeric range.
     */
    public static final int search_bar_bg = 0x7f060d88;
    
    
    
    public static final int search_bar_hint_color = 0x7f060d8f;
    
    public static final int search_bar_text = 0x7f060d9f;
    
    
    
    
    
    public static final int search_bottom_divider = 0x7f060da3;
    
    public static final int search_box_text = 0x7f060da4;
    
    public static final int search_card_bg = 0x7f060da5;
    public static final int search_card_date_content_dark_color = 0x7f060da6;
    public static final int search_card_date_content_light_color = 0x7f060da7;
    public static final int search_card_text_hint = 0x7f060da8;
    
    public static final int second_games_desc = 0x7f060db0;
    
    public static final int secondary_item_background = 0x7f060db1;
    public static final int secondary_item_background_p = 0x7f060db2;
    
    public static final int secondary_page_background = 0x7f060db3;
    public static final int secondary_title_color = 0x7f060db8;
    public static final int secondary_title_color_disable = 0x7f060db9;
    public static final int security_button_color = 0x7f060dba;
    
    public static final int security_center_button_bg_color = 0x7f060dbb;
    public static final int security_center_button_border_color = 0x7f060dbc;
    public static final int security_center_button_color = 0x7f060dbd;
    public static final int security_center_icon_title_color = 0x7f060dbe;
    
    public static final int security_center_message_color = 0x7f060dbf;
    public static final int security_center_title_color = 0x7f060dc0;
    public static final int setting_add_card_text_color = 0x7f060dc1;
    public static final int setting_divider = 0x7f060dc2;
    
    
    public static final int setting_divider_day = 0x7f060dc3;
    public static final int setting_list_title = 0x7f060dc4;
    
    public static final int setting_manage_name = 0x7f060dc5;
    public static final int setting_manage_setting = 0x7f060dc6;
    public static final int setting_place = 0x7f060dc7;
    public static final int setting_place_next_d = 0x7f060dc8;
    
    public static final int setting_place_next_e = 0x7f060dc9;
    
    public static final int setting_push_title_color = 0x7f060dca;
    public static final int setting_title = 0x7f060dcb;
    
    public static final int setting_version_txt_color = 0x7f060dcc;
    public static final int settings_adjust_order = 0x7f060dcd;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int shop_item_new_price_color = 0x7f060dcf;
    public static final int shop_item_old_price_color = 0x7f060dd0;
    public static final int shop_item_old_price_line_color = 0x7f060dd1;
    
    
    
    /**
     * shortcut_no_recent_text_color (0x0dd3) comes before every shortcuts_ name because '_'
     * precedes 's' at the ninth character. A search for the prefix shortcuts_ misses it, while one
     * for shortcut finds all of them.
     */
    public static final int shortcut_no_recent_text_color = 0x7f060dd3;
    public static final int shortcuts_bc = 0x7f060dd4;
    public static final int shortcuts_expand_bg = 0x7f060dd5;
    
    
    
    
    public static final int shortcuts_expand_bottom_mask_center = 0x7f060dd6;
    public static final int shortcuts_expand_bottom_mask_end = 0x7f060dd7;
    public static final int shortcuts_expand_group_edit = 0x7f060dd8;
    public static final int shortcuts_expand_group_title = 0x7f060dd9;
    public static final int shortcuts_expand_header_bg = 0x7f060dda;
    public static final int shortcuts_expand_headline = 0x7f060ddb;
    
    public static final int shortcuts_expand_item_subtitle = 0x7f060ddc;
    public static final int shortcuts_expand_item_title = 0x7f060ddd;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int shortcuts_expand_item_title_more_dark = 0x7f060dde;
    public static final int shortcuts_icon_foreground = 0x7f060ddf;
    
    
    
    
    
    public static final int shortcuts_item_func_name_color = 0x7f060de0;
    public static final int shortcuts_more_icon_bg = 0x7f060de1;
    
    public static final int shortcuts_more_icon_stroke = 0x7f060de2;
    
    public static final int shortcuts_setting_end_color = 0x7f060de3;
    public static final int shortcuts_setting_more_apps = 0x7f060de4;
    public static final int shortcuts_setting_start_color = 0x7f060de5;
    public static final int shortcuts_setting_tips_bg = 0x7f060de6;
    public static final int shortcuts_settings_bg = 0x7f060de7;
    
    public static final int shortcuts_settings_launcher_recyclerview_bg = 0x7f060de8;
    public static final int shortcuts_settings_primary_text = 0x7f060de9;
    public static final int shortcuts_settings_secondary_text = 0x7f060dea;
    public static final int shortcuts_shrink_title = 0x7f060deb;
    
    
    
    
    
    
    
    
    
    
    public static final int show_more_color = 0x7f060dec;
    
    public static final int similar_category = 0x7f060dee;
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int source_text = 0x7f060df5;
    public static final int sport_line_text_color = 0x7f060df6;
    public static final int sports_multi_card_bg = 0x7f060dfc;
    public static final int sports_multi_card_page_bg = 0x7f060dfd;
    public static final int step_num = 0x7f060dff;
    public static final int sticker_background_color = 0x7f060e00;
    public static final int sticker_wallpaper_color = 0x7f060e01;
    public static final int stock_btn_bg = 0x7f060e02;
    public static final int stock_btn_bg_pressed = 0x7f060e03;
    public static final int stock_card_view_add_text_color = 0x7f060e04;
    
    
    
    
    public static final int stock_card_view_item_change_text_color = 0x7f060e05;
    public static final int stock_card_view_item_code_text_color = 0x7f060e06;
    public static final int stock_card_view_item_exchange_text_color = 0x7f060e07;
    public static final int stock_card_view_item_name_text_color = 0x7f060e08;
    public static final int stock_card_view_item_price_ext_text_color = 0x7f060e09;
    
    
    public static final int stock_card_view_item_price_text_color = 0x7f060e0a;
    /**
     * Each base color and its _alpha form sit side by side: blue at 0x0e0b and blue_alpha at
     * 0x0e0c, red at 0x0e0d and red_alpha at 0x0e0e. The lookup derives neither from the other.
     * Each resolves to whatever its own entry in the resource table holds, so changing one entry
     * leaves its partner as it was.
     */
    public static final int stock_change_color_schema_blue = 0x7f060e0b;
    public static final int stock_change_color_schema_blue_alpha = 0x7f060e0c;
    public static final int stock_change_color_schema_red = 0x7f060e0d;
    public static final int stock_change_color_schema_red_alpha = 0x7f060e0e;
    public static final int stock_color_primary_text_color = 0x7f060e0f;
    public static final int stock_color_secondary_text_color = 0x7f060e10;
    public static final int stock_divider_color = 0x7f060e11;
    public static final int stock_home_list_empty_text_color = 0x7f060e12;
    public static final int stock_home_title_color = 0x7f060e13;
    
    public static final int stock_home_top_divider_color = 0x7f060e14;
    
    public static final int stock_item_code_text_color = 0x7f060e15;
    public static final int stock_item_exchange_text_color = 0x7f060e16;
    public static final int stock_item_name_text_color = 0x7f060e17;
    public static final int stock_item_title_add_text_color = 0x7f060e18;
    
    
    public static final int stock_item_title_text_color = 0x7f060e19;
    public static final int stock_market_bg = 0x7f060e1a;
    public static final int stock_suggestion_text_color = 0x7f060e1b;
    
    public static final int stock_user_id_text_color = 0x7f060e1c;
    public static final int sub_text_color = 0x7f060e1d;
    public static final int summer_game_countdown_num = 0x7f060e28;
    
    public static final int summer_game_countdown_title = 0x7f060e29;
    public static final int summer_game_primary_text = 0x7f060e2a;
    
    public static final int summer_game_region = 0x7f060e2b;
    
    public static final int summer_game_remove_button_text = 0x7f060e2c;
    public static final int summer_game_second_text = 0x7f060e2d;
    
    public static final int tab_item_bg = 0x7f060e38;
    public static final int tab_setting_add_card_text_color = 0x7f060e39;
    public static final int tab_setting_divider = 0x7f060e3a;
    
    public static final int text_color_black_40alpha = 0x7f060e3b;
    public static final int text_color_black_60alpha = 0x7f060e3c;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int theme_color = 0x7f060e41;
    
    
    public static final int toolkit_item_divider = 0x7f060e47;
    
    
    public static final int toolkit_item_hightlight_red = 0x7f060e48;
    
    public static final int toolkit_item_text = 0x7f060e49;
    
    
    
    
    public static final int total_screen_date_color = 0x7f060e4c;
    public static final int total_screen_time_color = 0x7f060e4d;
    
    
    
    
    /**
     * tran_bg_color (0x0e4e) precedes transparent (0x0e4f) because '_' sorts before 's', and
     * transparent_10 (0x0e50) follows the bare name it extends. Three near-identical names
     * therefore hold three separate IDs, and a typo between them still compiles while resolving to
     * a different entry.
     */
    public static final int tran_bg_color = 0x7f060e4e;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public static final int transparent = 0x7f060e4f;
    public static final int transparent_10 = 0x7f060e50;
    
    
    
    
    
    
    
    
    
    
    public static final int twitter_ad_bg = 0x7f060e63;
    public static final int twitter_ad_content_text_color = 0x7f060e64;
    
    public static final int twitter_ad_install_btn_text_color = 0x7f060e65;
    public static final int uber_book_button_text = 0x7f060e66;
    
    
    
    
    public static final int unify_window_background_color = 0x7f060e67;
    
    
    public static final int unselected_text_color = 0x7f060e68;
    
    /**
     * The six utilities_category_ fields (0x0e69 to 0x0e6e) precede the six utility_ fields
     * (0x0e6f to 0x0e74) because the names part at 'i' versus 'y'. The two groups are contiguous
     * with each other. A search on 'utilit' catches all twelve, while 'utility' misses the first
     * six.
     */
    public static final int utilities_category_action_bar_background_color = 0x7f060e69;
    
    public static final int utilities_category_action_bar_bg = 0x7f060e6a;
    
    public static final int utilities_category_action_bar_title_color = 0x7f060e6b;
    
    public static final int utilities_category_list_grid_app_name_color = 0x7f060e6c;
    
    public static final int utilities_category_list_header_line_color = 0x7f060e6d;
    
    public static final int utilities_category_list_header_title_color = 0x7f060e6e;
    
    public static final int utility_app_name_text_color = 0x7f060e6f;
    
    public static final int utility_card_more_btn_color_divider = 0x7f060e70;
    
    
    public static final int utility_category_bg = 0x7f060e71;
    
    public static final int utility_category_list_divider = 0x7f060e72;
    
    public static final int utility_more_btn_divider_color = 0x7f060e73;
    
    public static final int utility_more_btn_text_color = 0x7f060e74;
    
    
    
    
    /**
     * videos_daynight_card_bg_g4 (0x0e76) directly follows videos_daynight_card_bg (0x0e75) as its
     * extension. The twelve videos_ fields then run unbroken to videos_title_color at 0x0e80,
     * which is 0xe80 - 0xe75 = 11 steps.
     */
    public static final int videos_daynight_card_bg = 0x7f060e75;
    public static final int videos_daynight_card_bg_g4 = 0x7f060e76;
    
    public static final int videos_daynight_item_bg = 0x7f060e77;
    public static final int videos_daynight_item_text_color = 0x7f060e78;
    
    
    
    
    
    
    public static final int videos_daynight_title = 0x7f060e79;
    public static final int videos_empty_hint_text_color = 0x7f060e7a;
    public static final int videos_empty_refresh_text_color = 0x7f060e7b;
    public static final int videos_empty_text_color = 0x7f060e7c;
    public static final int videos_item_text_color = 0x7f060e7d;
    public static final int videos_sub_color = 0x7f060e7e;
    
    
    
    
    
    
    
    
    
    public static final int videos_thumbnail_bg = 0x7f060e7f;
    public static final int videos_title_color = 0x7f060e80;
    public static final int web_feed_duration_text = 0x7f060e85;
    
    
    public static final int web_feed_extra_text_color = 0x7f060e86;
    public static final int web_feed_title_text_color = 0x7f060e87;
    
    /**
     * white takes 0x0e88, and its forms follow by text order through white_trandd at 0x0e90.
     * white_tran80 and white_tran99 come before white_trandd because digits sort below lowercase
     * letters, the same rule that placed black_e6 after black_90.
     */
    public static final int white = 0x7f060e88;
    public static final int white_10 = 0x7f060e89;
    
    public static final int white_20 = 0x7f060e8a;
    
    public static final int white_50 = 0x7f060e8b;
    
    
    
    public static final int white_70 = 0x7f060e8c;
    
    public static final int white_90 = 0x7f060e8d;
    public static final int white_tran80 = 0x7f060e8e;
    public static final int white_tran99 = 0x7f060e8f;
    public static final int white_trandd = 0x7f060e90;
    
    /**
     * windowBackground (0x0e91) follows white_trandd because 'i' sorts above 'h' at the second
     * character. The uppercase B only matters when the name is written: Java field names are
     * case-sensitive, so it must be spelled with the capital B.
     */
    public static final int windowBackground = 0x7f060e91;
    
    
    
    
    /**
     * x_line_color (0x0e9b) and y_line_color (0x0e9c) differ only in their first letter, yet they
     * are independent entries. Any pairing between them exists only where code uses both; the
     * numbers carry no link beyond being adjacent.
     */
    public static final int x_line_color = 0x7f060e9b;
    public static final int y_line_color = 0x7f060e9c;
    
    
    
    
    
    
    /**
     * The thirteen ytb_ fields take 0x0e9d through 0x0ea9 with no jump, 12 steps. The last,
     * ytb_search_result_words_bg, holds the largest value here: 2131099648 + 3753 = 2131103401.
     * Every ID in the class thus lies between 2131099674 and 2131103401.
     */
    public static final int ytb_account_divider_color = 0x7f060e9d;
    public static final int ytb_account_logout_btn_color = 0x7f060e9e;
    public static final int ytb_account_name_color = 0x7f060e9f;
    public static final int ytb_account_title_color = 0x7f060ea0;
    public static final int ytb_search_input_bg_color = 0x7f060ea1;
    public static final int ytb_search_input_hot_word_match_text_color = 0x7f060ea2;
    public static final int ytb_search_input_hot_word_text_color = 0x7f060ea3;
    public static final int ytb_search_input_text_color = 0x7f060ea4;
    public static final int ytb_search_result_empty_text_color = 0x7f060ea5;
    
    
    
    
    
    public static final int ytb_search_result_item_desc_color = 0x7f060ea6;
    public static final int ytb_search_result_item_duration_color = 0x7f060ea7;
    public static final int ytb_search_result_item_title_color = 0x7f060ea8;
    public static final int ytb_search_result_words_bg = 0x7f060ea9;
    /**
     * Declaring this constructor stops the compiler from adding an implicit public one. Since it
     * is private, no code outside the class can create an instance, and nothing in the class reads
     * instance state. All access goes through the static fields.
     */
    private R$color() {}
}
