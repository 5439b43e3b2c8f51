/*
 * Holds integer resource identifiers for drawables as public static final constants, which callers
 * pass to Android resource lookups such as Context.getDrawable or Resources.getDrawable to get the
 * drawable itself. There are no methods and no mutable state, so callers read the fields directly
 * and never create an instance. Every value follows the Android packed layout 0xPPTTEEEE: the
 * package byte is 0x7f and the type byte is 0x08 in every entry here, and the low 16 bits hold the
 * entry index. Names run alphabetically and values rise with them, but the sequence has jumps, so
 * no ID can be derived from another by arithmetic.
 */
package miuix.slidingwidget;

/**
 * Being final with a private constructor, the class acts purely as a holder for constants; it
 * cannot be subclassed or instantiated from outside, and all access goes through its static
 * fields.
 */
public final class R$drawable {
    /**
     * Each field is a compile-time constant, so Java copies its value into every class that reads
     * it, and a changed number here reaches already built callers only once they are recompiled.
     * As an example, 0x7f08008d splits into package 0x7f, type 0x08 and entry 0x008d, which is
     * 141.
     */
    public static final int abc_ab_share_pack_mtrl_alpha          = 0x7f08008d;
    public static final int abc_action_bar_item_background_material = 0x7f08008e;
    public static final int abc_btn_borderless_material = 0x7f08008f;
    public static final int abc_btn_check_material = 0x7f080090;
    public static final int abc_btn_check_material_anim = 0x7f080091;
    /**
     * These two constants differ by exactly one (0x7f080092 and 0x7f080093) because their names
     * sort next to each other. Code that needs both must name each constant, since nothing in this
     * class maps one to the other.
     */
    public static final int abc_btn_check_to_on_mtrl_000          = 0x7f080092;
    public static final int abc_btn_check_to_on_mtrl_015          = 0x7f080093;
    public static final int abc_btn_colored_material = 0x7f080094;
    /**
     * The column padding before the equals sign is only whitespace. It does not change the value,
     * and the name alone is what callers use to reach it.
     */
    public static final int abc_btn_default_mtrl_shape            = 0x7f080095;
    public static final int abc_btn_radio_material = 0x7f080096;
    public static final int abc_btn_radio_material_anim = 0x7f080097;
    public static final int abc_btn_radio_to_on_mtrl_000          = 0x7f080098;
    public static final int abc_btn_radio_to_on_mtrl_015          = 0x7f080099;
    /**
     * Here the suffixes are 00001 and 00012, unlike the 000 and 015 pairs above. Their values
     * still come straight from alphabetical order, at 0x9a and 0x9b, whatever the suffix digits
     * are.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001       = 0x7f08009a;
    public static final int abc_btn_switch_to_on_mtrl_00012       = 0x7f08009b;
    /**
     * Every entry from the top down to abc_vector_test is contiguous: entries 0x8d through 0xdb,
     * that is 141 through 219, give 79 constants with no gaps.
     */
    public static final int abc_cab_background_internal_bg        = 0x7f08009c;
    public static final int abc_cab_background_top_material       = 0x7f08009d;
    public static final int abc_cab_background_top_mtrl_alpha     = 0x7f08009e;
    public static final int abc_control_background_material       = 0x7f08009f;
    public static final int abc_dialog_material_background        = 0x7f0800a0;
    public static final int abc_edit_text_material                = 0x7f0800a1;
    public static final int abc_ic_ab_back_material               = 0x7f0800a2;
    public static final int abc_ic_arrow_drop_right_black_24dp    = 0x7f0800a3;
    public static final int abc_ic_clear_material                 = 0x7f0800a4;
    public static final int abc_ic_commit_search_api_mtrl_alpha   = 0x7f0800a5;
    public static final int abc_ic_go_search_api_material         = 0x7f0800a6;
    public static final int abc_ic_menu_copy_mtrl_am_alpha        = 0x7f0800a7;
    public static final int abc_ic_menu_cut_mtrl_alpha            = 0x7f0800a8;
    public static final int abc_ic_menu_overflow_material         = 0x7f0800a9;
    public static final int abc_ic_menu_paste_mtrl_am_alpha       = 0x7f0800aa;
    public static final int abc_ic_menu_selectall_mtrl_alpha      = 0x7f0800ab;
    public static final int abc_ic_menu_share_mtrl_alpha          = 0x7f0800ac;
    public static final int abc_ic_search_api_material            = 0x7f0800ad;
    public static final int abc_ic_voice_search_api_material      = 0x7f0800ae;
    public static final int abc_item_background_holo_dark         = 0x7f0800af;
    public static final int abc_item_background_holo_light        = 0x7f0800b0;
    public static final int abc_list_divider_material             = 0x7f0800b1;
    public static final int abc_list_divider_mtrl_alpha           = 0x7f0800b2;
    public static final int abc_list_focused_holo                 = 0x7f0800b3;
    public static final int abc_list_longpressed_holo             = 0x7f0800b4;
    public static final int abc_list_pressed_holo_dark            = 0x7f0800b5;
    public static final int abc_list_pressed_holo_light           = 0x7f0800b6;
    /**
     * Long names like this one make no difference to the identifier. The value 0x7f0800b7 depends
     * only on where the name falls in sort order, just after abc_list_pressed_holo_light at 0xb6.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800b7;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f0800b8;
    public static final int abc_list_selector_disabled_holo_dark  = 0x7f0800b9;
    public static final int abc_list_selector_disabled_holo_light = 0x7f0800ba;
    public static final int abc_list_selector_holo_dark           = 0x7f0800bb;
    public static final int abc_list_selector_holo_light          = 0x7f0800bc;
    public static final int abc_menu_hardkey_panel_mtrl_mult      = 0x7f0800bd;
    public static final int abc_popup_background_mtrl_mult        = 0x7f0800be;
    public static final int abc_ratingbar_indicator_material      = 0x7f0800bf;
    public static final int abc_ratingbar_material                = 0x7f0800c0;
    public static final int abc_ratingbar_small_material          = 0x7f0800c1;
    /**
     * This scrubber group, like the entries around it, is just ordinary ints. The class checks
     * nothing, so passing one of them to a lookup for a different resource type is not caught
     * here.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha   = 0x7f0800c2;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800c3;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800c4;
    public static final int abc_scrubber_primary_mtrl_alpha       = 0x7f0800c5;
    public static final int abc_scrubber_track_mtrl_alpha         = 0x7f0800c6;
    public static final int abc_seekbar_thumb_material            = 0x7f0800c7;
    public static final int abc_seekbar_tick_mark_material        = 0x7f0800c8;
    public static final int abc_seekbar_track_material            = 0x7f0800c9;
    public static final int abc_spinner_mtrl_am_alpha             = 0x7f0800ca;
    public static final int abc_spinner_textfield_background_material = 0x7f0800cb;
    public static final int abc_star_black_48dp                   = 0x7f0800cc;
    public static final int abc_star_half_black_48dp              = 0x7f0800cd;
    /**
     * Adjacent values such as 0xce and 0xcf mean nothing beyond sort order. Two constants being
     * consecutive says nothing about how the drawables they name relate to each other.
     */
    public static final int abc_switch_thumb_material             = 0x7f0800ce;
    public static final int abc_switch_track_mtrl_alpha           = 0x7f0800cf;
    public static final int abc_tab_indicator_material            = 0x7f0800d0;
    public static final int abc_tab_indicator_mtrl_alpha          = 0x7f0800d1;
    public static final int abc_text_cursor_material              = 0x7f0800d2;
    public static final int abc_text_select_handle_left_mtrl      = 0x7f0800d3;
    public static final int abc_text_select_handle_middle_mtrl    = 0x7f0800d4;
    public static final int abc_text_select_handle_right_mtrl     = 0x7f0800d5;
    public static final int abc_textfield_activated_mtrl_alpha    = 0x7f0800d6;
    public static final int abc_textfield_default_mtrl_alpha      = 0x7f0800d7;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800d8;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800d9;
    public static final int abc_textfield_search_material         = 0x7f0800da;
    /**
     * This is the last contiguous entry, at index 0x00db (219). The next value, on the following
     * line, is 0x02c4 (708), a jump of 489, which is one reason callers cannot iterate over these
     * IDs with a counter.
     */
    public static final int abc_vector_test                       = 0x7f0800db;
    /**
     * The four checkbox constants sit at consecutive entries 0x2c4 through 0x2c7, so their values
     * depend only on their sort order.
     */
    public static final int btn_checkbox_checked_mtrl             = 0x7f0802c4;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0802c5;
    public static final int btn_checkbox_unchecked_mtrl           = 0x7f0802c6;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0802c7;
    /**
     * The value jumps from 0x7f0802c7 to 0x7f0802c9, skipping 0x02c8. Counting the constants in a
     * range by subtracting its end values would therefore overcount by one for this stretch.
     */
    public static final int btn_radio_off_mtrl                    = 0x7f0802c9;
    public static final int btn_radio_off_to_on_mtrl_animation    = 0x7f0802ca;
    public static final int btn_radio_on_mtrl                     = 0x7f0802cb;
    public static final int btn_radio_on_to_off_mtrl_animation    = 0x7f0802cc;
    /**
     * From here the constants come mostly in _dark and _light pairs on adjacent entries. For
     * example, back_dark is 0x62c (1580) and back_light is 0x62d (1581). This class offers no
     * method that picks one of a pair, so callers must supply their own condition.
     */
    public static final int miuix_action_icon_add_secret_dark     = 0x7f08062a;
    public static final int miuix_action_icon_add_secret_light    = 0x7f08062b;
    public static final int miuix_action_icon_back_dark           = 0x7f08062c;
    public static final int miuix_action_icon_back_light          = 0x7f08062d;
    public static final int miuix_action_icon_blocklist_dark      = 0x7f08062e;
    public static final int miuix_action_icon_blocklist_light     = 0x7f08062f;
    public static final int miuix_action_icon_cancel_dark         = 0x7f080630;
    public static final int miuix_action_icon_cancel_light        = 0x7f080631;
    public static final int miuix_action_icon_confirm_dark        = 0x7f080632;
    public static final int miuix_action_icon_confirm_light       = 0x7f080633;
    public static final int miuix_action_icon_copy_dark           = 0x7f080634;
    public static final int miuix_action_icon_copy_light          = 0x7f080635;
    public static final int miuix_action_icon_cut_dark            = 0x7f080636;
    public static final int miuix_action_icon_cut_light           = 0x7f080637;
    public static final int miuix_action_icon_delete_dark         = 0x7f080638;
    public static final int miuix_action_icon_delete_light        = 0x7f080639;
    public static final int miuix_action_icon_deselect_all_dark   = 0x7f08063a;
    public static final int miuix_action_icon_deselect_all_light  = 0x7f08063b;
    public static final int miuix_action_icon_discard_dark        = 0x7f08063c;
    public static final int miuix_action_icon_discard_light       = 0x7f08063d;
    public static final int miuix_action_icon_edit_dark           = 0x7f08063e;
    public static final int miuix_action_icon_edit_light          = 0x7f08063f;
    public static final int miuix_action_icon_edit_message_dark   = 0x7f080640;
    public static final int miuix_action_icon_edit_message_light  = 0x7f080641;
    public static final int miuix_action_icon_favorite_dark       = 0x7f080642;
    /**
     * In the favorite group, alphabetical order puts the disable variants between the plain pair.
     * favorite_dark is 0x642 but favorite_light is 0x645, so adding one to a _dark value does not
     * give its _light partner here.
     */
    public static final int miuix_action_icon_favorite_disable_dark = 0x7f080643;
    public static final int miuix_action_icon_favorite_disable_light = 0x7f080644;
    public static final int miuix_action_icon_favorite_light      = 0x7f080645;
    public static final int miuix_action_icon_favorite_normal_dark = 0x7f080646;
    public static final int miuix_action_icon_favorite_normal_light = 0x7f080647;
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
    /**
     * Across the whole action icon run, entries 0x62a through 0x68d form one unbroken block of 100
     * constants with no skipped index.
     */
    public static final int miuix_action_icon_info_dark           = 0x7f080652;
    public static final int miuix_action_icon_info_light          = 0x7f080653;
    public static final int miuix_action_icon_more_dark           = 0x7f080654;
    public static final int miuix_action_icon_more_light          = 0x7f080655;
    public static final int miuix_action_icon_move_dark           = 0x7f080656;
    public static final int miuix_action_icon_move_light          = 0x7f080657;
    public static final int miuix_action_icon_navigator_switch_dark = 0x7f080658;
    public static final int miuix_action_icon_navigator_switch_light = 0x7f080659;
    public static final int miuix_action_icon_new_dark            = 0x7f08065a;
    public static final int miuix_action_icon_new_light           = 0x7f08065b;
    public static final int miuix_action_icon_order_dark          = 0x7f08065c;
    public static final int miuix_action_icon_order_light         = 0x7f08065d;
    public static final int miuix_action_icon_paste_dark          = 0x7f08065e;
    public static final int miuix_action_icon_paste_light         = 0x7f08065f;
    public static final int miuix_action_icon_pause_dark          = 0x7f080660;
    public static final int miuix_action_icon_pause_light         = 0x7f080661;
    public static final int miuix_action_icon_personal_dark       = 0x7f080662;
    public static final int miuix_action_icon_personal_light      = 0x7f080663;
    public static final int miuix_action_icon_play_dark           = 0x7f080664;
    public static final int miuix_action_icon_play_light          = 0x7f080665;
    public static final int miuix_action_icon_redo_dark           = 0x7f080666;
    public static final int miuix_action_icon_redo_light          = 0x7f080667;
    public static final int miuix_action_icon_refresh_dark        = 0x7f080668;
    public static final int miuix_action_icon_refresh_light       = 0x7f080669;
    public static final int miuix_action_icon_remove_blocklist_dark = 0x7f08066a;
    public static final int miuix_action_icon_remove_blocklist_light = 0x7f08066b;
    public static final int miuix_action_icon_remove_secret_dark  = 0x7f08066c;
    public static final int miuix_action_icon_remove_secret_light = 0x7f08066d;
    public static final int miuix_action_icon_rename_dark         = 0x7f08066e;
    public static final int miuix_action_icon_rename_light        = 0x7f08066f;
    public static final int miuix_action_icon_restore_dark        = 0x7f080670;
    public static final int miuix_action_icon_restore_light       = 0x7f080671;
    /**
     * Because the values are only a side effect of sort order, renaming any constant in the middle
     * of this block would shift every later value if the table were regenerated. Callers should
     * refer to the names, never to the literal numbers.
     */
    public static final int miuix_action_icon_save_dark           = 0x7f080672;
    public static final int miuix_action_icon_save_light          = 0x7f080673;
    public static final int miuix_action_icon_scan_dark           = 0x7f080674;
    public static final int miuix_action_icon_scan_light          = 0x7f080675;
    public static final int miuix_action_icon_search_dark         = 0x7f080676;
    public static final int miuix_action_icon_search_light        = 0x7f080677;
    public static final int miuix_action_icon_select_all_dark     = 0x7f080678;
    public static final int miuix_action_icon_select_all_light    = 0x7f080679;
    public static final int miuix_action_icon_send_dark           = 0x7f08067a;
    public static final int miuix_action_icon_send_light          = 0x7f08067b;
    public static final int miuix_action_icon_settings_dark       = 0x7f08067c;
    public static final int miuix_action_icon_settings_light      = 0x7f08067d;
    public static final int miuix_action_icon_share_dark          = 0x7f08067e;
    public static final int miuix_action_icon_share_light         = 0x7f08067f;
    public static final int miuix_action_icon_stick_dark          = 0x7f080680;
    public static final int miuix_action_icon_stick_light         = 0x7f080681;
    public static final int miuix_action_icon_undo_dark           = 0x7f080682;
    public static final int miuix_action_icon_undo_light          = 0x7f080683;
    /**
     * The unfavorite group repeats the interleaving seen for favorite. unfavorite_dark is 0x684
     * and unfavorite_light is 0x687, with the disable pair sitting between them.
     */
    public static final int miuix_action_icon_unfavorite_dark     = 0x7f080684;
    public static final int miuix_action_icon_unfavorite_disable_dark = 0x7f080685;
    public static final int miuix_action_icon_unfavorite_disable_light = 0x7f080686;
    public static final int miuix_action_icon_unfavorite_light    = 0x7f080687;
    public static final int miuix_action_icon_unfavorite_normal_dark = 0x7f080688;
    public static final int miuix_action_icon_unfavorite_normal_light = 0x7f080689;
    public static final int miuix_action_icon_unstick_dark        = 0x7f08068a;
    public static final int miuix_action_icon_unstick_light       = 0x7f08068b;
    public static final int miuix_action_icon_update_dark         = 0x7f08068c;
    public static final int miuix_action_icon_update_light        = 0x7f08068d;
    /**
     * The sliding button block runs contiguously from 0x913 to 0x92c, that is 2323 to 2348, which
     * makes 26 constants in all.
     */
    public static final int miuix_appcompat_sliding_btn_bar_off_dark = 0x7f080913;
    public static final int miuix_appcompat_sliding_btn_bar_off_light = 0x7f080914;
    public static final int miuix_appcompat_sliding_btn_bar_on_dark = 0x7f080915;
    public static final int miuix_appcompat_sliding_btn_bar_on_light = 0x7f080916;
    public static final int miuix_appcompat_sliding_btn_bg_dark   = 0x7f080917;
    public static final int miuix_appcompat_sliding_btn_bg_light  = 0x7f080918;
    public static final int miuix_appcompat_sliding_btn_frame_dark = 0x7f080919;
    public static final int miuix_appcompat_sliding_btn_frame_light = 0x7f08091a;
    /**
     * The slider_off constants cover entries 0x91b through 0x922: eight constants in four dark and
     * light pairs (plain, disable, normal and pressed), ordered alphabetically rather than by
     * pair.
     */
    public static final int miuix_appcompat_sliding_btn_slider_off_dark = 0x7f08091b;
    public static final int miuix_appcompat_sliding_btn_slider_off_disable_dark = 0x7f08091c;
    public static final int miuix_appcompat_sliding_btn_slider_off_disable_light = 0x7f08091d;
    public static final int miuix_appcompat_sliding_btn_slider_off_light = 0x7f08091e;
    public static final int miuix_appcompat_sliding_btn_slider_off_normal_dark = 0x7f08091f;
    public static final int miuix_appcompat_sliding_btn_slider_off_normal_light = 0x7f080920;
    public static final int miuix_appcompat_sliding_btn_slider_off_pressed_dark = 0x7f080921;
    public static final int miuix_appcompat_sliding_btn_slider_off_pressed_light = 0x7f080922;
    /**
     * The slider_on group mirrors slider_off one-for-one, eight entries further on. For example,
     * slider_off_dark at 0x91b matches slider_on_dark at 0x923, a fixed offset of 8 that holds
     * only within these two groups.
     */
    public static final int miuix_appcompat_sliding_btn_slider_on_dark = 0x7f080923;
    public static final int miuix_appcompat_sliding_btn_slider_on_disable_dark = 0x7f080924;
    public static final int miuix_appcompat_sliding_btn_slider_on_disable_light = 0x7f080925;
    public static final int miuix_appcompat_sliding_btn_slider_on_light = 0x7f080926;
    public static final int miuix_appcompat_sliding_btn_slider_on_normal_dark = 0x7f080927;
    public static final int miuix_appcompat_sliding_btn_slider_on_normal_light = 0x7f080928;
    public static final int miuix_appcompat_sliding_btn_slider_on_pressed_dark = 0x7f080929;
    public static final int miuix_appcompat_sliding_btn_slider_on_pressed_light = 0x7f08092a;
    /**
     * Unlike most entries above, these two have no _dark partner among the constants. Code that
     * builds a pair from a shared stem would find no counterpart for slider_shadow or
     * slider_stroke_light.
     */
    public static final int miuix_appcompat_sliding_btn_slider_shadow = 0x7f08092b;
    public static final int miuix_appcompat_sliding_btn_slider_stroke_light = 0x7f08092c;
    /**
     * The notification constants start at 0x9ee (2542) after a jump from 0x92c.
     */
    public static final int notification_action_background         = 0x7f0809ee;
    public static final int notification_bg                        = 0x7f0809ef;
    public static final int notification_bg_low                    = 0x7f0809f0;
    public static final int notification_bg_low_normal             = 0x7f0809f1;
    public static final int notification_bg_low_pressed            = 0x7f0809f2;
    public static final int notification_bg_normal                 = 0x7f0809f3;
    public static final int notification_bg_normal_pressed         = 0x7f0809f4;
    public static final int notification_icon_background            = 0x7f0809f5;
    /**
     * The value goes from 0x9f5 to 0x9f7, skipping 0x9f6, so this block is not contiguous even
     * though its names are adjacent in sort order.
     */
    public static final int notification_template_icon_bg          = 0x7f0809f7;
    public static final int notification_template_icon_low_bg      = 0x7f0809f8;
    public static final int notification_tile_bg                   = 0x7f0809f9;
    public static final int notify_panel_notification_icon_bg      = 0x7f0809fa;
    /**
     * The two tooltip constants carry the highest entries in the class, 0xb79 and 0xb7a (2938),
     * again reached by a jump rather than a continuation of the run before them.
     */
    public static final int tooltip_frame_dark                     = 0x7f080b79;
    public static final int tooltip_frame_light                    = 0x7f080b7a;

    /**
     * The private constructor blocks new from outside the class. All fields are static, so no
     * instance is ever needed to read them.
     */
    private R$drawable() {
    }
}
