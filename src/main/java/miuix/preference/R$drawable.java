/*
 * Gives each drawable name a fixed public int id and holds nothing else: there are no methods, no
 * mutable state and no call order to keep. Every field is a static final int set from a literal,
 * so it is a compile-time constant that javac copies into each class that reads it, and those
 * callers keep the old number until they are rebuilt. The values climb as the names advance in
 * plain character order, in long contiguous runs broken by a few jumps. The final modifier blocks
 * subclassing and the private constructor blocks instances, so the fields are only ever read
 * statically.
 */
package miuix.preference;

/**
 * The '$' is an ordinary identifier character here, so the binary name is
 * miuix.preference.R$drawable, the same name a nested class drawable inside a class R of this
 * package would get; the two would produce the same R$drawable.class and could not sit in one
 * class path together.
 */
public final class R$drawable {
   /**
    * The 79 fields from abc_ab_share_pack_mtrl_alpha to abc_vector_test span 2131230861 to
    * 2131230939, a difference of 78, so this block has no gaps and a name's value is 2131230861
    * plus its zero-based position; abc_btn_radio_material, at position 9, is 2131230861 + 9 =
    * 2131230870.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230861;
   public static final int abc_action_bar_item_background_material = 2131230862;
   public static final int abc_btn_borderless_material = 2131230863;
   public static final int abc_btn_check_material = 2131230864;
   public static final int abc_btn_check_material_anim = 2131230865;
   /**
    * Digits may appear anywhere in an identifier except first, so suffixes such as _000 and _015
    * are legal; the pair gets the adjacent values 2131230866 and 2131230867 because "000" sorts
    * before "015" on the second character.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230866;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230867;
   public static final int abc_btn_colored_material = 2131230868;
   public static final int abc_btn_default_mtrl_shape = 2131230869;
   public static final int abc_btn_radio_material = 2131230870;
   public static final int abc_btn_radio_material_anim = 2131230871;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230872;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230873;
   /**
    * The suffixes compare as text, not as numbers: "00001" and "00012" first differ at the fourth
    * character, '0' against '1', so the first name comes first and takes 2131230874, one below the
    * other's 2131230875.
    */
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230874;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230875;
   public static final int abc_cab_background_internal_bg = 2131230876;
   public static final int abc_cab_background_top_material = 2131230877;
   public static final int abc_cab_background_top_mtrl_alpha = 2131230878;
   public static final int abc_control_background_material = 2131230879;
   public static final int abc_dialog_material_background = 2131230880;
   public static final int abc_edit_text_material = 2131230881;
   /**
    * Being a constant expression, this value can serve as a case label in a switch over an int,
    * where it is inlined as 2131230882; two labels with equal values in one switch would be a
    * compile error.
    */
   public static final int abc_ic_ab_back_material = 2131230882;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230883;
   public static final int abc_ic_clear_material = 2131230884;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230885;
   public static final int abc_ic_go_search_api_material = 2131230886;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230887;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131230888;
   public static final int abc_ic_menu_overflow_material = 2131230889;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230890;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230891;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131230892;
   public static final int abc_ic_search_api_material = 2131230893;
   public static final int abc_ic_voice_search_api_material = 2131230894;
   public static final int abc_item_background_holo_dark = 2131230895;
   public static final int abc_item_background_holo_light = 2131230896;
   public static final int abc_list_divider_material = 2131230897;
   public static final int abc_list_divider_mtrl_alpha = 2131230898;
   public static final int abc_list_focused_holo = 2131230899;
   public static final int abc_list_longpressed_holo = 2131230900;
   public static final int abc_list_pressed_holo_dark = 2131230901;
   public static final int abc_list_pressed_holo_light = 2131230902;
   /**
    * Java puts no limit on identifier length, so long names like this compile as written; a
    * reflective lookup such as getField with this exact string reads the value at run time instead
    * of using a copy inlined at compile time.
    */
   public static final int abc_list_selector_background_transition_holo_dark = 2131230903;
   public static final int abc_list_selector_background_transition_holo_light = 2131230904;
   public static final int abc_list_selector_disabled_holo_dark = 2131230905;
   public static final int abc_list_selector_disabled_holo_light = 2131230906;
   public static final int abc_list_selector_holo_dark = 2131230907;
   public static final int abc_list_selector_holo_light = 2131230908;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230909;
   public static final int abc_popup_background_mtrl_mult = 2131230910;
   public static final int abc_ratingbar_indicator_material = 2131230911;
   public static final int abc_ratingbar_material = 2131230912;
   public static final int abc_ratingbar_small_material = 2131230913;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230914;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230915;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230916;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230917;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230918;
   /**
    * Ordering is by character, so thumb, tick_mark and track sort on their second letters h, i and
    * r and get 2131230919, 2131230920 and 2131230921 in that order.
    */
   public static final int abc_seekbar_thumb_material = 2131230919;
   public static final int abc_seekbar_tick_mark_material = 2131230920;
   public static final int abc_seekbar_track_material = 2131230921;
   public static final int abc_spinner_mtrl_am_alpha = 2131230922;
   public static final int abc_spinner_textfield_background_material = 2131230923;
   public static final int abc_star_black_48dp = 2131230924;
   public static final int abc_star_half_black_48dp = 2131230925;
   public static final int abc_switch_thumb_material = 2131230926;
   public static final int abc_switch_track_mtrl_alpha = 2131230927;
   public static final int abc_tab_indicator_material = 2131230928;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230929;
   public static final int abc_text_cursor_material = 2131230930;
   public static final int abc_text_select_handle_left_mtrl = 2131230931;
   public static final int abc_text_select_handle_middle_mtrl = 2131230932;
   public static final int abc_text_select_handle_right_mtrl = 2131230933;
   /**
    * The underscore sorts before any lowercase letter, so abc_text_select_handle_right_mtrl at
    * 2131230933 comes before abc_textfield_activated_mtrl_alpha at 2131230934, even though "text"
    * is a prefix of both.
    */
   public static final int abc_textfield_activated_mtrl_alpha = 2131230934;
   public static final int abc_textfield_default_mtrl_alpha = 2131230935;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230936;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230937;
   public static final int abc_textfield_search_material = 2131230938;
   /**
    * Last value of the first contiguous run: 2131230939 is 2131230861 + 78, matching the 79 names
    * from the block's start.
    */
   public static final int abc_vector_test = 2131230939;
   /**
    * This value is 2131231428, 489 above abc_vector_test's 2131230939, so ids are not dense across
    * the whole class and a field's value cannot be derived by adding one to the field before it.
    */
   public static final int btn_checkbox_checked_mtrl = 2131231428;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231429;
   public static final int btn_checkbox_unchecked_mtrl = 2131231430;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231431;
   /**
    * The preceding field holds 2131231431 and this one 2131231433; no field in this class holds
    * 2131231432, so code that walks ids upward by one would reach a number that has no name here.
    */
   public static final int btn_radio_off_mtrl = 2131231433;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131231434;
   public static final int btn_radio_on_mtrl = 2131231435;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131231436;
   /**
    * Sits alone at 2131231831, 395 above btn_radio_on_to_off_mtrl_animation's 2131231436, and 68
    * below the next field.
    */
   public static final int ic_arrow_down_24dp = 2131231831;
   /**
    * The three ic_contact_photo names share the consecutive values 2131231899 to 2131231901, in
    * the order bg, fg, mask, which is also their character order.
    */
   public static final int ic_contact_photo_bg = 2131231899;
   public static final int ic_contact_photo_fg = 2131231900;
   public static final int ic_contact_photo_mask = 2131231901;
   /**
    * Stands alone at 2131232239; the next field, miuix_action_icon_add_secret_dark, is 59 higher
    * at 2131232298.
    */
   public static final int list_item_bg_normal_dark = 2131232239;
   /**
    * From here through miuix_appcompat_group_buttons_divider, 581 fields span 2131232298 to
    * 2131232878, a difference of 580, so a name's value is 2131232298 plus its position;
    * miuix_action_icon_update_light, at position 99, is 2131232397.
    */
   public static final int miuix_action_icon_add_secret_dark = 2131232298;
   public static final int miuix_action_icon_add_secret_light = 2131232299;
   /**
    * Names ending _dark come just before the matching _light because 'd' sorts before 'l', which
    * is why back_dark is 2131232300 and back_light 2131232301; the same rule places each
    * dark/light pair that follows.
    */
   public static final int miuix_action_icon_back_dark = 2131232300;
   public static final int miuix_action_icon_back_light = 2131232301;
   public static final int miuix_action_icon_blocklist_dark = 2131232302;
   public static final int miuix_action_icon_blocklist_light = 2131232303;
   public static final int miuix_action_icon_cancel_dark = 2131232304;
   public static final int miuix_action_icon_cancel_light = 2131232305;
   public static final int miuix_action_icon_confirm_dark = 2131232306;
   public static final int miuix_action_icon_confirm_light = 2131232307;
   public static final int miuix_action_icon_copy_dark = 2131232308;
   public static final int miuix_action_icon_copy_light = 2131232309;
   public static final int miuix_action_icon_cut_dark = 2131232310;
   public static final int miuix_action_icon_cut_light = 2131232311;
   public static final int miuix_action_icon_delete_dark = 2131232312;
   public static final int miuix_action_icon_delete_light = 2131232313;
   public static final int miuix_action_icon_deselect_all_dark = 2131232314;
   public static final int miuix_action_icon_deselect_all_light = 2131232315;
   public static final int miuix_action_icon_discard_dark = 2131232316;
   public static final int miuix_action_icon_discard_light = 2131232317;
   public static final int miuix_action_icon_edit_dark = 2131232318;
   public static final int miuix_action_icon_edit_light = 2131232319;
   public static final int miuix_action_icon_edit_message_dark = 2131232320;
   public static final int miuix_action_icon_edit_message_light = 2131232321;
   /**
    * Sorting runs over the whole name, so favorite_dark, favorite_disable_dark,
    * favorite_disable_light, favorite_light and favorite_normal_dark take 2131232322 to 2131232326
    * in that order; the suffixes are not grouped by theme.
    */
   public static final int miuix_action_icon_favorite_dark = 2131232322;
   public static final int miuix_action_icon_favorite_disable_dark = 2131232323;
   public static final int miuix_action_icon_favorite_disable_light = 2131232324;
   public static final int miuix_action_icon_favorite_light = 2131232325;
   public static final int miuix_action_icon_favorite_normal_dark = 2131232326;
   public static final int miuix_action_icon_favorite_normal_light = 2131232327;
   /**
    * The ten immersion names, close through more in dark/light pairs, fill 2131232328 to
    * 2131232337 with no gap.
    */
   public static final int miuix_action_icon_immersion_close_dark = 2131232328;
   public static final int miuix_action_icon_immersion_close_light = 2131232329;
   public static final int miuix_action_icon_immersion_confirm_dark = 2131232330;
   public static final int miuix_action_icon_immersion_confirm_light = 2131232331;
   public static final int miuix_action_icon_immersion_delete_dark = 2131232332;
   public static final int miuix_action_icon_immersion_delete_light = 2131232333;
   public static final int miuix_action_icon_immersion_done_dark = 2131232334;
   public static final int miuix_action_icon_immersion_done_light = 2131232335;
   public static final int miuix_action_icon_immersion_more_dark = 2131232336;
   public static final int miuix_action_icon_immersion_more_light = 2131232337;
   public static final int miuix_action_icon_info_dark = 2131232338;
   public static final int miuix_action_icon_info_light = 2131232339;
   public static final int miuix_action_icon_more_dark = 2131232340;
   public static final int miuix_action_icon_more_light = 2131232341;
   public static final int miuix_action_icon_move_dark = 2131232342;
   public static final int miuix_action_icon_move_light = 2131232343;
   /**
    * A 2131232344 and 2131232345 pair; the action_icon group keeps alternating dark then light in
    * this way to its end at update_light, 2131232397.
    */
   public static final int miuix_action_icon_navigator_switch_dark = 2131232344;
   public static final int miuix_action_icon_navigator_switch_light = 2131232345;
   public static final int miuix_action_icon_new_dark = 2131232346;
   public static final int miuix_action_icon_new_light = 2131232347;
   public static final int miuix_action_icon_order_dark = 2131232348;
   public static final int miuix_action_icon_order_light = 2131232349;
   public static final int miuix_action_icon_paste_dark = 2131232350;
   public static final int miuix_action_icon_paste_light = 2131232351;
   public static final int miuix_action_icon_pause_dark = 2131232352;
   public static final int miuix_action_icon_pause_light = 2131232353;
   public static final int miuix_action_icon_personal_dark = 2131232354;
   public static final int miuix_action_icon_personal_light = 2131232355;
   public static final int miuix_action_icon_play_dark = 2131232356;
   public static final int miuix_action_icon_play_light = 2131232357;
   public static final int miuix_action_icon_redo_dark = 2131232358;
   public static final int miuix_action_icon_redo_light = 2131232359;
   public static final int miuix_action_icon_refresh_dark = 2131232360;
   public static final int miuix_action_icon_refresh_light = 2131232361;
   /**
    * "refresh" sorts before "remove" because 'f' precedes 'm' at the third character, so
    * refresh_light is 2131232361 and remove_blocklist_dark follows at 2131232362.
    */
   public static final int miuix_action_icon_remove_blocklist_dark = 2131232362;
   public static final int miuix_action_icon_remove_blocklist_light = 2131232363;
   public static final int miuix_action_icon_remove_secret_dark = 2131232364;
   public static final int miuix_action_icon_remove_secret_light = 2131232365;
   public static final int miuix_action_icon_rename_dark = 2131232366;
   public static final int miuix_action_icon_rename_light = 2131232367;
   public static final int miuix_action_icon_restore_dark = 2131232368;
   public static final int miuix_action_icon_restore_light = 2131232369;
   public static final int miuix_action_icon_save_dark = 2131232370;
   public static final int miuix_action_icon_save_light = 2131232371;
   public static final int miuix_action_icon_scan_dark = 2131232372;
   public static final int miuix_action_icon_scan_light = 2131232373;
   public static final int miuix_action_icon_search_dark = 2131232374;
   public static final int miuix_action_icon_search_light = 2131232375;
   public static final int miuix_action_icon_select_all_dark = 2131232376;
   public static final int miuix_action_icon_select_all_light = 2131232377;
   public static final int miuix_action_icon_send_dark = 2131232378;
   public static final int miuix_action_icon_send_light = 2131232379;
   public static final int miuix_action_icon_settings_dark = 2131232380;
   public static final int miuix_action_icon_settings_light = 2131232381;
   public static final int miuix_action_icon_share_dark = 2131232382;
   public static final int miuix_action_icon_share_light = 2131232383;
   public static final int miuix_action_icon_stick_dark = 2131232384;
   public static final int miuix_action_icon_stick_light = 2131232385;
   public static final int miuix_action_icon_undo_dark = 2131232386;
   public static final int miuix_action_icon_undo_light = 2131232387;
   /**
    * Follows the same order as the favorite group: unfavorite_dark is 2131232388, the two disable
    * names 2131232389 and 2131232390, unfavorite_light 2131232391, and the two normal names
    * 2131232392 and 2131232393.
    */
   public static final int miuix_action_icon_unfavorite_dark = 2131232388;
   public static final int miuix_action_icon_unfavorite_disable_dark = 2131232389;
   public static final int miuix_action_icon_unfavorite_disable_light = 2131232390;
   public static final int miuix_action_icon_unfavorite_light = 2131232391;
   public static final int miuix_action_icon_unfavorite_normal_dark = 2131232392;
   public static final int miuix_action_icon_unfavorite_normal_light = 2131232393;
   public static final int miuix_action_icon_unstick_dark = 2131232394;
   public static final int miuix_action_icon_unstick_light = 2131232395;
   public static final int miuix_action_icon_update_dark = 2131232396;
   public static final int miuix_action_icon_update_light = 2131232397;
   /**
    * The name is used as spelled; "appcomat" sorts after "action" and before "appcompat" because
    * 'a' precedes 'p' at the seventh character, so this pair takes 2131232398 and 2131232399,
    * between the action_icon group and the appcompat group.
    */
   public static final int miuix_appcomat_page_indicator_bg_dark = 2131232398;
   public static final int miuix_appcomat_page_indicator_bg_light = 2131232399;
   /**
    * The 23 action_bar names span 2131232400 to 2131232422, a difference of 22, with no value
    * skipped.
    */
   public static final int miuix_appcompat_action_bar_back_dark = 2131232400;
   public static final int miuix_appcompat_action_bar_back_light = 2131232401;
   public static final int miuix_appcompat_action_bar_bg_dark = 2131232402;
   public static final int miuix_appcompat_action_bar_bg_light = 2131232403;
   public static final int miuix_appcompat_action_bar_bg_navigation_dark = 2131232404;
   public static final int miuix_appcompat_action_bar_bg_navigation_light = 2131232405;
   public static final int miuix_appcompat_action_bar_embeded_tabs_bg_dark = 2131232406;
   public static final int miuix_appcompat_action_bar_embeded_tabs_bg_light = 2131232407;
   /**
    * A name that is a prefix of another sorts first, so navigator_switch takes 2131232408 before
    * its _dark and _light forms at 2131232409 and 2131232410.
    */
   public static final int miuix_appcompat_action_bar_navigator_switch = 2131232408;
   public static final int miuix_appcompat_action_bar_navigator_switch_dark = 2131232409;
   public static final int miuix_appcompat_action_bar_navigator_switch_light = 2131232410;
   public static final int miuix_appcompat_action_bar_split_bg_dark = 2131232411;
   /**
    * Character order puts split_bg_dark (2131232411) before split_bg_expanded_dark and _light
    * (2131232412, 2131232413), and split_bg_light after them at 2131232414, since 'd' < 'e' < 'l'.
    */
   public static final int miuix_appcompat_action_bar_split_bg_expanded_dark = 2131232412;
   public static final int miuix_appcompat_action_bar_split_bg_expanded_light = 2131232413;
   public static final int miuix_appcompat_action_bar_split_bg_light = 2131232414;
   public static final int miuix_appcompat_action_bar_split_bg_navigation_dark = 2131232415;
   public static final int miuix_appcompat_action_bar_split_bg_navigation_light = 2131232416;
   public static final int miuix_appcompat_action_bar_stack_bg_dark = 2131232417;
   public static final int miuix_appcompat_action_bar_stack_bg_light = 2131232418;
   public static final int miuix_appcompat_action_bar_subtitle_bg_land = 2131232419;
   public static final int miuix_appcompat_action_bar_tab_bg = 2131232420;
   public static final int miuix_appcompat_action_bar_title_stack_bg_dark = 2131232421;
   public static final int miuix_appcompat_action_bar_title_stack_bg_light = 2131232422;
   /**
    * The 58 action_button names span 2131232423 to 2131232480, a difference of 57.
    */
   public static final int miuix_appcompat_action_button_add_secret_dark = 2131232423;
   public static final int miuix_appcompat_action_button_add_secret_light = 2131232424;
   /**
    * "bg" sorts between "add_secret" and "blacklist" because 'g' precedes 'l' at the second
    * character, giving this field 2131232425.
    */
   public static final int miuix_appcompat_action_button_bg = 2131232425;
   public static final int miuix_appcompat_action_button_blacklist_dark = 2131232426;
   public static final int miuix_appcompat_action_button_blacklist_light = 2131232427;
   public static final int miuix_appcompat_action_button_copy_dark = 2131232428;
   public static final int miuix_appcompat_action_button_copy_light = 2131232429;
   public static final int miuix_appcompat_action_button_cut_dark = 2131232430;
   public static final int miuix_appcompat_action_button_cut_light = 2131232431;
   public static final int miuix_appcompat_action_button_discard_dark = 2131232432;
   public static final int miuix_appcompat_action_button_discard_light = 2131232433;
   public static final int miuix_appcompat_action_button_edit_dark = 2131232434;
   public static final int miuix_appcompat_action_button_edit_light = 2131232435;
   public static final int miuix_appcompat_action_button_edit_message_dark = 2131232436;
   public static final int miuix_appcompat_action_button_edit_message_light = 2131232437;
   public static final int miuix_appcompat_action_button_favorite_dark = 2131232438;
   public static final int miuix_appcompat_action_button_favorite_light = 2131232439;
   /**
    * The seven main_ names run 2131232440 to 2131232446; main_new precedes main_new_light,
    * main_new_normal_light and main_new_pressed_light by the prefix rule.
    */
   public static final int miuix_appcompat_action_button_main_bg = 2131232440;
   public static final int miuix_appcompat_action_button_main_delete = 2131232441;
   public static final int miuix_appcompat_action_button_main_edit = 2131232442;
   public static final int miuix_appcompat_action_button_main_new = 2131232443;
   public static final int miuix_appcompat_action_button_main_new_light = 2131232444;
   public static final int miuix_appcompat_action_button_main_new_normal_light = 2131232445;
   public static final int miuix_appcompat_action_button_main_new_pressed_light = 2131232446;
   public static final int miuix_appcompat_action_button_move_dark = 2131232447;
   public static final int miuix_appcompat_action_button_move_light = 2131232448;
   public static final int miuix_appcompat_action_button_new_dark = 2131232449;
   public static final int miuix_appcompat_action_button_new_light = 2131232450;
   public static final int miuix_appcompat_action_button_paste_dark = 2131232451;
   public static final int miuix_appcompat_action_button_paste_light = 2131232452;
   public static final int miuix_appcompat_action_button_pause_dark = 2131232453;
   public static final int miuix_appcompat_action_button_pause_light = 2131232454;
   public static final int miuix_appcompat_action_button_refresh_dark = 2131232455;
   public static final int miuix_appcompat_action_button_refresh_light = 2131232456;
   public static final int miuix_appcompat_action_button_remove_blacklist_dark = 2131232457;
   public static final int miuix_appcompat_action_button_remove_blacklist_light = 2131232458;
   public static final int miuix_appcompat_action_button_remove_secret_dark = 2131232459;
   public static final int miuix_appcompat_action_button_remove_secret_light = 2131232460;
   public static final int miuix_appcompat_action_button_rename_dark = 2131232461;
   public static final int miuix_appcompat_action_button_rename_light = 2131232462;
   public static final int miuix_appcompat_action_button_save_dark = 2131232463;
   public static final int miuix_appcompat_action_button_save_light = 2131232464;
   public static final int miuix_appcompat_action_button_search_dark = 2131232465;
   public static final int miuix_appcompat_action_button_search_light = 2131232466;
   public static final int miuix_appcompat_action_button_send_dark = 2131232467;
   public static final int miuix_appcompat_action_button_send_light = 2131232468;
   public static final int miuix_appcompat_action_button_setting_dark = 2131232469;
   public static final int miuix_appcompat_action_button_setting_light = 2131232470;
   public static final int miuix_appcompat_action_button_share_dark = 2131232471;
   public static final int miuix_appcompat_action_button_share_light = 2131232472;
   public static final int miuix_appcompat_action_button_stick_dark = 2131232473;
   public static final int miuix_appcompat_action_button_stick_light = 2131232474;
   public static final int miuix_appcompat_action_button_unfavorite_dark = 2131232475;
   public static final int miuix_appcompat_action_button_unfavorite_light = 2131232476;
   public static final int miuix_appcompat_action_button_unstick_dark = 2131232477;
   public static final int miuix_appcompat_action_button_unstick_light = 2131232478;
   public static final int miuix_appcompat_action_button_update_dark = 2131232479;
   public static final int miuix_appcompat_action_button_update_light = 2131232480;
   /**
    * These six action_icon names inside the appcompat group continue the same run at 2131232481 to
    * 2131232486 rather than joining the miuix_action_icon group.
    */
   public static final int miuix_appcompat_action_icon_info_dark = 2131232481;
   public static final int miuix_appcompat_action_icon_info_light = 2131232482;
   public static final int miuix_appcompat_action_icon_personal_dark = 2131232483;
   public static final int miuix_appcompat_action_icon_personal_light = 2131232484;
   public static final int miuix_appcompat_action_icon_search_dark = 2131232485;
   public static final int miuix_appcompat_action_icon_search_light = 2131232486;
   /**
    * The 57 action_mode names span 2131232487 to 2131232543, a difference of 56, so
    * action_mode_title_default_button_bg_pressed_light ends the block at 2131232543.
    */
   public static final int miuix_appcompat_action_mode_bg_dark = 2131232487;
   public static final int miuix_appcompat_action_mode_bg_light = 2131232488;
   public static final int miuix_appcompat_action_mode_bg_navigation_dark = 2131232489;
   public static final int miuix_appcompat_action_mode_bg_navigation_light = 2131232490;
   public static final int miuix_appcompat_action_mode_button_bg_dark = 2131232491;
   public static final int miuix_appcompat_action_mode_button_bg_light = 2131232492;
   /**
    * The single_ suffixes sort disable, normal, pressed, selected, selected_pressed, each as a
    * dark/light pair, filling 2131232493 to 2131232502.
    */
   public static final int miuix_appcompat_action_mode_button_bg_single_disable_dark = 2131232493;
   public static final int miuix_appcompat_action_mode_button_bg_single_disable_light = 2131232494;
   public static final int miuix_appcompat_action_mode_button_bg_single_normal_dark = 2131232495;
   public static final int miuix_appcompat_action_mode_button_bg_single_normal_light = 2131232496;
   public static final int miuix_appcompat_action_mode_button_bg_single_pressed_dark = 2131232497;
   public static final int miuix_appcompat_action_mode_button_bg_single_pressed_light = 2131232498;
   public static final int miuix_appcompat_action_mode_button_bg_single_selected_dark = 2131232499;
   public static final int miuix_appcompat_action_mode_button_bg_single_selected_light = 2131232500;
   public static final int miuix_appcompat_action_mode_button_bg_single_selected_pressed_dark = 2131232501;
   public static final int miuix_appcompat_action_mode_button_bg_single_selected_pressed_light = 2131232502;
   public static final int miuix_appcompat_action_mode_button_more_dark = 2131232503;
   public static final int miuix_appcompat_action_mode_button_more_light = 2131232504;
   public static final int miuix_appcompat_action_mode_immersion_close_dark = 2131232505;
   public static final int miuix_appcompat_action_mode_immersion_close_light = 2131232506;
   public static final int miuix_appcompat_action_mode_immersion_done_dark = 2131232507;
   public static final int miuix_appcompat_action_mode_immersion_done_light = 2131232508;
   public static final int miuix_appcompat_action_mode_immersion_more_dark = 2131232509;
   public static final int miuix_appcompat_action_mode_immersion_more_light = 2131232510;
   public static final int miuix_appcompat_action_mode_split_bg_navigation_dark = 2131232511;
   public static final int miuix_appcompat_action_mode_split_bg_navigation_light = 2131232512;
   public static final int miuix_appcompat_action_mode_title_button_bg_dark = 2131232513;
   public static final int miuix_appcompat_action_mode_title_button_bg_disable_dark = 2131232514;
   public static final int miuix_appcompat_action_mode_title_button_bg_disable_light = 2131232515;
   public static final int miuix_appcompat_action_mode_title_button_bg_light = 2131232516;
   public static final int miuix_appcompat_action_mode_title_button_bg_normal_dark = 2131232517;
   public static final int miuix_appcompat_action_mode_title_button_bg_normal_light = 2131232518;
   public static final int miuix_appcompat_action_mode_title_button_bg_pressed_dark = 2131232519;
   public static final int miuix_appcompat_action_mode_title_button_bg_pressed_light = 2131232520;
   /**
    * Five names each appear bare, then _dark, then _light: cancel, confirm, delete, deselect_all
    * and select_all fill the 15 values 2131232521 to 2131232535.
    */
   public static final int miuix_appcompat_action_mode_title_button_cancel = 2131232521;
   public static final int miuix_appcompat_action_mode_title_button_cancel_dark = 2131232522;
   public static final int miuix_appcompat_action_mode_title_button_cancel_light = 2131232523;
   public static final int miuix_appcompat_action_mode_title_button_confirm = 2131232524;
   public static final int miuix_appcompat_action_mode_title_button_confirm_dark = 2131232525;
   public static final int miuix_appcompat_action_mode_title_button_confirm_light = 2131232526;
   public static final int miuix_appcompat_action_mode_title_button_delete = 2131232527;
   public static final int miuix_appcompat_action_mode_title_button_delete_dark = 2131232528;
   public static final int miuix_appcompat_action_mode_title_button_delete_light = 2131232529;
   public static final int miuix_appcompat_action_mode_title_button_deselect_all = 2131232530;
   public static final int miuix_appcompat_action_mode_title_button_deselect_all_dark = 2131232531;
   public static final int miuix_appcompat_action_mode_title_button_deselect_all_light = 2131232532;
   public static final int miuix_appcompat_action_mode_title_button_select_all = 2131232533;
   public static final int miuix_appcompat_action_mode_title_button_select_all_dark = 2131232534;
   public static final int miuix_appcompat_action_mode_title_button_select_all_light = 2131232535;
   public static final int miuix_appcompat_action_mode_title_default_button_bg_dark = 2131232536;
   public static final int miuix_appcompat_action_mode_title_default_button_bg_disable_dark = 2131232537;
   public static final int miuix_appcompat_action_mode_title_default_button_bg_disable_light = 2131232538;
   public static final int miuix_appcompat_action_mode_title_default_button_bg_light = 2131232539;
   public static final int miuix_appcompat_action_mode_title_default_button_bg_normal_dark = 2131232540;
   public static final int miuix_appcompat_action_mode_title_default_button_bg_normal_light = 2131232541;
   public static final int miuix_appcompat_action_mode_title_default_button_bg_pressed_dark = 2131232542;
   public static final int miuix_appcompat_action_mode_title_default_button_bg_pressed_light = 2131232543;
   /**
    * Takes 2131232544, the value right after the action_mode block ends at 2131232543.
    */
   public static final int miuix_appcompat_action_tab_badge = 2131232544;
   /**
    * Four names with 2131232545 to 2131232548: the bare bg first, then bg_dark, then the overlay
    * pair.
    */
   public static final int miuix_appcompat_alphabet_indexer_bg = 2131232545;
   public static final int miuix_appcompat_alphabet_indexer_bg_dark = 2131232546;
   public static final int miuix_appcompat_alphabet_indexer_overlay_dark = 2131232547;
   public static final int miuix_appcompat_alphabet_indexer_overlay_light = 2131232548;
   /**
    * The eight action_sheet arrows sort bottom, left, right, top, each dark then light, over
    * 2131232549 to 2131232556.
    */
   public static final int miuix_appcompat_arrow_action_sheet_bottom_dark = 2131232549;
   public static final int miuix_appcompat_arrow_action_sheet_bottom_light = 2131232550;
   public static final int miuix_appcompat_arrow_action_sheet_left_dark = 2131232551;
   public static final int miuix_appcompat_arrow_action_sheet_left_light = 2131232552;
   public static final int miuix_appcompat_arrow_action_sheet_right_dark = 2131232553;
   public static final int miuix_appcompat_arrow_action_sheet_right_light = 2131232554;
   public static final int miuix_appcompat_arrow_action_sheet_top_dark = 2131232555;
   public static final int miuix_appcompat_arrow_action_sheet_top_light = 2131232556;
   /**
    * The digit '2' sorts before the underscore, so every tab_view2 name here (2131232557 to
    * 2131232562) comes before the tab_view_ names (2131232563 to 2131232568).
    */
   public static final int miuix_appcompat_arrow_filter_sort_tab_view2_activated_dark = 2131232557;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view2_activated_light = 2131232558;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view2_dark = 2131232559;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view2_light = 2131232560;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view2_normal_dark = 2131232561;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view2_normal_light = 2131232562;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view_dark = 2131232563;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view_light = 2131232564;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view_selected_dark = 2131232565;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view_selected_light = 2131232566;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view_selector_dark = 2131232567;
   public static final int miuix_appcompat_arrow_filter_sort_tab_view_selector_light = 2131232568;
   /**
    * The 18 arrow_popup names span 2131232569 to 2131232586; bg comes first, then bottom_left,
    * bottom_middle, bottom_right, left, right, and the three top positions.
    */
   public static final int miuix_appcompat_arrow_popup_bg_dark = 2131232569;
   public static final int miuix_appcompat_arrow_popup_bg_light = 2131232570;
   public static final int miuix_appcompat_arrow_popup_bottom_left_dark = 2131232571;
   public static final int miuix_appcompat_arrow_popup_bottom_left_light = 2131232572;
   public static final int miuix_appcompat_arrow_popup_bottom_middle_dark = 2131232573;
   public static final int miuix_appcompat_arrow_popup_bottom_middle_light = 2131232574;
   public static final int miuix_appcompat_arrow_popup_bottom_right_dark = 2131232575;
   public static final int miuix_appcompat_arrow_popup_bottom_right_light = 2131232576;
   public static final int miuix_appcompat_arrow_popup_left_dark = 2131232577;
   public static final int miuix_appcompat_arrow_popup_left_light = 2131232578;
   public static final int miuix_appcompat_arrow_popup_right_dark = 2131232579;
   public static final int miuix_appcompat_arrow_popup_right_light = 2131232580;
   public static final int miuix_appcompat_arrow_popup_top_left_dark = 2131232581;
   public static final int miuix_appcompat_arrow_popup_top_left_light = 2131232582;
   public static final int miuix_appcompat_arrow_popup_top_middle_dark = 2131232583;
   public static final int miuix_appcompat_arrow_popup_top_middle_light = 2131232584;
   public static final int miuix_appcompat_arrow_popup_top_right_dark = 2131232585;
   public static final int miuix_appcompat_arrow_popup_top_right_light = 2131232586;
   /**
    * arrow_right is 2131232587, then arrow_up_down at 2131232588 and arrow_up_down_integrated at
    * 2131232589 by the prefix rule.
    */
   public static final int miuix_appcompat_arrow_right = 2131232587;
   public static final int miuix_appcompat_arrow_up_down = 2131232588;
   public static final int miuix_appcompat_arrow_up_down_integrated = 2131232589;
   /**
    * input sorts before popup, so the two auto_complete names take 2131232590 and 2131232591.
    */
   public static final int miuix_appcompat_auto_complete_text_input_background = 2131232590;
   public static final int miuix_appcompat_auto_complete_text_popup_background = 2131232591;
   public static final int miuix_appcompat_badge_drawable = 2131232592;
   /**
    * Nine names span 2131232593 to 2131232601: the bare foreground first, then dark with _p1 to
    * _p3, then light with _p1 to _p3, since a bare suffix precedes its extended forms.
    */
   public static final int miuix_appcompat_btn_bg_dialog_foreground = 2131232593;
   public static final int miuix_appcompat_btn_bg_dialog_foreground_dark = 2131232594;
   public static final int miuix_appcompat_btn_bg_dialog_foreground_dark_p1 = 2131232595;
   public static final int miuix_appcompat_btn_bg_dialog_foreground_dark_p2 = 2131232596;
   public static final int miuix_appcompat_btn_bg_dialog_foreground_dark_p3 = 2131232597;
   public static final int miuix_appcompat_btn_bg_dialog_foreground_light = 2131232598;
   public static final int miuix_appcompat_btn_bg_dialog_foreground_light_p1 = 2131232599;
   public static final int miuix_appcompat_btn_bg_dialog_foreground_light_p2 = 2131232600;
   public static final int miuix_appcompat_btn_bg_dialog_foreground_light_p3 = 2131232601;
   /**
    * The six rect names run 2131232602 to 2131232607 as bare dark/light, then normal and pressed
    * pairs.
    */
   public static final int miuix_appcompat_btn_bg_rect_dark = 2131232602;
   public static final int miuix_appcompat_btn_bg_rect_light = 2131232603;
   public static final int miuix_appcompat_btn_bg_rect_normal_dark = 2131232604;
   public static final int miuix_appcompat_btn_bg_rect_normal_light = 2131232605;
   public static final int miuix_appcompat_btn_bg_rect_pressed_dark = 2131232606;
   public static final int miuix_appcompat_btn_bg_rect_pressed_light = 2131232607;
   /**
    * Each _dark is followed by its _common and _smooth forms before _light appears, so warn_dark,
    * dark_common and dark_smooth take 2131232608 to 2131232610 and warn_light starts at
    * 2131232611.
    */
   public static final int miuix_appcompat_btn_bg_warn_dark = 2131232608;
   public static final int miuix_appcompat_btn_bg_warn_dark_common = 2131232609;
   public static final int miuix_appcompat_btn_bg_warn_dark_smooth = 2131232610;
   public static final int miuix_appcompat_btn_bg_warn_light = 2131232611;
   public static final int miuix_appcompat_btn_bg_warn_light_common = 2131232612;
   public static final int miuix_appcompat_btn_bg_warn_light_smooth = 2131232613;
   /**
    * Six warn_single names, disable, normal and pressed in dark/light pairs, fill 2131232614 to
    * 2131232619.
    */
   public static final int miuix_appcompat_btn_bg_warn_single_disable_dark = 2131232614;
   public static final int miuix_appcompat_btn_bg_warn_single_disable_light = 2131232615;
   public static final int miuix_appcompat_btn_bg_warn_single_normal_dark = 2131232616;
   public static final int miuix_appcompat_btn_bg_warn_single_normal_light = 2131232617;
   public static final int miuix_appcompat_btn_bg_warn_single_pressed_dark = 2131232618;
   public static final int miuix_appcompat_btn_bg_warn_single_pressed_light = 2131232619;
   /**
    * The 26 checkbox names span 2131232620 to 2131232645, a difference of 25; dialog and expand
    * variants sort between checkbox_dark and checkbox_light by character order.
    */
   public static final int miuix_appcompat_btn_checkbox_dark = 2131232620;
   public static final int miuix_appcompat_btn_checkbox_dialog_dark = 2131232621;
   public static final int miuix_appcompat_btn_checkbox_dialog_light = 2131232622;
   public static final int miuix_appcompat_btn_checkbox_dialog_off_disabled_dark = 2131232623;
   public static final int miuix_appcompat_btn_checkbox_dialog_off_disabled_light = 2131232624;
   public static final int miuix_appcompat_btn_checkbox_dialog_off_normal_dark = 2131232625;
   public static final int miuix_appcompat_btn_checkbox_dialog_off_normal_light = 2131232626;
   public static final int miuix_appcompat_btn_checkbox_dialog_on_disabled_dark = 2131232627;
   public static final int miuix_appcompat_btn_checkbox_dialog_on_disabled_light = 2131232628;
   public static final int miuix_appcompat_btn_checkbox_dialog_on_normal_dark = 2131232629;
   public static final int miuix_appcompat_btn_checkbox_dialog_on_normal_light = 2131232630;
   public static final int miuix_appcompat_btn_checkbox_expand_dark = 2131232631;
   public static final int miuix_appcompat_btn_checkbox_expand_light = 2131232632;
   public static final int miuix_appcompat_btn_checkbox_light = 2131232633;
   public static final int miuix_appcompat_btn_checkbox_off_disabled_dark = 2131232634;
   public static final int miuix_appcompat_btn_checkbox_off_disabled_light = 2131232635;
   public static final int miuix_appcompat_btn_checkbox_off_normal_dark = 2131232636;
   public static final int miuix_appcompat_btn_checkbox_off_normal_light = 2131232637;
   public static final int miuix_appcompat_btn_checkbox_off_to_on_dark = 2131232638;
   public static final int miuix_appcompat_btn_checkbox_off_to_on_light = 2131232639;
   public static final int miuix_appcompat_btn_checkbox_on_disabled_dark = 2131232640;
   public static final int miuix_appcompat_btn_checkbox_on_disabled_light = 2131232641;
   public static final int miuix_appcompat_btn_checkbox_on_normal_dark = 2131232642;
   public static final int miuix_appcompat_btn_checkbox_on_normal_light = 2131232643;
   public static final int miuix_appcompat_btn_checkbox_on_to_off_dark = 2131232644;
   public static final int miuix_appcompat_btn_checkbox_on_to_off_light = 2131232645;
   /**
    * The 50 btn_inline names span 2131232646 to 2131232695, a difference of 49.
    */
   public static final int miuix_appcompat_btn_inline_accent_bg_dark = 2131232646;
   public static final int miuix_appcompat_btn_inline_accent_bg_dark_common = 2131232647;
   public static final int miuix_appcompat_btn_inline_accent_bg_dark_smooth = 2131232648;
   public static final int miuix_appcompat_btn_inline_accent_bg_light = 2131232649;
   public static final int miuix_appcompat_btn_inline_accent_bg_light_common = 2131232650;
   public static final int miuix_appcompat_btn_inline_accent_bg_light_smooth = 2131232651;
   public static final int miuix_appcompat_btn_inline_add_dark = 2131232652;
   public static final int miuix_appcompat_btn_inline_add_light = 2131232653;
   public static final int miuix_appcompat_btn_inline_add_normal_dark = 2131232654;
   public static final int miuix_appcompat_btn_inline_add_normal_light = 2131232655;
   public static final int miuix_appcompat_btn_inline_add_pressed_dark = 2131232656;
   public static final int miuix_appcompat_btn_inline_add_pressed_light = 2131232657;
   public static final int miuix_appcompat_btn_inline_bg_dark = 2131232658;
   public static final int miuix_appcompat_btn_inline_bg_dark_common = 2131232659;
   public static final int miuix_appcompat_btn_inline_bg_dark_smooth = 2131232660;
   public static final int miuix_appcompat_btn_inline_bg_light = 2131232661;
   public static final int miuix_appcompat_btn_inline_bg_light_common = 2131232662;
   public static final int miuix_appcompat_btn_inline_bg_light_smooth = 2131232663;
   public static final int miuix_appcompat_btn_inline_delete_dark = 2131232664;
   public static final int miuix_appcompat_btn_inline_delete_light = 2131232665;
   public static final int miuix_appcompat_btn_inline_delete_normal_dark = 2131232666;
   public static final int miuix_appcompat_btn_inline_delete_normal_light = 2131232667;
   public static final int miuix_appcompat_btn_inline_delete_pressed_dark = 2131232668;
   public static final int miuix_appcompat_btn_inline_delete_pressed_light = 2131232669;
   /**
    * "dark" precedes "disable" at the second character ('a' < 'i'), so detail_dark is 2131232670
    * and the two disable names follow at 2131232671 and 2131232672, before detail_light at
    * 2131232673.
    */
   public static final int miuix_appcompat_btn_inline_detail_dark = 2131232670;
   public static final int miuix_appcompat_btn_inline_detail_disable_dark = 2131232671;
   public static final int miuix_appcompat_btn_inline_detail_disable_light = 2131232672;
   public static final int miuix_appcompat_btn_inline_detail_light = 2131232673;
   public static final int miuix_appcompat_btn_inline_detail_normal_dark = 2131232674;
   public static final int miuix_appcompat_btn_inline_detail_normal_light = 2131232675;
   public static final int miuix_appcompat_btn_inline_detail_pressed_dark = 2131232676;
   public static final int miuix_appcompat_btn_inline_detail_pressed_light = 2131232677;
   public static final int miuix_appcompat_btn_inline_expand_dark = 2131232678;
   public static final int miuix_appcompat_btn_inline_expand_disable_dark = 2131232679;
   public static final int miuix_appcompat_btn_inline_expand_disable_light = 2131232680;
   public static final int miuix_appcompat_btn_inline_expand_light = 2131232681;
   public static final int miuix_appcompat_btn_inline_expand_normal_dark = 2131232682;
   public static final int miuix_appcompat_btn_inline_expand_normal_light = 2131232683;
   public static final int miuix_appcompat_btn_inline_expand_pressed_dark = 2131232684;
   public static final int miuix_appcompat_btn_inline_expand_pressed_light = 2131232685;
   public static final int miuix_appcompat_btn_inline_fg_dark = 2131232686;
   public static final int miuix_appcompat_btn_inline_fg_light = 2131232687;
   public static final int miuix_appcompat_btn_inline_shrink_dark = 2131232688;
   public static final int miuix_appcompat_btn_inline_shrink_disable_dark = 2131232689;
   public static final int miuix_appcompat_btn_inline_shrink_disable_light = 2131232690;
   public static final int miuix_appcompat_btn_inline_shrink_light = 2131232691;
   public static final int miuix_appcompat_btn_inline_shrink_normal_dark = 2131232692;
   public static final int miuix_appcompat_btn_inline_shrink_normal_light = 2131232693;
   public static final int miuix_appcompat_btn_inline_shrink_pressed_dark = 2131232694;
   public static final int miuix_appcompat_btn_inline_shrink_pressed_light = 2131232695;
   /**
    * The 18 btn_radio names span 2131232696 to 2131232713; radio_arrow and radio_arrow_off come
    * first because "arrow" sorts before "dark".
    */
   public static final int miuix_appcompat_btn_radio_arrow = 2131232696;
   public static final int miuix_appcompat_btn_radio_arrow_off = 2131232697;
   public static final int miuix_appcompat_btn_radio_dark = 2131232698;
   public static final int miuix_appcompat_btn_radio_light = 2131232699;
   public static final int miuix_appcompat_btn_radio_off_disabled_dark = 2131232700;
   public static final int miuix_appcompat_btn_radio_off_disabled_light = 2131232701;
   public static final int miuix_appcompat_btn_radio_off_normal_dark = 2131232702;
   public static final int miuix_appcompat_btn_radio_off_normal_light = 2131232703;
   public static final int miuix_appcompat_btn_radio_off_to_on_dark = 2131232704;
   public static final int miuix_appcompat_btn_radio_off_to_on_light = 2131232705;
   public static final int miuix_appcompat_btn_radio_on_dark = 2131232706;
   public static final int miuix_appcompat_btn_radio_on_disabled_dark = 2131232707;
   public static final int miuix_appcompat_btn_radio_on_disabled_light = 2131232708;
   public static final int miuix_appcompat_btn_radio_on_light = 2131232709;
   public static final int miuix_appcompat_btn_radio_on_normal_dark = 2131232710;
   public static final int miuix_appcompat_btn_radio_on_normal_light = 2131232711;
   public static final int miuix_appcompat_btn_radio_on_to_off_dark = 2131232712;
   public static final int miuix_appcompat_btn_radio_on_to_off_light = 2131232713;
   /**
    * The 14 btn_tiny names span 2131232714 to 2131232727, with bg, fg and primary_bg groups in
    * that order.
    */
   public static final int miuix_appcompat_btn_tiny_bg_dark = 2131232714;
   public static final int miuix_appcompat_btn_tiny_bg_dark_common = 2131232715;
   public static final int miuix_appcompat_btn_tiny_bg_dark_smooth = 2131232716;
   public static final int miuix_appcompat_btn_tiny_bg_light = 2131232717;
   public static final int miuix_appcompat_btn_tiny_bg_light_common = 2131232718;
   public static final int miuix_appcompat_btn_tiny_bg_light_smooth = 2131232719;
   public static final int miuix_appcompat_btn_tiny_fg_dark = 2131232720;
   public static final int miuix_appcompat_btn_tiny_fg_light = 2131232721;
   public static final int miuix_appcompat_btn_tiny_primary_bg_dark = 2131232722;
   public static final int miuix_appcompat_btn_tiny_primary_bg_dark_common = 2131232723;
   public static final int miuix_appcompat_btn_tiny_primary_bg_dark_smooth = 2131232724;
   public static final int miuix_appcompat_btn_tiny_primary_bg_light = 2131232725;
   public static final int miuix_appcompat_btn_tiny_primary_bg_light_common = 2131232726;
   public static final int miuix_appcompat_btn_tiny_primary_bg_light_smooth = 2131232727;
   /**
    * A dark/light pair at 2131232728 and 2131232729.
    */
   public static final int miuix_appcompat_circle_closable_icon_dark = 2131232728;
   public static final int miuix_appcompat_circle_closable_icon_light = 2131232729;
   public static final int miuix_appcompat_coloured_btn_fg_dark = 2131232730;
   public static final int miuix_appcompat_coloured_btn_fg_light = 2131232731;
   public static final int miuix_appcompat_context_menu_separate_item_bg_dark = 2131232732;
   public static final int miuix_appcompat_context_menu_separate_item_bg_light = 2131232733;
   /**
    * The ten default_ names span 2131232734 to 2131232743, btn_fg first and seekbar_thumb last.
    */
   public static final int miuix_appcompat_default_btn_fg_dark = 2131232734;
   public static final int miuix_appcompat_default_btn_fg_light = 2131232735;
   public static final int miuix_appcompat_default_btn_radio_arrow_on = 2131232736;
   public static final int miuix_appcompat_default_ic_invisible_dark = 2131232737;
   public static final int miuix_appcompat_default_ic_invisible_light = 2131232738;
   public static final int miuix_appcompat_default_ic_visible_dark = 2131232739;
   public static final int miuix_appcompat_default_ic_visible_light = 2131232740;
   public static final int miuix_appcompat_default_seekbar_thumb = 2131232741;
   public static final int miuix_appcompat_default_seekbar_thumb_dark = 2131232742;
   public static final int miuix_appcompat_default_seekbar_thumb_light = 2131232743;
   /**
    * The 28 dialog names span 2131232744 to 2131232771, a difference of 27.
    */
   public static final int miuix_appcompat_dialog_bg_dark = 2131232744;
   public static final int miuix_appcompat_dialog_bg_dark_common = 2131232745;
   public static final int miuix_appcompat_dialog_bg_dark_smooth = 2131232746;
   public static final int miuix_appcompat_dialog_bg_light = 2131232747;
   public static final int miuix_appcompat_dialog_bg_light_common = 2131232748;
   public static final int miuix_appcompat_dialog_bg_light_smooth = 2131232749;
   public static final int miuix_appcompat_dialog_default_btn_bg_dark = 2131232750;
   public static final int miuix_appcompat_dialog_default_btn_bg_dark_common = 2131232751;
   public static final int miuix_appcompat_dialog_default_btn_bg_dark_smooth = 2131232752;
   public static final int miuix_appcompat_dialog_default_btn_bg_light = 2131232753;
   public static final int miuix_appcompat_dialog_default_btn_bg_light_common = 2131232754;
   public static final int miuix_appcompat_dialog_default_btn_bg_light_smooth = 2131232755;
   /**
    * "light_smooth" sorts before "primary" because 'l' precedes 'p', so the primary group starts
    * at 2131232756, right after bg_light_smooth at 2131232755.
    */
   public static final int miuix_appcompat_dialog_default_btn_bg_primary_dark = 2131232756;
   public static final int miuix_appcompat_dialog_default_btn_bg_primary_dark_common = 2131232757;
   public static final int miuix_appcompat_dialog_default_btn_bg_primary_dark_smooth = 2131232758;
   public static final int miuix_appcompat_dialog_default_btn_bg_primary_light = 2131232759;
   public static final int miuix_appcompat_dialog_default_btn_bg_primary_light_common = 2131232760;
   public static final int miuix_appcompat_dialog_default_btn_bg_primary_light_smooth = 2131232761;
   public static final int miuix_appcompat_dialog_list_menu_item_bg_dark = 2131232762;
   public static final int miuix_appcompat_dialog_list_menu_item_bg_light = 2131232763;
   public static final int miuix_appcompat_dialog_round_bg_dark = 2131232764;
   public static final int miuix_appcompat_dialog_round_bg_dark_common = 2131232765;
   public static final int miuix_appcompat_dialog_round_bg_light = 2131232766;
   public static final int miuix_appcompat_dialog_round_bg_light_common = 2131232767;
   public static final int miuix_appcompat_dialog_spinner_bg_dark = 2131232768;
   public static final int miuix_appcompat_dialog_spinner_bg_light = 2131232769;
   public static final int miuix_appcompat_dialog_title_bg_dark = 2131232770;
   public static final int miuix_appcompat_dialog_title_bg_light = 2131232771;
   /**
    * A dark/light pair at 2131232772 and 2131232773.
    */
   public static final int miuix_appcompat_divider_line_dark = 2131232772;
   public static final int miuix_appcompat_divider_line_light = 2131232773;
   /**
    * The bare name takes 2131232774, then _n and _p take 2131232775 and 2131232776, as 'n' sorts
    * before 'p'.
    */
   public static final int miuix_appcompat_dropdown_indicator_down = 2131232774;
   public static final int miuix_appcompat_dropdown_indicator_down_n = 2131232775;
   public static final int miuix_appcompat_dropdown_indicator_down_p = 2131232776;
   public static final int miuix_appcompat_dropdown_list_menu_item_bg_dark = 2131232777;
   public static final int miuix_appcompat_dropdown_list_menu_item_bg_light = 2131232778;
   public static final int miuix_appcompat_dropdown_listview_bg_dark = 2131232779;
   public static final int miuix_appcompat_dropdown_listview_bg_light = 2131232780;
   /**
    * The 22 edit_text names span 2131232781 to 2131232802, a difference of 21.
    */
   public static final int miuix_appcompat_edit_text_bg_dark = 2131232781;
   public static final int miuix_appcompat_edit_text_bg_dialog_dark = 2131232782;
   public static final int miuix_appcompat_edit_text_bg_dialog_light = 2131232783;
   public static final int miuix_appcompat_edit_text_bg_light = 2131232784;
   public static final int miuix_appcompat_edit_text_clear_btn_dark = 2131232785;
   public static final int miuix_appcompat_edit_text_clear_btn_light = 2131232786;
   public static final int miuix_appcompat_edit_text_clear_btn_on_dark = 2131232787;
   public static final int miuix_appcompat_edit_text_clear_btn_on_light = 2131232788;
   public static final int miuix_appcompat_edit_text_pure_bg_dark = 2131232789;
   public static final int miuix_appcompat_edit_text_pure_bg_light = 2131232790;
   public static final int miuix_appcompat_edit_text_search_bg_dark = 2131232791;
   public static final int miuix_appcompat_edit_text_search_bg_light = 2131232792;
   public static final int miuix_appcompat_edit_text_search_clear_btn_dark = 2131232793;
   public static final int miuix_appcompat_edit_text_search_clear_btn_light = 2131232794;
   public static final int miuix_appcompat_edit_text_search_clear_btn_on_dark = 2131232795;
   public static final int miuix_appcompat_edit_text_search_clear_btn_on_light = 2131232796;
   public static final int miuix_appcompat_edit_text_search_dark = 2131232797;
   public static final int miuix_appcompat_edit_text_search_light = 2131232798;
   public static final int miuix_appcompat_edit_text_search_normal_dark = 2131232799;
   public static final int miuix_appcompat_edit_text_search_normal_light = 2131232800;
   public static final int miuix_appcompat_edit_text_transparent_bg_dark = 2131232801;
   public static final int miuix_appcompat_edit_text_transparent_bg_light = 2131232802;
   /**
    * The 12 expander names span 2131232803 to 2131232814, the close names first since 'c' precedes
    * 'o'.
    */
   public static final int miuix_appcompat_expander_close_dark = 2131232803;
   public static final int miuix_appcompat_expander_close_light = 2131232804;
   public static final int miuix_appcompat_expander_close_normal_dark = 2131232805;
   public static final int miuix_appcompat_expander_close_normal_light = 2131232806;
   public static final int miuix_appcompat_expander_close_pressed_dark = 2131232807;
   public static final int miuix_appcompat_expander_close_pressed_light = 2131232808;
   public static final int miuix_appcompat_expander_open_dark = 2131232809;
   public static final int miuix_appcompat_expander_open_light = 2131232810;
   public static final int miuix_appcompat_expander_open_normal_dark = 2131232811;
   public static final int miuix_appcompat_expander_open_normal_light = 2131232812;
   public static final int miuix_appcompat_expander_open_pressed_dark = 2131232813;
   public static final int miuix_appcompat_expander_open_pressed_light = 2131232814;
   /**
    * Two single names at 2131232815 and 2131232816, each one above the last.
    */
   public static final int miuix_appcompat_fab_empty_holder = 2131232815;
   public static final int miuix_appcompat_filter_sort_hover_bg = 2131232816;
   /**
    * The 44 filter_sort_tab_view2 bg and fg names span 2131232817 to 2131232860, a difference of
    * 43.
    */
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_normal_dark = 2131232817;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_normal_light = 2131232818;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_selected_dark = 2131232819;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_selected_light = 2131232820;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_dark = 2131232821;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_dark_secondary = 2131232822;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_light = 2131232823;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_light_secondary = 2131232824;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_dark = 2131232825;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_dark_secondary = 2131232826;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_light = 2131232827;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_light_secondary = 2131232828;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_dark = 2131232829;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_dark_secondary = 2131232830;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_light = 2131232831;
   public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_light_secondary = 2131232832;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_dark = 2131232833;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_activated_dark = 2131232834;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_activated_light = 2131232835;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_dark = 2131232836;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_light = 2131232837;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_light = 2131232838;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_pressed_dark = 2131232839;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_pressed_light = 2131232840;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_dark = 2131232841;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_dark_secondary = 2131232842;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_dark = 2131232843;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_dark_secondary = 2131232844;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_light = 2131232845;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_light_secondary = 2131232846;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_dark = 2131232847;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_dark_secondary = 2131232848;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light = 2131232849;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light_secondary = 2131232850;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_light = 2131232851;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark = 2131232852;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark_secondary = 2131232853;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light = 2131232854;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light_secondary = 2131232855;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark = 2131232856;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark_secondary = 2131232857;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light = 2131232858;
   public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light_secondary = 2131232859;
   public static final int miuix_appcompat_filter_sort_tab_view2_hover_normal_light_secondary = 2131232860;
   /**
    * tab_view_ names take 2131232861 to 2131232863, then sort_view2 at 2131232864 and sort_view at
    * 2131232865 and 2131232866, since "tab" sorts before "view" and '2' before '_'.
    */
   public static final int miuix_appcompat_filter_sort_tab_view_bg_dark = 2131232861;
   public static final int miuix_appcompat_filter_sort_tab_view_bg_light = 2131232862;
   public static final int miuix_appcompat_filter_sort_tab_view_bg_normal = 2131232863;
   public static final int miuix_appcompat_filter_sort_view2_bg_translucent = 2131232864;
   public static final int miuix_appcompat_filter_sort_view_bg_dark = 2131232865;
   public static final int miuix_appcompat_filter_sort_view_bg_light = 2131232866;
   /**
    * The 11 floating names span 2131232867 to 2131232877, a difference of 10.
    */
   public static final int miuix_appcompat_floating_action_bar_split_bg_dark = 2131232867;
   public static final int miuix_appcompat_floating_action_bar_split_bg_expanded_dark = 2131232868;
   public static final int miuix_appcompat_floating_action_bar_split_bg_expanded_light = 2131232869;
   public static final int miuix_appcompat_floating_action_bar_split_bg_light = 2131232870;
   public static final int miuix_appcompat_floating_action_mode_bg_dark = 2131232871;
   public static final int miuix_appcompat_floating_action_mode_bg_light = 2131232872;
   public static final int miuix_appcompat_floating_list_menu_bg_dark = 2131232873;
   public static final int miuix_appcompat_floating_list_menu_bg_light = 2131232874;
   public static final int miuix_appcompat_floating_suspend_menu_bg_dark = 2131232875;
   public static final int miuix_appcompat_floating_window_bg_dark = 2131232876;
   public static final int miuix_appcompat_floating_window_bg_light = 2131232877;
   /**
    * Closes the 581-field run that began at 2131232298; its value 2131232878 is 2131232298 + 580.
    */
   public static final int miuix_appcompat_group_buttons_divider = 2131232878;
   /**
    * Jumps to 2131232883; no field in this class holds 2131232879 to 2131232882, and a new run of
    * 196 fields starts here, ending at 2131233078.
    */
   public static final int miuix_appcompat_ic_edit_text_search_dark = 2131232883;
   public static final int miuix_appcompat_ic_edit_text_search_dark_with_padding = 2131232884;
   public static final int miuix_appcompat_ic_edit_text_search_light = 2131232885;
   public static final int miuix_appcompat_ic_edit_text_search_with_padding = 2131232886;
   /**
    * The 16 message_view ic names span 2131232887 to 2131232902: the arrow group, then the close
    * group, each in default, error, guide, warning order.
    */
   public static final int miuix_appcompat_ic_message_view_arrow_default_dark = 2131232887;
   public static final int miuix_appcompat_ic_message_view_arrow_default_light = 2131232888;
   public static final int miuix_appcompat_ic_message_view_arrow_error_dark = 2131232889;
   public static final int miuix_appcompat_ic_message_view_arrow_error_light = 2131232890;
   public static final int miuix_appcompat_ic_message_view_arrow_guide = 2131232891;
   public static final int miuix_appcompat_ic_message_view_arrow_guide_light = 2131232892;
   public static final int miuix_appcompat_ic_message_view_arrow_warning_dark = 2131232893;
   public static final int miuix_appcompat_ic_message_view_arrow_warning_light = 2131232894;
   public static final int miuix_appcompat_ic_message_view_close_default_dark = 2131232895;
   public static final int miuix_appcompat_ic_message_view_close_default_light = 2131232896;
   public static final int miuix_appcompat_ic_message_view_close_error_dark = 2131232897;
   public static final int miuix_appcompat_ic_message_view_close_error_light = 2131232898;
   public static final int miuix_appcompat_ic_message_view_close_guide_dark = 2131232899;
   public static final int miuix_appcompat_ic_message_view_close_guide_light = 2131232900;
   public static final int miuix_appcompat_ic_message_view_close_warning_dark = 2131232901;
   public static final int miuix_appcompat_ic_message_view_close_warning_light = 2131232902;
   /**
    * A dark/light pair at 2131232903 and 2131232904.
    */
   public static final int miuix_appcompat_ic_visibility_selector_dark = 2131232903;
   public static final int miuix_appcompat_ic_visibility_selector_light = 2131232904;
   public static final int miuix_appcompat_icon_favorite_dark = 2131232905;
   public static final int miuix_appcompat_icon_favorite_light = 2131232906;
   public static final int miuix_appcompat_icon_settings_dark = 2131232907;
   public static final int miuix_appcompat_icon_settings_light = 2131232908;
   /**
    * Six immersion names, item, then window_bg, then window_fg, each as a dark/light pair, span
    * 2131232909 to 2131232914.
    */
   public static final int miuix_appcompat_immersion_item_bg_dark = 2131232909;
   public static final int miuix_appcompat_immersion_item_bg_light = 2131232910;
   public static final int miuix_appcompat_immersion_window_bg_dark = 2131232911;
   public static final int miuix_appcompat_immersion_window_bg_light = 2131232912;
   public static final int miuix_appcompat_immersion_window_fg_dark = 2131232913;
   public static final int miuix_appcompat_immersion_window_fg_light = 2131232914;
   public static final int miuix_appcompat_intent_arrow_right = 2131232915;
   public static final int miuix_appcompat_item_press_effect_fg_dark = 2131232916;
   public static final int miuix_appcompat_item_press_effect_fg_light = 2131232917;
   /**
    * The 28 list_item names span 2131232918 to 2131232945, a difference of 27.
    */
   public static final int miuix_appcompat_list_item_bg_dark = 2131232918;
   public static final int miuix_appcompat_list_item_bg_dialog_dark = 2131232919;
   public static final int miuix_appcompat_list_item_bg_dialog_light = 2131232920;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_dark = 2131232921;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_first_dark = 2131232922;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_first_light = 2131232923;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_last_dark = 2131232924;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_last_light = 2131232925;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_light = 2131232926;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_middle_dark = 2131232927;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_middle_light = 2131232928;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_single_dark = 2131232929;
   public static final int miuix_appcompat_list_item_bg_dropdown_popup_single_light = 2131232930;
   public static final int miuix_appcompat_list_item_bg_light = 2131232931;
   public static final int miuix_appcompat_list_item_bg_multichoice_dark = 2131232932;
   public static final int miuix_appcompat_list_item_bg_multichoice_light = 2131232933;
   public static final int miuix_appcompat_list_item_bg_normal_dark = 2131232934;
   public static final int miuix_appcompat_list_item_bg_normal_light = 2131232935;
   public static final int miuix_appcompat_list_item_bg_pressed_dark = 2131232936;
   public static final int miuix_appcompat_list_item_bg_pressed_light = 2131232937;
   public static final int miuix_appcompat_list_item_bg_selected_dark = 2131232938;
   public static final int miuix_appcompat_list_item_bg_selected_light = 2131232939;
   public static final int miuix_appcompat_list_item_fg_dropdown_popup_dark = 2131232940;
   public static final int miuix_appcompat_list_item_fg_dropdown_popup_light = 2131232941;
   public static final int miuix_appcompat_list_item_fg_multichoice_dark = 2131232942;
   public static final int miuix_appcompat_list_item_fg_multichoice_light = 2131232943;
   public static final int miuix_appcompat_list_item_multichoice_press_effect_fg_dark = 2131232944;
   public static final int miuix_appcompat_list_item_multichoice_press_effect_fg_light = 2131232945;
   /**
    * The 20 list_menu and list_popup names span 2131232946 to 2131232965; for the popup items,
    * first, last, middle and single sort alphabetically, not by position.
    */
   public static final int miuix_appcompat_list_menu_bg_dark = 2131232946;
   public static final int miuix_appcompat_list_menu_bg_light = 2131232947;
   public static final int miuix_appcompat_list_popup_first_item_bg_normal_dark = 2131232948;
   public static final int miuix_appcompat_list_popup_first_item_bg_normal_light = 2131232949;
   public static final int miuix_appcompat_list_popup_first_item_bg_pressed_dark = 2131232950;
   public static final int miuix_appcompat_list_popup_first_item_bg_pressed_light = 2131232951;
   public static final int miuix_appcompat_list_popup_item_bg_dark = 2131232952;
   public static final int miuix_appcompat_list_popup_item_bg_light = 2131232953;
   public static final int miuix_appcompat_list_popup_last_item_bg_normal_dark = 2131232954;
   public static final int miuix_appcompat_list_popup_last_item_bg_normal_light = 2131232955;
   public static final int miuix_appcompat_list_popup_last_item_bg_pressed_dark = 2131232956;
   public static final int miuix_appcompat_list_popup_last_item_bg_pressed_light = 2131232957;
   public static final int miuix_appcompat_list_popup_middle_item_bg_normal_dark = 2131232958;
   public static final int miuix_appcompat_list_popup_middle_item_bg_normal_light = 2131232959;
   public static final int miuix_appcompat_list_popup_middle_item_bg_pressed_dark = 2131232960;
   public static final int miuix_appcompat_list_popup_middle_item_bg_pressed_light = 2131232961;
   public static final int miuix_appcompat_list_popup_single_item_bg_normal_dark = 2131232962;
   public static final int miuix_appcompat_list_popup_single_item_bg_normal_light = 2131232963;
   public static final int miuix_appcompat_list_popup_single_item_bg_pressed_dark = 2131232964;
   public static final int miuix_appcompat_list_popup_single_item_bg_pressed_light = 2131232965;
   /**
    * Nine list_small_item names fill 2131232966 to 2131232974.
    */
   public static final int miuix_appcompat_list_small_item_bg_light = 2131232966;
   public static final int miuix_appcompat_list_small_item_first_bg_normal_light = 2131232967;
   public static final int miuix_appcompat_list_small_item_first_bg_pressed_light = 2131232968;
   public static final int miuix_appcompat_list_small_item_last_bg_normal_light = 2131232969;
   public static final int miuix_appcompat_list_small_item_last_bg_pressed_light = 2131232970;
   public static final int miuix_appcompat_list_small_item_middle_bg_normal_light = 2131232971;
   public static final int miuix_appcompat_list_small_item_middle_bg_pressed_light = 2131232972;
   public static final int miuix_appcompat_list_small_item_single_bg_normal_light = 2131232973;
   public static final int miuix_appcompat_list_small_item_single_bg_pressed_light = 2131232974;
   public static final int miuix_appcompat_list_view_item_group_header_bg_dark = 2131232975;
   public static final int miuix_appcompat_list_view_item_group_header_bg_light = 2131232976;
   /**
    * Eight message_view bg names span 2131232977 to 2131232984, in default, error, guide, warning
    * order, each dark then light.
    */
   public static final int miuix_appcompat_message_view_bg_default_dark = 2131232977;
   public static final int miuix_appcompat_message_view_bg_default_light = 2131232978;
   public static final int miuix_appcompat_message_view_bg_error_dark = 2131232979;
   public static final int miuix_appcompat_message_view_bg_error_light = 2131232980;
   public static final int miuix_appcompat_message_view_bg_guide_dark = 2131232981;
   public static final int miuix_appcompat_message_view_bg_guide_light = 2131232982;
   public static final int miuix_appcompat_message_view_bg_warning_dark = 2131232983;
   public static final int miuix_appcompat_message_view_bg_warning_light = 2131232984;
   public static final int miuix_appcompat_navigation_rearrange_icon = 2131232985;
   /**
    * Eight number_picker names span 2131232986 to 2131232993.
    */
   public static final int miuix_appcompat_number_picker_bg = 2131232986;
   public static final int miuix_appcompat_number_picker_bg_dark = 2131232987;
   public static final int miuix_appcompat_number_picker_bg_normal = 2131232988;
   public static final int miuix_appcompat_number_picker_bg_normal_dark = 2131232989;
   public static final int miuix_appcompat_number_picker_big_bg = 2131232990;
   public static final int miuix_appcompat_number_picker_big_bg_dark = 2131232991;
   public static final int miuix_appcompat_number_picker_big_bg_normal = 2131232992;
   public static final int miuix_appcompat_number_picker_big_bg_normal_dark = 2131232993;
   public static final int miuix_appcompat_pairing_dialog_closable_icon = 2131232994;
   /**
    * The four popup_mask names take 2131232995 to 2131232998; single-digit suffixes sort in
    * numeric order here.
    */
   public static final int miuix_appcompat_popup_mask_1 = 2131232995;
   public static final int miuix_appcompat_popup_mask_2 = 2131232996;
   public static final int miuix_appcompat_popup_mask_3 = 2131232997;
   public static final int miuix_appcompat_popup_mask_4 = 2131232998;
   /**
    * The 12 progressbar names span 2131232999 to 2131233010.
    */
   public static final int miuix_appcompat_progressbar_horizontal_bg_dark = 2131232999;
   public static final int miuix_appcompat_progressbar_horizontal_bg_light = 2131233000;
   public static final int miuix_appcompat_progressbar_horizontal_dark = 2131233001;
   public static final int miuix_appcompat_progressbar_horizontal_light = 2131233002;
   public static final int miuix_appcompat_progressbar_horizontal_primary_dark = 2131233003;
   public static final int miuix_appcompat_progressbar_horizontal_primary_light = 2131233004;
   public static final int miuix_appcompat_progressbar_indeterminate_bg_dark = 2131233005;
   public static final int miuix_appcompat_progressbar_indeterminate_bg_light = 2131233006;
   public static final int miuix_appcompat_progressbar_indeterminate_circle_dark = 2131233007;
   public static final int miuix_appcompat_progressbar_indeterminate_circle_light = 2131233008;
   public static final int miuix_appcompat_progressbar_indeterminate_dark = 2131233009;
   public static final int miuix_appcompat_progressbar_indeterminate_light = 2131233010;
   /**
    * Ten ratingbar names span 2131233011 to 2131233020.
    */
   public static final int miuix_appcompat_ratingbar = 2131233011;
   public static final int miuix_appcompat_ratingbar_indicator = 2131233012;
   public static final int miuix_appcompat_ratingbar_indicator_large = 2131233013;
   public static final int miuix_appcompat_ratingbar_indicator_small = 2131233014;
   public static final int miuix_appcompat_ratingbar_star_large_off = 2131233015;
   public static final int miuix_appcompat_ratingbar_star_large_on = 2131233016;
   public static final int miuix_appcompat_ratingbar_star_off = 2131233017;
   public static final int miuix_appcompat_ratingbar_star_on = 2131233018;
   public static final int miuix_appcompat_ratingbar_star_small_off = 2131233019;
   public static final int miuix_appcompat_ratingbar_star_small_on = 2131233020;
   /**
    * Four scrollbar names at 2131233021 to 2131233024.
    */
   public static final int miuix_appcompat_scrollbar_thumb_vertical_dark = 2131233021;
   public static final int miuix_appcompat_scrollbar_thumb_vertical_dark_anim = 2131233022;
   public static final int miuix_appcompat_scrollbar_thumb_vertical_light = 2131233023;
   public static final int miuix_appcompat_scrollbar_thumb_vertical_light_anim = 2131233024;
   /**
    * Seven search_mode names span 2131233025 to 2131233031.
    */
   public static final int miuix_appcompat_search_mode_bg_dark = 2131233025;
   public static final int miuix_appcompat_search_mode_bg_light = 2131233026;
   public static final int miuix_appcompat_search_mode_edit_text_bg_dark = 2131233027;
   public static final int miuix_appcompat_search_mode_edit_text_bg_light = 2131233028;
   public static final int miuix_appcompat_search_mode_input_bg_dark = 2131233029;
   public static final int miuix_appcompat_search_mode_input_bg_light = 2131233030;
   public static final int miuix_appcompat_search_mode_trans_bg = 2131233031;
   public static final int miuix_appcompat_secondary_menu_header_arrow_right = 2131233032;
   /**
    * Eight seekbar names span 2131233033 to 2131233040, the bg names sorting before the plain
    * progress names.
    */
   public static final int miuix_appcompat_seekbar_progress_bg_custom_dark = 2131233033;
   public static final int miuix_appcompat_seekbar_progress_bg_custom_light = 2131233034;
   public static final int miuix_appcompat_seekbar_progress_bg_dark = 2131233035;
   public static final int miuix_appcompat_seekbar_progress_bg_light = 2131233036;
   public static final int miuix_appcompat_seekbar_progress_custom_dark = 2131233037;
   public static final int miuix_appcompat_seekbar_progress_custom_light = 2131233038;
   public static final int miuix_appcompat_seekbar_progress_dark = 2131233039;
   public static final int miuix_appcompat_seekbar_progress_light = 2131233040;
   /**
    * A dark/light pair at 2131233041 and 2131233042.
    */
   public static final int miuix_appcompat_settings_window_bg_dark = 2131233041;
   public static final int miuix_appcompat_settings_window_bg_light = 2131233042;
   /**
    * The 26 sliding_btn names span 2131233043 to 2131233068, a difference of 25.
    */
   public static final int miuix_appcompat_sliding_btn_bar_off_dark = 2131233043;
   public static final int miuix_appcompat_sliding_btn_bar_off_light = 2131233044;
   public static final int miuix_appcompat_sliding_btn_bar_on_dark = 2131233045;
   public static final int miuix_appcompat_sliding_btn_bar_on_light = 2131233046;
   public static final int miuix_appcompat_sliding_btn_bg_dark = 2131233047;
   public static final int miuix_appcompat_sliding_btn_bg_light = 2131233048;
   public static final int miuix_appcompat_sliding_btn_frame_dark = 2131233049;
   public static final int miuix_appcompat_sliding_btn_frame_light = 2131233050;
   public static final int miuix_appcompat_sliding_btn_slider_off_dark = 2131233051;
   public static final int miuix_appcompat_sliding_btn_slider_off_disable_dark = 2131233052;
   public static final int miuix_appcompat_sliding_btn_slider_off_disable_light = 2131233053;
   public static final int miuix_appcompat_sliding_btn_slider_off_light = 2131233054;
   public static final int miuix_appcompat_sliding_btn_slider_off_normal_dark = 2131233055;
   public static final int miuix_appcompat_sliding_btn_slider_off_normal_light = 2131233056;
   public static final int miuix_appcompat_sliding_btn_slider_off_pressed_dark = 2131233057;
   public static final int miuix_appcompat_sliding_btn_slider_off_pressed_light = 2131233058;
   public static final int miuix_appcompat_sliding_btn_slider_on_dark = 2131233059;
   public static final int miuix_appcompat_sliding_btn_slider_on_disable_dark = 2131233060;
   public static final int miuix_appcompat_sliding_btn_slider_on_disable_light = 2131233061;
   public static final int miuix_appcompat_sliding_btn_slider_on_light = 2131233062;
   public static final int miuix_appcompat_sliding_btn_slider_on_normal_dark = 2131233063;
   public static final int miuix_appcompat_sliding_btn_slider_on_normal_light = 2131233064;
   public static final int miuix_appcompat_sliding_btn_slider_on_pressed_dark = 2131233065;
   public static final int miuix_appcompat_sliding_btn_slider_on_pressed_light = 2131233066;
   public static final int miuix_appcompat_sliding_btn_slider_shadow = 2131233067;
   public static final int miuix_appcompat_sliding_btn_slider_stroke_light = 2131233068;
   /**
    * Six spinner names span 2131233069 to 2131233074.
    */
   public static final int miuix_appcompat_spinner_bg = 2131233069;
   public static final int miuix_appcompat_spinner_bg_dark = 2131233070;
   public static final int miuix_appcompat_spinner_fg_dark = 2131233071;
   public static final int miuix_appcompat_spinner_fg_light = 2131233072;
   public static final int miuix_appcompat_spinner_popup_item_bg_dark = 2131233073;
   public static final int miuix_appcompat_spinner_popup_item_bg_light = 2131233074;
   /**
    * Four suspend_menu names at 2131233075 to 2131233078; the last one ends the run that began at
    * 2131232883.
    */
   public static final int miuix_appcompat_suspend_menu_bg_dark = 2131233075;
   public static final int miuix_appcompat_suspend_menu_bg_dark_with_border = 2131233076;
   public static final int miuix_appcompat_suspend_menu_bg_light = 2131233077;
   public static final int miuix_appcompat_suspend_menu_bg_light_with_border = 2131233078;
   /**
    * Jumps to 2131233080; no field in this class holds 2131233079.
    */
   public static final int miuix_appcompat_text_cursor_dark = 2131233080;
   public static final int miuix_appcompat_text_cursor_light = 2131233081;
   /**
    * Nine text_select_handle names span 2131233082 to 2131233090: left, middle, right, each as
    * dark, light, mtrl_alpha.
    */
   public static final int miuix_appcompat_text_select_handle_left_dark = 2131233082;
   public static final int miuix_appcompat_text_select_handle_left_light = 2131233083;
   public static final int miuix_appcompat_text_select_handle_left_mtrl_alpha = 2131233084;
   public static final int miuix_appcompat_text_select_handle_middle_dark = 2131233085;
   public static final int miuix_appcompat_text_select_handle_middle_light = 2131233086;
   public static final int miuix_appcompat_text_select_handle_middle_mtrl_alpha = 2131233087;
   public static final int miuix_appcompat_text_select_handle_right_dark = 2131233088;
   public static final int miuix_appcompat_text_select_handle_right_light = 2131233089;
   public static final int miuix_appcompat_text_select_handle_right_mtrl_alpha = 2131233090;
   /**
    * The 13 window names span 2131233091 to 2131233103; the bare window_bg takes the first value
    * by the prefix rule.
    */
   public static final int miuix_appcompat_window_bg = 2131233091;
   public static final int miuix_appcompat_window_bg_dark = 2131233092;
   public static final int miuix_appcompat_window_bg_light = 2131233093;
   public static final int miuix_appcompat_window_bg_navigation_dark = 2131233094;
   public static final int miuix_appcompat_window_bg_navigation_light = 2131233095;
   public static final int miuix_appcompat_window_bg_secondary_dark = 2131233096;
   public static final int miuix_appcompat_window_bg_secondary_light = 2131233097;
   public static final int miuix_appcompat_window_content_mask_navigation = 2131233098;
   public static final int miuix_appcompat_window_content_mask_oled = 2131233099;
   public static final int miuix_appcompat_window_dialog_bg_dark = 2131233100;
   public static final int miuix_appcompat_window_dialog_bg_light = 2131233101;
   public static final int miuix_appcompat_window_search_mask = 2131233102;
   public static final int miuix_appcompat_window_search_mask_navigation = 2131233103;
   /**
    * Jumps to 2131233108 (2131233104 to 2131233107 belong to no field here); the seven card names
    * through 2131233114 follow without a gap.
    */
   public static final int miuix_default_card_drawable_press_fg_dark = 2131233108;
   public static final int miuix_default_card_drawable_press_fg_light = 2131233109;
   public static final int miuix_default_card_drawable_press_top_radius_fg = 2131233110;
   public static final int miuix_default_card_fg_dark = 2131233111;
   public static final int miuix_default_card_fg_light = 2131233112;
   public static final int miuix_hyper_material_card_group_background_dark = 2131233113;
   public static final int miuix_hyper_material_card_group_background_light = 2131233114;
   /**
    * Skips 2131233115, then starts a run of 76 fields that ends at 2131233191.
    */
   public static final int miuix_ic_omit = 2131233116;
   public static final int miuix_ic_omit_selected = 2131233117;
   public static final int miuix_ic_preference_connected_bg = 2131233118;
   public static final int miuix_ic_preference_disconnected_bg = 2131233119;
   /**
    * The 59 names from here through miuix_preference_single_choice_foregorund_light span
    * 2131233120 to 2131233178, a difference of 58.
    */
   public static final int miuix_main_preference_item_background = 2131233120;
   public static final int miuix_popup_window_list_item_fg = 2131233121;
   public static final int miuix_preference_app_layout_background = 2131233122;
   /**
    * Seven radio_arrow names span 2131233123 to 2131233129; _on_dark comes before _on_dark_static
    * by the prefix rule.
    */
   public static final int miuix_preference_btn_radio_arrow_dark = 2131233123;
   public static final int miuix_preference_btn_radio_arrow_light = 2131233124;
   public static final int miuix_preference_btn_radio_arrow_off = 2131233125;
   public static final int miuix_preference_btn_radio_arrow_on_dark = 2131233126;
   public static final int miuix_preference_btn_radio_arrow_on_dark_static = 2131233127;
   public static final int miuix_preference_btn_radio_arrow_on_light = 2131233128;
   public static final int miuix_preference_btn_radio_arrow_on_light_static = 2131233129;
   public static final int miuix_preference_card_group_background_dark = 2131233130;
   public static final int miuix_preference_card_group_background_light = 2131233131;
   public static final int miuix_preference_card_page_background_dark = 2131233132;
   public static final int miuix_preference_card_page_background_light = 2131233133;
   /**
    * The 13 category names span 2131233134 to 2131233146; all "background" names sort before the
    * "bg" names because 'a' precedes 'g'.
    */
   public static final int miuix_preference_category_background = 2131233134;
   public static final int miuix_preference_category_background_dark = 2131233135;
   public static final int miuix_preference_category_background_dark_selector = 2131233136;
   public static final int miuix_preference_category_background_light = 2131233137;
   public static final int miuix_preference_category_background_light_selector = 2131233138;
   public static final int miuix_preference_category_bg_dark = 2131233139;
   public static final int miuix_preference_category_bg_first_dark = 2131233140;
   public static final int miuix_preference_category_bg_first_light = 2131233141;
   public static final int miuix_preference_category_bg_first_no_title_dark = 2131233142;
   public static final int miuix_preference_category_bg_first_no_title_light = 2131233143;
   public static final int miuix_preference_category_bg_light = 2131233144;
   public static final int miuix_preference_category_bg_no_title_dark = 2131233145;
   public static final int miuix_preference_category_bg_no_title_light = 2131233146;
   public static final int miuix_preference_comment_background = 2131233147;
   public static final int miuix_preference_divider_background = 2131233148;
   public static final int miuix_preference_first_last_divider_line_dark = 2131233149;
   public static final int miuix_preference_first_last_divider_line_light = 2131233150;
   public static final int miuix_preference_gallery_background = 2131233151;
   /**
    * Five ic names span 2131233152 to 2131233156.
    */
   public static final int miuix_preference_ic_bg_connect = 2131233152;
   public static final int miuix_preference_ic_connecting_translation = 2131233153;
   public static final int miuix_preference_ic_detail_connected = 2131233154;
   public static final int miuix_preference_ic_detail_disconnected_dark = 2131233155;
   public static final int miuix_preference_ic_detail_disconnected_light = 2131233156;
   /**
    * Ten item names span 2131233157 to 2131233166.
    */
   public static final int miuix_preference_item_background_dark = 2131233157;
   public static final int miuix_preference_item_background_light = 2131233158;
   public static final int miuix_preference_item_bg_normal = 2131233159;
   public static final int miuix_preference_item_foreground_dark = 2131233160;
   public static final int miuix_preference_item_foreground_light = 2131233161;
   public static final int miuix_preference_item_radio_background_dark = 2131233162;
   public static final int miuix_preference_item_radio_background_light = 2131233163;
   public static final int miuix_preference_item_radio_two_state_background = 2131233164;
   public static final int miuix_preference_item_radio_two_state_bg = 2131233165;
   public static final int miuix_preference_item_seekbar_background = 2131233166;
   /**
    * Six navigation item names span 2131233167 to 2131233172.
    */
   public static final int miuix_preference_navigation_item_background = 2131233167;
   public static final int miuix_preference_navigation_item_bg = 2131233168;
   public static final int miuix_preference_navigation_item_fg_dark = 2131233169;
   public static final int miuix_preference_navigation_item_fg_light = 2131233170;
   public static final int miuix_preference_navigation_item_foreground_dark = 2131233171;
   public static final int miuix_preference_navigation_item_foreground_light = 2131233172;
   public static final int miuix_preference_radio_item_bg_normal = 2131233173;
   public static final int miuix_preference_seekbar_item_bg = 2131233174;
   public static final int miuix_preference_seekbar_item_bg_normal = 2131233175;
   public static final int miuix_preference_single_choice_background = 2131233176;
   public static final int miuix_preference_single_choice_foregorund_dark = 2131233177;
   public static final int miuix_preference_single_choice_foregorund_light = 2131233178;
   /**
    * Four recyclerview card names at 2131233179 to 2131233182.
    */
   public static final int miuix_recyclerview_card_background_dark = 2131233179;
   public static final int miuix_recyclerview_card_background_light = 2131233180;
   public static final int miuix_recyclerview_card_item_press_fg_dark = 2131233181;
   public static final int miuix_recyclerview_card_item_press_fg_light = 2131233182;
   /**
    * Nine sbl names span 2131233183 to 2131233191, closing the 76-field run.
    */
   public static final int miuix_sbl_loading_progress_bg_light = 2131233183;
   public static final int miuix_sbl_loading_progress_circle_light = 2131233184;
   public static final int miuix_sbl_loading_progress_circle_light_svg = 2131233185;
   public static final int miuix_sbl_simple_indicator_locked_body_blue = 2131233186;
   public static final int miuix_sbl_simple_indicator_locked_body_gray = 2131233187;
   public static final int miuix_sbl_simple_indicator_locked_header_blue = 2131233188;
   public static final int miuix_sbl_simple_indicator_locked_header_gray = 2131233189;
   public static final int miuix_sbl_tracking_progress_circle_bg = 2131233190;
   public static final int miuix_sbl_tracking_progress_ellipse_bg = 2131233191;
   /**
    * Jumps to 2131233210, 19 above 2131233191; no field in this class holds the 18 values between
    * them.
    */
   public static final int miuix_stretchable_widget_state_collapse = 2131233210;
   public static final int miuix_stretchable_widget_state_expand = 2131233211;
   /**
    * Eight notification names span 2131233262 to 2131233269, starting 51 above 2131233211.
    */
   public static final int notification_action_background = 2131233262;
   public static final int notification_bg = 2131233263;
   public static final int notification_bg_low = 2131233264;
   public static final int notification_bg_low_normal = 2131233265;
   public static final int notification_bg_low_pressed = 2131233266;
   public static final int notification_bg_normal = 2131233267;
   public static final int notification_bg_normal_pressed = 2131233268;
   public static final int notification_icon_background = 2131233269;
   /**
    * Skips 2131233270, then four names take 2131233271 to 2131233274.
    */
   public static final int notification_template_icon_bg = 2131233271;
   public static final int notification_template_icon_low_bg = 2131233272;
   public static final int notification_tile_bg = 2131233273;
   public static final int notify_panel_notification_icon_bg = 2131233274;
   /**
    * Jumps 209 above 2131233274; the two names take 2131233483 and 2131233484.
    */
   public static final int popup_menu_divider_line = 2131233483;
   public static final int preference_list_divider_material = 2131233484;
   /**
    * A pair at 2131233657 and 2131233658, 173 above 2131233484.
    */
   public static final int tooltip_frame_dark = 2131233657;
   public static final int tooltip_frame_light = 2131233658;
   /**
    * Another 173 gap to 2131233831; the final 2131233832 is the largest value in the class and is
    * still 16249815 below Integer.MAX_VALUE, so it fits in a positive int.
    */
   public static final int word_photo_bg_dark = 2131233831;
   public static final int word_photo_bg_light = 2131233832;

   /**
    * Declaring this empty private constructor stops the compiler from adding a public default one,
    * so code outside the class cannot use new on it; the static fields need no instance.
    */
   private R$drawable() {
   }
}
