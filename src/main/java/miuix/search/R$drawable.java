/*
 * Maps drawable names to fixed int identifiers in the miuix.search package, one public constant
 * per name, so other code can name a drawable without writing a literal number. Nothing runs
 * beyond assigning constants, no state changes, and there is no call order to respect. The names
 * fall into families sharing a prefix, such as abc_, btn_, miuix_action_icon_, miuix_appcompat_,
 * miuix_sbl_, miuix_search_, notification_ and tooltip_, and many come in _dark and _light
 * variants. Declaration order is alphabetical by name and the values rise strictly with it, so no
 * two constants share a value.
 */
package miuix.search;

/**
 * Every field is a static final int set from a literal, which makes it a compile-time constant.
 * The Java compiler copies such a value into any class that reads it, so changing a number here
 * does not reach callers that were already compiled until they are rebuilt as well. Such constants
 * can also serve as switch case labels, and every member is reached statically, as in
 * R$drawable.tooltip_frame_dark.
 */
public final class R$drawable {
  /**
   * First of the abc_ family, which runs without gaps from 0x7f08008d to 0x7f0800db. 0x7f0800db
   * minus 0x7f08008d is 0x4e, or 78, so the range holds 79 values, one for each abc_ constant from
   * here through abc_vector_test.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08008d;
  public static final int abc_action_bar_item_background_material = 0x7f08008e;
  public static final int abc_btn_borderless_material = 0x7f08008f;
  public static final int abc_btn_check_material = 0x7f080090;
  public static final int abc_btn_check_material_anim = 0x7f080091;
  /**
   * The _000 and _015 suffixes belong to the names as they stand. These are separate constants
   * with adjacent values, 0x7f080092 and 0x7f080093, and nothing in this class links one to the
   * other, so a caller that needs both must name both.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080092;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080093;
  public static final int abc_btn_colored_material = 0x7f080094;
  public static final int abc_btn_default_mtrl_shape = 0x7f080095;
  public static final int abc_btn_radio_material = 0x7f080096;
  public static final int abc_btn_radio_material_anim = 0x7f080097;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080098;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080099;
  /**
   * The digits in the name do not determine the value: abc_btn_switch_to_on_mtrl_00001 is
   * 0x7f08009a and _00012 is 0x7f08009b. Only the alphabetical position sets the number.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08009a;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08009b;
  public static final int abc_cab_background_internal_bg = 0x7f08009c;
  public static final int abc_cab_background_top_material = 0x7f08009d;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08009e;
  public static final int abc_control_background_material = 0x7f08009f;
  public static final int abc_dialog_material_background = 0x7f0800a0;
  public static final int abc_edit_text_material = 0x7f0800a1;
  /**
   * Values follow alphabetical order, so abc_ic_clear_material (0x7f0800a4) comes two after
   * abc_ic_ab_back_material (0x7f0800a2), with abc_ic_arrow_drop_right_black_24dp between them,
   * because "ab" sorts before "ar" and "ar" before "cl".
   */
  public static final int abc_ic_ab_back_material = 0x7f0800a2;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f0800a3;
  public static final int abc_ic_clear_material = 0x7f0800a4;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f0800a5;
  public static final int abc_ic_go_search_api_material = 0x7f0800a6;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f0800a7;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f0800a8;
  public static final int abc_ic_menu_overflow_material = 0x7f0800a9;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0800aa;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f0800ab;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0800ac;
  public static final int abc_ic_search_api_material = 0x7f0800ad;
  public static final int abc_ic_voice_search_api_material = 0x7f0800ae;
  /**
   * abc_item_background_holo_dark (0x7f0800af) and _light (0x7f0800b0) sit next to each other only
   * because of sorting. The class itself enforces no pairing between them.
   */
  public static final int abc_item_background_holo_dark = 0x7f0800af;
  public static final int abc_item_background_holo_light = 0x7f0800b0;
  public static final int abc_list_divider_material = 0x7f0800b1;
  public static final int abc_list_divider_mtrl_alpha = 0x7f0800b2;
  public static final int abc_list_focused_holo = 0x7f0800b3;
  public static final int abc_list_longpressed_holo = 0x7f0800b4;
  public static final int abc_list_pressed_holo_dark = 0x7f0800b5;
  public static final int abc_list_pressed_holo_light = 0x7f0800b6;
  /**
   * Any code that refers to a constant such as abc_list_selector_background_transition_holo_dark
   * by name stops compiling if the field is renamed. A change to its value, by contrast, still
   * compiles and silently shifts which resource is meant.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800b7;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f0800b8;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f0800b9;
  public static final int abc_list_selector_disabled_holo_light = 0x7f0800ba;
  public static final int abc_list_selector_holo_dark = 0x7f0800bb;
  public static final int abc_list_selector_holo_light = 0x7f0800bc;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800bd;
  public static final int abc_popup_background_mtrl_mult = 0x7f0800be;
  public static final int abc_ratingbar_indicator_material = 0x7f0800bf;
  public static final int abc_ratingbar_material = 0x7f0800c0;
  public static final int abc_ratingbar_small_material = 0x7f0800c1;
  /**
   * Each suffix such as _off, _to_pressed_mtrl_000 and _to_pressed_mtrl_005 gets its own constant.
   * Their values 0x7f0800c2, 0x7f0800c3 and 0x7f0800c4 happen to be consecutive only within this
   * stretch.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800c2;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800c3;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800c4;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800c5;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800c6;
  public static final int abc_seekbar_thumb_material = 0x7f0800c7;
  public static final int abc_seekbar_tick_mark_material = 0x7f0800c8;
  public static final int abc_seekbar_track_material = 0x7f0800c9;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800ca;
  public static final int abc_spinner_textfield_background_material = 0x7f0800cb;
  public static final int abc_star_black_48dp = 0x7f0800cc;
  public static final int abc_star_half_black_48dp = 0x7f0800cd;
  public static final int abc_switch_thumb_material = 0x7f0800ce;
  public static final int abc_switch_track_mtrl_alpha = 0x7f0800cf;
  public static final int abc_tab_indicator_material = 0x7f0800d0;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800d1;
  public static final int abc_text_cursor_material = 0x7f0800d2;
  public static final int abc_text_select_handle_left_mtrl = 0x7f0800d3;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f0800d4;
  public static final int abc_text_select_handle_right_mtrl = 0x7f0800d5;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800d6;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800d7;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800d8;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800d9;
  public static final int abc_textfield_search_material = 0x7f0800da;
  public static final int abc_vector_test = 0x7f0800db;
  /**
   * The btn_ family starts a new range at 0x7f0802c4, far above the last abc_ value 0x7f0800db.
   * The two families are not contiguous, so counting up from one never reaches the other through
   * named values.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0802c4;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0802c5;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0802c6;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0802c7;
  /**
   * Values jump from 0x7f0802c7 to 0x7f0802c9 here. 0x7f0802c8 has no constant in this class, so
   * stepping by one through the btn_ range lands on a number this class does not name.
   */
  public static final int btn_radio_off_mtrl = 0x7f0802c9;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0802ca;
  public static final int btn_radio_on_mtrl = 0x7f0802cb;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0802cc;
  /**
   * The miuix_action_icon_ constants run without gaps from 0x7f08062a to 0x7f08068d: 0x68d minus
   * 0x62a is 99, giving 100 values, one for each declaration through
   * miuix_action_icon_update_light. This class holds no theme state, so choosing between a _dark
   * and a _light constant is left to the caller.
   */
  public static final int miuix_action_icon_add_secret_dark = 0x7f08062a;
  public static final int miuix_action_icon_add_secret_light = 0x7f08062b;
  public static final int miuix_action_icon_back_dark = 0x7f08062c;
  public static final int miuix_action_icon_back_light = 0x7f08062d;
  public static final int miuix_action_icon_blocklist_dark = 0x7f08062e;
  public static final int miuix_action_icon_blocklist_light = 0x7f08062f;
  public static final int miuix_action_icon_cancel_dark = 0x7f080630;
  public static final int miuix_action_icon_cancel_light = 0x7f080631;
  public static final int miuix_action_icon_confirm_dark = 0x7f080632;
  public static final int miuix_action_icon_confirm_light = 0x7f080633;
  public static final int miuix_action_icon_copy_dark = 0x7f080634;
  public static final int miuix_action_icon_copy_light = 0x7f080635;
  public static final int miuix_action_icon_cut_dark = 0x7f080636;
  public static final int miuix_action_icon_cut_light = 0x7f080637;
  public static final int miuix_action_icon_delete_dark = 0x7f080638;
  public static final int miuix_action_icon_delete_light = 0x7f080639;
  public static final int miuix_action_icon_deselect_all_dark = 0x7f08063a;
  public static final int miuix_action_icon_deselect_all_light = 0x7f08063b;
  public static final int miuix_action_icon_discard_dark = 0x7f08063c;
  public static final int miuix_action_icon_discard_light = 0x7f08063d;
  public static final int miuix_action_icon_edit_dark = 0x7f08063e;
  public static final int miuix_action_icon_edit_light = 0x7f08063f;
  public static final int miuix_action_icon_edit_message_dark = 0x7f080640;
  public static final int miuix_action_icon_edit_message_light = 0x7f080641;
  /**
   * The favorite names break the dark-then-light adjacency seen above.
   * miuix_action_icon_favorite_dark is 0x7f080642 but favorite_light is 0x7f080645, and the two
   * favorite_disable constants sit between them because "favorite_disable" sorts before
   * "favorite_light". A light value therefore cannot be found by adding one to a dark value.
   */
  public static final int miuix_action_icon_favorite_dark = 0x7f080642;
  public static final int miuix_action_icon_favorite_disable_dark = 0x7f080643;
  public static final int miuix_action_icon_favorite_disable_light = 0x7f080644;
  public static final int miuix_action_icon_favorite_light = 0x7f080645;
  public static final int miuix_action_icon_favorite_normal_dark = 0x7f080646;
  public static final int miuix_action_icon_favorite_normal_light = 0x7f080647;
  /**
   * In the immersion_ stretch, five names each have a dark and a light constant, 0x7f080648 to
   * 0x7f080651. Here each dark value is even and its light value is the next odd number, but that
   * holds only within this stretch.
   */
  public static final int miuix_action_icon_immersion_close_dark = 0x7f080648;
  public static final int miuix_action_icon_immersion_close_light = 0x7f080649;
  public static final int miuix_action_icon_immersion_confirm_dark = 0x7f08064a;
  public static final int miuix_action_icon_immersion_confirm_light = 0x7f08064b;
  public static final int miuix_action_icon_immersion_delete_dark = 0x7f08064c;
  public static final int miuix_action_icon_immersion_delete_light = 0x7f08064d;
  public static final int miuix_action_icon_immersion_done_dark = 0x7f08064e;
  public static final int miuix_action_icon_immersion_done_light = 0x7f08064f;
  public static final int miuix_action_icon_immersion_more_dark = 0x7f080650;
  public static final int miuix_action_icon_immersion_more_light = 0x7f080651;
  public static final int miuix_action_icon_info_dark = 0x7f080652;
  public static final int miuix_action_icon_info_light = 0x7f080653;
  public static final int miuix_action_icon_more_dark = 0x7f080654;
  public static final int miuix_action_icon_more_light = 0x7f080655;
  public static final int miuix_action_icon_move_dark = 0x7f080656;
  public static final int miuix_action_icon_move_light = 0x7f080657;
  public static final int miuix_action_icon_navigator_switch_dark = 0x7f080658;
  public static final int miuix_action_icon_navigator_switch_light = 0x7f080659;
  public static final int miuix_action_icon_new_dark = 0x7f08065a;
  public static final int miuix_action_icon_new_light = 0x7f08065b;
  public static final int miuix_action_icon_order_dark = 0x7f08065c;
  public static final int miuix_action_icon_order_light = 0x7f08065d;
  public static final int miuix_action_icon_paste_dark = 0x7f08065e;
  public static final int miuix_action_icon_paste_light = 0x7f08065f;
  public static final int miuix_action_icon_pause_dark = 0x7f080660;
  public static final int miuix_action_icon_pause_light = 0x7f080661;
  public static final int miuix_action_icon_personal_dark = 0x7f080662;
  public static final int miuix_action_icon_personal_light = 0x7f080663;
  public static final int miuix_action_icon_play_dark = 0x7f080664;
  public static final int miuix_action_icon_play_light = 0x7f080665;
  public static final int miuix_action_icon_redo_dark = 0x7f080666;
  public static final int miuix_action_icon_redo_light = 0x7f080667;
  public static final int miuix_action_icon_refresh_dark = 0x7f080668;
  public static final int miuix_action_icon_refresh_light = 0x7f080669;
  public static final int miuix_action_icon_remove_blocklist_dark = 0x7f08066a;
  public static final int miuix_action_icon_remove_blocklist_light = 0x7f08066b;
  public static final int miuix_action_icon_remove_secret_dark = 0x7f08066c;
  public static final int miuix_action_icon_remove_secret_light = 0x7f08066d;
  public static final int miuix_action_icon_rename_dark = 0x7f08066e;
  public static final int miuix_action_icon_rename_light = 0x7f08066f;
  public static final int miuix_action_icon_restore_dark = 0x7f080670;
  public static final int miuix_action_icon_restore_light = 0x7f080671;
  public static final int miuix_action_icon_save_dark = 0x7f080672;
  public static final int miuix_action_icon_save_light = 0x7f080673;
  public static final int miuix_action_icon_scan_dark = 0x7f080674;
  public static final int miuix_action_icon_scan_light = 0x7f080675;
  public static final int miuix_action_icon_search_dark = 0x7f080676;
  public static final int miuix_action_icon_search_light = 0x7f080677;
  public static final int miuix_action_icon_select_all_dark = 0x7f080678;
  public static final int miuix_action_icon_select_all_light = 0x7f080679;
  public static final int miuix_action_icon_send_dark = 0x7f08067a;
  public static final int miuix_action_icon_send_light = 0x7f08067b;
  public static final int miuix_action_icon_settings_dark = 0x7f08067c;
  public static final int miuix_action_icon_settings_light = 0x7f08067d;
  public static final int miuix_action_icon_share_dark = 0x7f08067e;
  public static final int miuix_action_icon_share_light = 0x7f08067f;
  public static final int miuix_action_icon_stick_dark = 0x7f080680;
  public static final int miuix_action_icon_stick_light = 0x7f080681;
  public static final int miuix_action_icon_undo_dark = 0x7f080682;
  public static final int miuix_action_icon_undo_light = 0x7f080683;
  /**
   * unfavorite repeats the favorite ordering. unfavorite_dark is 0x7f080684, the two
   * unfavorite_disable constants are 0x7f080685 and 0x7f080686, unfavorite_light is 0x7f080687,
   * and the normal pair follows at 0x7f080688 and 0x7f080689.
   */
  public static final int miuix_action_icon_unfavorite_dark = 0x7f080684;
  public static final int miuix_action_icon_unfavorite_disable_dark = 0x7f080685;
  public static final int miuix_action_icon_unfavorite_disable_light = 0x7f080686;
  public static final int miuix_action_icon_unfavorite_light = 0x7f080687;
  public static final int miuix_action_icon_unfavorite_normal_dark = 0x7f080688;
  public static final int miuix_action_icon_unfavorite_normal_light = 0x7f080689;
  public static final int miuix_action_icon_unstick_dark = 0x7f08068a;
  public static final int miuix_action_icon_unstick_light = 0x7f08068b;
  public static final int miuix_action_icon_update_dark = 0x7f08068c;
  public static final int miuix_action_icon_update_light = 0x7f08068d;
  /**
   * The miuix_appcompat_ constants start at 0x7f0807e1, well above the last action icon at
   * 0x7f08068d. Within the family they form several short runs separated by gaps rather than one
   * block.
   */
  public static final int miuix_appcompat_default_ic_invisible_dark = 0x7f0807e1;
  public static final int miuix_appcompat_default_ic_invisible_light = 0x7f0807e2;
  public static final int miuix_appcompat_default_ic_visible_dark = 0x7f0807e3;
  public static final int miuix_appcompat_default_ic_visible_light = 0x7f0807e4;
  /**
   * The seekbar thumb has three constants, at 0x7f0807e5, 0x7f0807e6 and 0x7f0807e7. The one
   * without a suffix is a distinct value, not an alias of either the _dark or the _light constant.
   */
  public static final int miuix_appcompat_default_seekbar_thumb = 0x7f0807e5;
  public static final int miuix_appcompat_default_seekbar_thumb_dark = 0x7f0807e6;
  public static final int miuix_appcompat_default_seekbar_thumb_light = 0x7f0807e7;
  /**
   * edit_text_bg_dark is 0x7f08080d but edit_text_bg_light is 0x7f080810, so 0x7f08080e and
   * 0x7f08080f have no constant here, and these two differ by three rather than one.
   */
  public static final int miuix_appcompat_edit_text_bg_dark = 0x7f08080d;
  public static final int miuix_appcompat_edit_text_bg_light = 0x7f080810;
  public static final int miuix_appcompat_edit_text_clear_btn_dark = 0x7f080811;
  public static final int miuix_appcompat_edit_text_clear_btn_light = 0x7f080812;
  public static final int miuix_appcompat_edit_text_clear_btn_on_dark = 0x7f080813;
  public static final int miuix_appcompat_edit_text_clear_btn_on_light = 0x7f080814;
  public static final int miuix_appcompat_edit_text_pure_bg_dark = 0x7f080815;
  public static final int miuix_appcompat_edit_text_pure_bg_light = 0x7f080816;
  /**
   * The transparent_bg pair, at 0x7f080821 and 0x7f080822, comes after another gap that follows
   * pure_bg_light at 0x7f080816.
   */
  public static final int miuix_appcompat_edit_text_transparent_bg_dark = 0x7f080821;
  public static final int miuix_appcompat_edit_text_transparent_bg_light = 0x7f080822;
  /**
   * This selector pair, at 0x7f080887 and 0x7f080888, stands apart from the visible and invisible
   * constants at 0x7f0807e1 to 0x7f0807e4. Names that share words are not necessarily close in
   * value.
   */
  public static final int miuix_appcompat_ic_visibility_selector_dark = 0x7f080887;
  public static final int miuix_appcompat_ic_visibility_selector_light = 0x7f080888;
  /**
   * The progressbar constants fill 0x7f0808e7 to 0x7f0808f2 without gaps: 0x8f2 minus 0x8e7 is 11,
   * giving twelve values. These are six names, horizontal_bg, horizontal, horizontal_primary,
   * indeterminate_bg, indeterminate_circle and indeterminate, each with a dark and a light
   * constant.
   */
  public static final int miuix_appcompat_progressbar_horizontal_bg_dark = 0x7f0808e7;
  public static final int miuix_appcompat_progressbar_horizontal_bg_light = 0x7f0808e8;
  public static final int miuix_appcompat_progressbar_horizontal_dark = 0x7f0808e9;
  public static final int miuix_appcompat_progressbar_horizontal_light = 0x7f0808ea;
  public static final int miuix_appcompat_progressbar_horizontal_primary_dark = 0x7f0808eb;
  public static final int miuix_appcompat_progressbar_horizontal_primary_light = 0x7f0808ec;
  public static final int miuix_appcompat_progressbar_indeterminate_bg_dark = 0x7f0808ed;
  public static final int miuix_appcompat_progressbar_indeterminate_bg_light = 0x7f0808ee;
  public static final int miuix_appcompat_progressbar_indeterminate_circle_dark = 0x7f0808ef;
  public static final int miuix_appcompat_progressbar_indeterminate_circle_light = 0x7f0808f0;
  public static final int miuix_appcompat_progressbar_indeterminate_dark = 0x7f0808f1;
  public static final int miuix_appcompat_progressbar_indeterminate_light = 0x7f0808f2;
  /**
   * The eight seekbar_progress constants run from 0x7f080909 to 0x7f080910. The _custom variants
   * sort ahead of the plain ones, so a dark value sits next to its own light value, not next to
   * its custom counterpart.
   */
  public static final int miuix_appcompat_seekbar_progress_bg_custom_dark = 0x7f080909;
  public static final int miuix_appcompat_seekbar_progress_bg_custom_light = 0x7f08090a;
  public static final int miuix_appcompat_seekbar_progress_bg_dark = 0x7f08090b;
  public static final int miuix_appcompat_seekbar_progress_bg_light = 0x7f08090c;
  public static final int miuix_appcompat_seekbar_progress_custom_dark = 0x7f08090d;
  public static final int miuix_appcompat_seekbar_progress_custom_light = 0x7f08090e;
  public static final int miuix_appcompat_seekbar_progress_dark = 0x7f08090f;
  public static final int miuix_appcompat_seekbar_progress_light = 0x7f080910;
  /**
   * sliding_btn_slider_shadow is a single constant with no _dark or _light sibling, at 0x7f08092b,
   * with gaps on both sides.
   */
  public static final int miuix_appcompat_sliding_btn_slider_shadow = 0x7f08092b;
  /**
   * The text select handle has left, middle and right forms, each in _dark, _light and _mtrl_alpha
   * variants. That is nine values from 0x7f08093a to 0x7f080942, since 0x942 minus 0x93a is 8.
   */
  public static final int miuix_appcompat_text_select_handle_left_dark = 0x7f08093a;
  public static final int miuix_appcompat_text_select_handle_left_light = 0x7f08093b;
  public static final int miuix_appcompat_text_select_handle_left_mtrl_alpha = 0x7f08093c;
  public static final int miuix_appcompat_text_select_handle_middle_dark = 0x7f08093d;
  public static final int miuix_appcompat_text_select_handle_middle_light = 0x7f08093e;
  public static final int miuix_appcompat_text_select_handle_middle_mtrl_alpha = 0x7f08093f;
  public static final int miuix_appcompat_text_select_handle_right_dark = 0x7f080940;
  public static final int miuix_appcompat_text_select_handle_right_light = 0x7f080941;
  public static final int miuix_appcompat_text_select_handle_right_mtrl_alpha = 0x7f080942;
  /**
   * The miuix_sbl_ run covers 0x7f08099f to 0x7f0809a7. loading_progress_circle_light and its _svg
   * variant are separate values, 0x7f0809a0 and 0x7f0809a1, and the indicator names vary by blue
   * and gray rather than by dark and light.
   */
  public static final int miuix_sbl_loading_progress_bg_light = 0x7f08099f;
  public static final int miuix_sbl_loading_progress_circle_light = 0x7f0809a0;
  public static final int miuix_sbl_loading_progress_circle_light_svg = 0x7f0809a1;
  public static final int miuix_sbl_simple_indicator_locked_body_blue = 0x7f0809a2;
  public static final int miuix_sbl_simple_indicator_locked_body_gray = 0x7f0809a3;
  public static final int miuix_sbl_simple_indicator_locked_header_blue = 0x7f0809a4;
  public static final int miuix_sbl_simple_indicator_locked_header_gray = 0x7f0809a5;
  public static final int miuix_sbl_tracking_progress_circle_bg = 0x7f0809a6;
  public static final int miuix_sbl_tracking_progress_ellipse_bg = 0x7f0809a7;
  /**
   * The miuix_search_ family shares its name with this package and runs from 0x7f0809a8 to
   * 0x7f0809b9. 0x9b9 minus 0x9a8 is 17, giving 18 values, one for each declaration down to the
   * delete button pair, and the run starts right after the miuix_sbl_ run ends at 0x7f0809a7.
   */
  public static final int miuix_search_compose_divider_dark = 0x7f0809a8;
  public static final int miuix_search_compose_divider_light = 0x7f0809a9;
  public static final int miuix_search_flexbox_bg_dark = 0x7f0809aa;
  public static final int miuix_search_flexbox_bg_light = 0x7f0809ab;
  /**
   * flexbox_divider has a single constant, unlike flexbox_bg just above, which has a dark and a
   * light value.
   */
  public static final int miuix_search_flexbox_divider = 0x7f0809ac;
  public static final int miuix_search_input_bg_dark = 0x7f0809ad;
  public static final int miuix_search_input_bg_light = 0x7f0809ae;
  public static final int miuix_search_input_clear_btn_bg_dark = 0x7f0809af;
  public static final int miuix_search_input_clear_btn_bg_light = 0x7f0809b0;
  public static final int miuix_search_input_search_btn_bg_dark = 0x7f0809b1;
  public static final int miuix_search_input_search_btn_bg_light = 0x7f0809b2;
  /**
   * The text cursor has three values: 0x7f0809b3 without a suffix, then 0x7f0809b4 for _dark and
   * 0x7f0809b5 for _light.
   */
  public static final int miuix_search_input_text_cursor = 0x7f0809b3;
  public static final int miuix_search_input_text_cursor_dark = 0x7f0809b4;
  public static final int miuix_search_input_text_cursor_light = 0x7f0809b5;
  public static final int miuix_search_input_text_icon_dark = 0x7f0809b6;
  public static final int miuix_search_input_text_icon_light = 0x7f0809b7;
  public static final int miuix_search_list_item_delete_btn_bg_dark = 0x7f0809b8;
  public static final int miuix_search_list_item_delete_btn_bg_light = 0x7f0809b9;
  public static final int notification_action_background = 0x7f0809ee;
  public static final int notification_bg = 0x7f0809ef;
  public static final int notification_bg_low = 0x7f0809f0;
  public static final int notification_bg_low_normal = 0x7f0809f1;
  public static final int notification_bg_low_pressed = 0x7f0809f2;
  public static final int notification_bg_normal = 0x7f0809f3;
  public static final int notification_bg_normal_pressed = 0x7f0809f4;
  public static final int notification_icon_background = 0x7f0809f5;
  /**
   * 0x7f0809f6 has no constant here. notification_template_icon_bg is 0x7f0809f7, two after
   * notification_icon_background at 0x7f0809f5.
   */
  public static final int notification_template_icon_bg = 0x7f0809f7;
  public static final int notification_template_icon_low_bg = 0x7f0809f8;
  public static final int notification_tile_bg = 0x7f0809f9;
  public static final int notify_panel_notification_icon_bg = 0x7f0809fa;
  /**
   * The tooltip_frame pair holds the highest values in the class, 0x7f080b79 and 0x7f080b7a, far
   * beyond the notification range that ends at 0x7f0809fa.
   */
  public static final int tooltip_frame_dark = 0x7f080b79;
  public static final int tooltip_frame_light = 0x7f080b7a;
  /**
   * Declaring this constructor, even empty, stops the compiler from supplying a public no-argument
   * one. Because it is private and the class is final, new R$drawable() does not compile outside
   * this class, and no subclass can be declared.
   */
  private R$drawable() {}
}
