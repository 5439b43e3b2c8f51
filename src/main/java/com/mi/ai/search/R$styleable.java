/*
 * Pairs each array of attribute IDs with index constants that name positions in that array, the
 * form used by Android's obtainStyledAttributes and TypedArray. The array goes into that call, and
 * each index then reads its attribute from the returned TypedArray. Three sets are held here:
 * BottomSheetBehavior_Layout, LoadingProgressBar and scv_CropImageView. Each index constant must
 * equal the position of its attribute in the matching array. Inserting or removing an array entry
 * therefore shifts every later index.
 */
package com.mi.ai.search;

public final class R$styleable {
    /**
     * The first three indexes are declared out of numeric order: elevation is 2, maxHeight is 1
     * and maxWidth is 0. Only the number matters, and the 29 constants together cover 0 through 28
     * once each.
     */
    public static final int BottomSheetBehavior_Layout_android_elevation = 2;
    public static final int BottomSheetBehavior_Layout_android_maxHeight = 1;
    public static final int BottomSheetBehavior_Layout_android_maxWidth = 0;
    public static final int BottomSheetBehavior_Layout_backgroundTint = 3;
    public static final int BottomSheetBehavior_Layout_behavior_draggable = 4;
    public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 5;
    public static final int BottomSheetBehavior_Layout_behavior_fitToCont = 6;
    public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 7;
    public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 8;
    public static final int BottomSheetBehavior_Layout_behavior_hide = 9;
    public static final int BottomSheetBehavior_Layout_behavior_hideable = 10;
    public static final int BottomSheetBehavior_Layout_behavior_middleHei = 11;
    public static final int BottomSheetBehavior_Layout_behavior_peekHei = 12;
    public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 13;
    public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 14;
    public static final int BottomSheetBehavior_Layout_behavior_significantVelocityThreshold = 15;
    public static final int BottomSheetBehavior_Layout_behavior_skipColla = 16;
    public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 17;
    public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 18;
    public static final int BottomSheetBehavior_Layout_marginLeftSystemWindowInsets = 19;
    public static final int BottomSheetBehavior_Layout_marginRightSystemWindowInsets = 20;
    public static final int BottomSheetBehavior_Layout_marginTopSystemWindowInsets = 21;
    public static final int BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets = 22;
    public static final int BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets = 23;
    public static final int BottomSheetBehavior_Layout_paddingRightSystemWindowInsets = 24;
    public static final int BottomSheetBehavior_Layout_paddingTopSystemWindowInsets = 25;
    public static final int BottomSheetBehavior_Layout_shapeAppearance = 26;
    public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 27;
    public static final int BottomSheetBehavior_Layout_shouldRemoveExpandedCorners = 28;
    /**
     * The array has 29 entries in ascending order. For example, backgroundTint = 3 selects the
     * fourth entry, 2130968773, and shapeAppearanceOverlay = 27 selects 2130970548. The first
     * three entries match the index names that carry android_.
     */
    public static final int[] BottomSheetBehavior_Layout = {16843039, 16843040, 16843840, 2130968773, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130969597, 2130969925, 2130969926, 2130969927, 2130970230, 2130970233, 2130970235, 2130970239, 2130970540, 2130970548, 2130970554};
    /**
     * There are two indexes into the two-entry array; for example, indeterminateFramesDuration = 1
     * reads 2130969702. R$style also has a LoadingProgressBar field, but that one is a single
     * style ID, not this array.
     */
    public static final int LoadingProgressBar_indeterminateFramesCount = 0;
    public static final int LoadingProgressBar_indeterminateFramesDuration = 1;
    public static final int[] LoadingProgressBar = {2130969701, 2130969702};
    /**
     * Here 21 indexes, 0 through 20 in name order, match 21 consecutive array values, 2130970454
     * through 2130970474. For example, scv_crop_mode = 4 reads 2130970458.
     */
    public static final int scv_CropImageView_scv_animation_duration = 0;
    public static final int scv_CropImageView_scv_animation_enabled = 1;
    public static final int scv_CropImageView_scv_background_color = 2;
    public static final int scv_CropImageView_scv_crop_enabled = 3;
    public static final int scv_CropImageView_scv_crop_mode = 4;
    public static final int scv_CropImageView_scv_frame_color = 5;
    public static final int scv_CropImageView_scv_frame_stroke_weight = 6;
    public static final int scv_CropImageView_scv_guide_color = 7;
    public static final int scv_CropImageView_scv_guide_round_enable = 8;
    public static final int scv_CropImageView_scv_guide_show_mode = 9;
    public static final int scv_CropImageView_scv_guide_stroke_round_radius = 10;
    public static final int scv_CropImageView_scv_guide_stroke_weight = 11;
    public static final int scv_CropImageView_scv_handle_color = 12;
    public static final int scv_CropImageView_scv_handle_shadow_enabled = 13;
    public static final int scv_CropImageView_scv_handle_show_mode = 14;
    public static final int scv_CropImageView_scv_handle_size = 15;
    public static final int scv_CropImageView_scv_img_src = 16;
    public static final int scv_CropImageView_scv_initial_frame_scale = 17;
    public static final int scv_CropImageView_scv_min_frame_size = 18;
    public static final int scv_CropImageView_scv_overlay_color = 19;
    public static final int scv_CropImageView_scv_touch_padding = 20;
    public static final int[] scv_CropImageView = {2130970454, 2130970455, 2130970456, 2130970457, 2130970458, 2130970459, 2130970460, 2130970461, 2130970462, 2130970463, 2130970464, 2130970465, 2130970466, 2130970467, 2130970468, 2130970469, 2130970470, 2130970471, 2130970472, 2130970473, 2130970474};

    /**
     * The private constructor blocks instantiation, so only the static fields are used.
     */
    private R$styleable() {
    }
}
