/*
 * Holds 71 int constants keyed by attribute name in one flat list whose values rise from top to
 * bottom, so each is distinct. As public static final ints with literal values they are
 * compile-time constants: a class that reads one stores the number itself, and a change here
 * reaches that class only once it is compiled again. The class keeps no state and has no methods.
 */
package com.mi.selletec.ui;

public final class R$attr {
        /**
         * Names follow alphabetical order and the values climb with them, though not one by one:
         * ad_tag is 2130968708 while ari_ratio is 2130968738, a step of 30.
         */
        public static final int ad_tag = 2130968708;
        public static final int ari_ratio = 2130968738;
        /**
         * The five behavior_ values are not consecutive either, rising from 2130968809 in steps of
         * 3, 2, 2 and 4 to 2130968820.
         */
        public static final int behavior_fitToCont = 2130968809;
        public static final int behavior_hide = 2130968812;
        public static final int behavior_middleHei = 2130968814;
        public static final int behavior_peekHei = 2130968816;
        public static final int behavior_skipColla = 2130968820;
        public static final int borderColor = 2130968825;
        public static final int borderWidth = 2130968828;
        /**
         * The list jumps here by 425, from borderWidth at 2130968828 to cornerRadius at
         * 2130969253.
         */
        public static final int cornerRadius = 2130969253;
        /**
         * This indeterminateFrames pair is adjacent, 2130969701 and 2130969702.
         */
        public static final int indeterminateFramesCount = 2130969701;
        public static final int indeterminateFramesDuration = 2130969702;
        public static final int left_bottom_radius = 2130969862;
        public static final int left_top_radius = 2130969863;
        public static final int progressBarStyle = 2130970357;
        public static final int radius = 2130970395;
        public static final int right_bottom_radius = 2130970421;
        public static final int right_top_radius = 2130970422;
        /**
         * The 21 scv_ constants form one unbroken run from 2130970454 to 2130970474, so
         * scv_touch_padding sits 20 above scv_animation_duration.
         */
        public static final int scv_animation_duration = 2130970454;
        public static final int scv_animation_enabled = 2130970455;
        public static final int scv_background_color = 2130970456;
        public static final int scv_crop_enabled = 2130970457;
        public static final int scv_crop_mode = 2130970458;
        public static final int scv_frame_color = 2130970459;
        public static final int scv_frame_stroke_weight = 2130970460;
        public static final int scv_guide_color = 2130970461;
        public static final int scv_guide_round_enable = 2130970462;
        public static final int scv_guide_show_mode = 2130970463;
        public static final int scv_guide_stroke_round_radius = 2130970464;
        public static final int scv_guide_stroke_weight = 2130970465;
        public static final int scv_handle_color = 2130970466;
        public static final int scv_handle_shadow_enabled = 2130970467;
        public static final int scv_handle_show_mode = 2130970468;
        public static final int scv_handle_size = 2130970469;
        public static final int scv_img_src = 2130970470;
        public static final int scv_initial_frame_scale = 2130970471;
        public static final int scv_min_frame_size = 2130970472;
        public static final int scv_overlay_color = 2130970473;
        public static final int scv_touch_padding = 2130970474;
        /**
         * The 32 tab_ constants also run unbroken, from 2130970763 to 2130970794, starting 289
         * above the last scv_ value.
         */
        public static final int tab_divider_color = 2130970763;
        public static final int tab_divider_padding = 2130970764;
        public static final int tab_divider_width = 2130970765;
        public static final int tab_fading_edge_color = 2130970766;
        public static final int tab_fading_edge_length = 2130970767;
        public static final int tab_indicator_anim_duration = 2130970768;
        public static final int tab_indicator_anim_enable = 2130970769;
        public static final int tab_indicator_bounce_enable = 2130970770;
        public static final int tab_indicator_color = 2130970771;
        public static final int tab_indicator_corner_radius = 2130970772;
        public static final int tab_indicator_first_tab_inset = 2130970773;
        public static final int tab_indicator_gravity = 2130970774;
        public static final int tab_indicator_height = 2130970775;
        public static final int tab_indicator_margin_bottom = 2130970776;
        public static final int tab_indicator_margin_left = 2130970777;
        public static final int tab_indicator_margin_right = 2130970778;
        public static final int tab_indicator_margin_top = 2130970779;
        public static final int tab_indicator_style = 2130970780;
        public static final int tab_indicator_width = 2130970781;
        public static final int tab_indicator_width_equal_title = 2130970782;
        public static final int tab_padding = 2130970783;
        public static final int tab_space_equal = 2130970784;
        public static final int tab_textAllCaps = 2130970785;
        public static final int tab_textBold = 2130970786;
        public static final int tab_textSelectColor = 2130970787;
        public static final int tab_textSelectFont = 2130970788;
        public static final int tab_textUnselectColor = 2130970789;
        /**
         * Order is by character code, where capitals sort before lower case, so
         * tab_textUnselectColor (2130970789) comes before tab_textsize (2130970790).
         */
        public static final int tab_textsize = 2130970790;
        public static final int tab_underline_color = 2130970791;
        public static final int tab_underline_gravity = 2130970792;
        public static final int tab_underline_height = 2130970793;
        public static final int tab_width = 2130970794;

        /**
         * A private constructor on a final class means no instance or subclass can be made, so the
         * constants are only read through the class itself.
         */
        private R$attr() {}
    }
