/*
 * Declares the int identifiers for drawable resources, one public static final field per name.
 * Each field is initialized with a literal, so it is a compile-time constant that javac copies
 * into every class that reads it, and reading one does not load this class at run time. Most names
 * come in pairs that differ only by a _dark or _light suffix. Each member of a pair has its own
 * value, so code must reference the one it wants. Values rise strictly in declaration order, which
 * keeps them all distinct.
 */
package miuix.search.common;

/**
 * The class is final and its only constructor, at the end, is private. It can be neither extended
 * nor instantiated, so it serves only as a static namespace for the constants below.
 */
public final class R$drawable {
    /**
     * From here through miuix_action_icon_update_light the values run without a gap from
     * 0x7f08062a to 0x7f08068d, one per field. Even so, refer to a field by name rather than
     * adding to a neighbour's value, because the pairing order below is not regular.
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

    public static final int miuix_action_icon_favorite_dark = 0x7f080642;

    public static final int miuix_action_icon_favorite_disable_dark = 0x7f080643;

    public static final int miuix_action_icon_favorite_disable_light = 0x7f080644;

    /**
     * Values follow the sorted order of the names rather than alternating dark and light.
     * favorite_dark is 0x7f080642 and the two favorite_disable entries take 0x7f080643 and
     * 0x7f080644. favorite_light therefore lands on 0x7f080645, three above its partner instead of
     * one.
     */
    public static final int miuix_action_icon_favorite_light = 0x7f080645;

    /**
     * favorite_normal comes after favorite_light because normal sorts after light, so this pair is
     * adjacent again at 0x7f080646 and 0x7f080647.
     */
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

    /**
     * Every value here is inlined at compile time, so changing a number in this class affects only
     * code compiled afterwards. Class files built earlier keep the old number and would then
     * disagree with the new one.
     */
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
     * The unfavorite group repeats the interleaving: unfavorite_dark is 0x7f080684 but
     * unfavorite_light is 0x7f080687, with the two unfavorite_disable values in between.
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
     * A second run starts here at 0x7f08099f, far above the 0x7f08068d that ends the action icons.
     * The values in this class are therefore not dense and cannot serve directly as array indices.
     */
    public static final int miuix_sbl_loading_progress_bg_light = 0x7f08099f;

    public static final int miuix_sbl_loading_progress_circle_light = 0x7f0809a0;

    /**
     * The _svg entry has its own value, 0x7f0809a1, one above circle_light. It is a distinct
     * identifier, and using one field in place of the other selects a different resource.
     */
    public static final int miuix_sbl_loading_progress_circle_light_svg = 0x7f0809a1;

    public static final int miuix_sbl_simple_indicator_locked_body_blue = 0x7f0809a2;

    public static final int miuix_sbl_simple_indicator_locked_body_gray = 0x7f0809a3;

    public static final int miuix_sbl_simple_indicator_locked_header_blue = 0x7f0809a4;

    public static final int miuix_sbl_simple_indicator_locked_header_gray = 0x7f0809a5;

    public static final int miuix_sbl_tracking_progress_circle_bg = 0x7f0809a6;

    public static final int miuix_sbl_tracking_progress_ellipse_bg = 0x7f0809a7;

    /**
     * Each field is a plain int, so the type system cannot stop a drawable identifier from being
     * passed where another kind is expected. Only the class a constant comes from keeps the kinds
     * apart.
     */
    public static final int miuix_search_compose_divider_dark = 0x7f0809a8;

    public static final int miuix_search_compose_divider_light = 0x7f0809a9;

    public static final int miuix_search_flexbox_bg_dark = 0x7f0809aa;

    public static final int miuix_search_flexbox_bg_light = 0x7f0809ab;

    public static final int miuix_search_flexbox_divider = 0x7f0809ac;

    public static final int miuix_search_input_bg_dark = 0x7f0809ad;

    public static final int miuix_search_input_bg_light = 0x7f0809ae;

    public static final int miuix_search_input_clear_btn_bg_dark = 0x7f0809af;

    public static final int miuix_search_input_clear_btn_bg_light = 0x7f0809b0;

    public static final int miuix_search_input_search_btn_bg_dark = 0x7f0809b1;

    public static final int miuix_search_input_search_btn_bg_light = 0x7f0809b2;

    /**
     * miuix_search_input_text_cursor carries no _dark or _light suffix. Its value, 0x7f0809b3, is
     * separate from the suffixed pair at 0x7f0809b4 and 0x7f0809b5, so it is a third identifier
     * rather than an alias of either.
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

    /**
     * The numbering skips 0x7f0809f6 between notification_icon_background and
     * notification_template_icon_bg, so a reverse lookup from that value finds no field here.
     */
    public static final int notification_icon_background = 0x7f0809f5;

    public static final int notification_template_icon_bg = 0x7f0809f7;

    public static final int notification_template_icon_low_bg = 0x7f0809f8;

    public static final int notification_tile_bg = 0x7f0809f9;

    public static final int notify_panel_notification_icon_bg = 0x7f0809fa;

    /**
     * This private constructor is the only one, so code outside the class cannot create an
     * instance. None is needed, since every member is static.
     */
    private R$drawable() {}
}
