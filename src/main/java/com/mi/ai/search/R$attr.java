/*
 * Holds int constants for attribute entries, each a compile-time constant that Java copies into
 * every class reading it.
 */
package com.mi.ai.search;

public final class R$attr {
    /**
     * The five behavior_ values are not consecutive (2130968809, 812, 814, 816, 820), so no
     * entry's value can be worked out from a neighbour's and each must be referenced by name.
     */
    public static final int behavior_fitToCont = 2130968809;
    public static final int behavior_hide = 2130968812;
    public static final int behavior_middleHei = 2130968814;
    public static final int behavior_peekHei = 2130968816;
    public static final int behavior_skipColla = 2130968820;
    public static final int indeterminateFramesCount = 2130969701;
    public static final int indeterminateFramesDuration = 2130969702;
    public static final int progressBarStyle = 2130970357;
    /**
     * The 21 scv_ entries run without gaps from 2130970454 up to 2130970474, rising by one per
     * line in alphabetical order of their names.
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
     * The empty private constructor blocks instantiation, so only the static fields are read.
     */
    private R$attr() {
    }
}
