/*
 * Holds fourteen named int constants for animation entries, read statically with no instance
 * state. Each is a compile-time constant, so any class that reads one has the number copied into
 * it when that class is compiled.
 */
package com.mi.selletec.ui;

public final class R$anim {
        /**
         * Values run without a gap from 2130771988 to 2130772001, rising by one per constant in
         * alphabetical name order, so all fourteen are distinct.
         */
        public static final int selletec_ui_ai_search_answers_refresh_animation = 2130771988;
        public static final int selletec_ui_dialog_in_bottom = 2130771989;
        public static final int selletec_ui_dialog_out_bottom = 2130771990;
        public static final int selletec_ui_item_enter_animation = 2130771991;
        public static final int selletec_ui_layout_enter_animation = 2130771992;
        public static final int selletec_ui_rotate_anim = 2130771993;
        public static final int selletec_ui_slide_in_alpha = 2130771994;
        public static final int selletec_ui_slide_out_alpha = 2130771995;
        public static final int selletec_ui_vertical_enter_from_bottom = 2130771996;
        public static final int selletec_ui_vertical_exit_to_bottom = 2130771997;
        public static final int selletec_ui_window_enter_up = 2130771998;
        public static final int selletec_ui_window_enter_up_rtl = 2130771999;
        public static final int selletec_ui_window_exit_down = 2130772000;
        public static final int selletec_ui_window_exit_down_rtl = 2130772001;

        private R$anim() {}
    }
