/*
 * Holds integer constants that pair attribute arrays with positions inside them. Each int[] lists
 * attribute resource ids, and each int constant that starts with an array's name is the index of
 * one attribute within that array. Code that reads styled attributes passes an array to get a
 * typed-attribute set, then reads a value with the matching index, so an index only has meaning
 * against its own array. Every array is in ascending numeric order, and the indices follow that
 * order rather than the order in which the constants are declared.
 */
package com.mi.selletec.ui;

/**
 * Only static constants live here and nothing is computed at run time, so changing an array means
 * changing its indices with it.
 */
public final class R$styleable {
  /**
   * Index 0 of the single-entry array below, and the only valid index for it.
   */
  public static final int AspectRatioImageView_ari_ratio = 0;
  
  /**
   * One attribute id, so a typed lookup with this array yields exactly one slot, read at
   * AspectRatioImageView_ari_ratio.
   */
  public static final int[] AspectRatioImageView = new int[] { 2130968738 };
  
  /**
   * Indices 0 to 2 cover all three entries of AlvoNixView, in the array's order.
   */
  public static final int AlvoNixView_borderColor = 0;
  
  public static final int AlvoNixView_borderWidth = 1;
  
  public static final int AlvoNixView_cornerRadius = 2;
  
  /**
   * Three ascending ids: borderColor reads 2130968825, borderWidth reads 2130968828 and
   * cornerRadius reads 2130969253.
   */
  public static final int[] AlvoNixView = new int[] { 2130968825, 2130968828, 2130969253 };
  
  /**
   * Indices run from 0 to 28 across 29 entries, but the first three are declared out of numeric
   * order: elevation is 2, maxHeight is 1 and maxWidth is 0, since those three positions hold the
   * array's three smallest ids.
   */
  public static final int BottomSheetBehavior_Layout_android_elevation = 2;
  
  public static final int BottomSheetBehavior_Layout_android_maxHeight = 1;
  
  /**
   * maxWidth at index 0 resolves to 16843039, the first element of the array.
   */
  public static final int BottomSheetBehavior_Layout_android_maxWidth = 0;
  
  public static final int BottomSheetBehavior_Layout_backgroundTint = 3;
  
  public static final int BottomSheetBehavior_Layout_behavior_draggable = 4;
  
  public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 5;
  
  /**
   * Near-duplicate names are separate attributes with distinct ids and must not be swapped:
   * fitToCont at 6 reads 2130968809 while fitToContents at 7 reads 2130968810, and the pairs
   * hide/hideable, peekHei/peekHeight and skipColla/skipCollapsed are split the same way.
   */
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
   * 29 ascending ids; the last one, 2130970554 at index 28, belongs to
   * shouldRemoveExpandedCorners, so any index above 28 is out of range for this array.
   */
  public static final int[] BottomSheetBehavior_Layout = new int[] { 
      16843039, 16843040, 16843840, 2130968773, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 
      2130968813, 2130968814, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130969597, 2130969925, 
      2130969926, 2130969927, 2130970230, 2130970233, 2130970235, 2130970239, 2130970540, 2130970548, 2130970554 };
  
  /**
   * Frame count at index 0 and frame duration at index 1 cover both entries of LoadingProgressBar.
   */
  public static final int LoadingProgressBar_indeterminateFramesCount = 0;
  
  public static final int LoadingProgressBar_indeterminateFramesDuration = 1;
  
  public static final int[] LoadingProgressBar = new int[] { 2130969701, 2130969702 };
  
  /**
   * Indices 0 to 18 cover 19 entries, and declaration order differs from index order: ad_tag is 1
   * while android_scaleType is 0, and right_bottom_radius (5) and right_top_radius (6) are
   * declared last.
   */
  public static final int RoundedImageView_ad_tag = 1;
  
  /**
   * Index 0 resolves to 16843037, the smallest id in the array.
   */
  public static final int RoundedImageView_android_scaleType = 0;
  
  public static final int RoundedImageView_left_bottom_radius = 2;
  
  public static final int RoundedImageView_left_top_radius = 3;
  
  public static final int RoundedImageView_radius = 4;
  
  /**
   * The riv_ indices start at 7, not 0, because the border color sits between right_top_radius at
   * 6 and border width at 8.
   */
  public static final int RoundedImageView_riv_border_color = 7;
  
  public static final int RoundedImageView_riv_border_width = 8;
  
  public static final int RoundedImageView_riv_corner_radius = 9;
  
  public static final int RoundedImageView_riv_corner_radius_bottom_left = 10;
  
  public static final int RoundedImageView_riv_corner_radius_bottom_right = 11;
  
  public static final int RoundedImageView_riv_corner_radius_top_left = 12;
  
  public static final int RoundedImageView_riv_corner_radius_top_right = 13;
  
  public static final int RoundedImageView_riv_mutate_background = 14;
  
  public static final int RoundedImageView_riv_oval = 15;
  
  public static final int RoundedImageView_riv_tile_mode = 16;
  
  public static final int RoundedImageView_riv_tile_mode_x = 17;
  
  public static final int RoundedImageView_riv_tile_mode_y = 18;
  
  public static final int RoundedImageView_right_bottom_radius = 5;
  
  public static final int RoundedImageView_right_top_radius = 6;
  
  /**
   * 19 ascending ids; riv_tile_mode_y at index 18 reads 2130970435, the last element.
   */
  public static final int[] RoundedImageView = new int[] { 
      16843037, 2130968708, 2130969862, 2130969863, 2130970395, 2130970421, 2130970422, 2130970424, 2130970425, 2130970426, 
      2130970427, 2130970428, 2130970429, 2130970430, 2130970431, 2130970432, 2130970433, 2130970434, 2130970435 };
  
  /**
   * Indices 0 to 27 map one to one onto the 28 ids of SlidingTabLayout, in declaration order.
   */
  public static final int SlidingTabLayout_tab_divider_color = 0;
  
  public static final int SlidingTabLayout_tab_divider_padding = 1;
  
  public static final int SlidingTabLayout_tab_divider_width = 2;
  
  public static final int SlidingTabLayout_tab_fading_edge_color = 3;
  
  public static final int SlidingTabLayout_tab_fading_edge_length = 4;
  
  /**
   * Indicator color at index 5 reads 2130970771, while index 4 reads 2130970767, so steps in index
   * and steps in id are not the same and neither can be worked out from the other.
   */
  public static final int SlidingTabLayout_tab_indicator_color = 5;
  
  public static final int SlidingTabLayout_tab_indicator_corner_radius = 6;
  
  public static final int SlidingTabLayout_tab_indicator_gravity = 7;
  
  public static final int SlidingTabLayout_tab_indicator_height = 8;
  
  public static final int SlidingTabLayout_tab_indicator_margin_bottom = 9;
  
  public static final int SlidingTabLayout_tab_indicator_margin_left = 10;
  
  public static final int SlidingTabLayout_tab_indicator_margin_right = 11;
  
  public static final int SlidingTabLayout_tab_indicator_margin_top = 12;
  
  public static final int SlidingTabLayout_tab_indicator_style = 13;
  
  public static final int SlidingTabLayout_tab_indicator_width = 14;
  
  public static final int SlidingTabLayout_tab_indicator_width_equal_title = 15;
  
  public static final int SlidingTabLayout_tab_padding = 16;
  
  public static final int SlidingTabLayout_tab_space_equal = 17;
  
  public static final int SlidingTabLayout_tab_textAllCaps = 18;
  
  public static final int SlidingTabLayout_tab_textBold = 19;
  
  public static final int SlidingTabLayout_tab_textSelectColor = 20;
  
  public static final int SlidingTabLayout_tab_textSelectFont = 21;
  
  public static final int SlidingTabLayout_tab_textUnselectColor = 22;
  
  public static final int SlidingTabLayout_tab_textsize = 23;
  
  public static final int SlidingTabLayout_tab_underline_color = 24;
  
  public static final int SlidingTabLayout_tab_underline_gravity = 25;
  
  public static final int SlidingTabLayout_tab_underline_height = 26;
  
  public static final int SlidingTabLayout_tab_width = 27;
  
  /**
   * 28 ascending ids with gaps, such as the one between indices 4 and 5, so a position must always
   * come from its named constant.
   */
  public static final int[] SlidingTabLayout = new int[] { 
      2130970763, 2130970764, 2130970765, 2130970766, 2130970767, 2130970771, 2130970772, 2130970774, 2130970775, 2130970776, 
      2130970777, 2130970778, 2130970779, 2130970780, 2130970781, 2130970782, 2130970783, 2130970784, 2130970785, 2130970786, 
      2130970787, 2130970788, 2130970789, 2130970790, 2130970791, 2130970792, 2130970793, 2130970794 };
  
  /**
   * Indices 0 to 20 match the 21 ids of scv_CropImageView one to one; these ids are consecutive,
   * from 2130970454 at index 0 to 2130970474 at index 20.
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
  
  /**
   * img_src at index 16 reads 2130970470, which is the first id plus 16 only because this array
   * has no gaps.
   */
  public static final int scv_CropImageView_scv_img_src = 16;
  
  public static final int scv_CropImageView_scv_initial_frame_scale = 17;
  
  public static final int scv_CropImageView_scv_min_frame_size = 18;
  
  public static final int scv_CropImageView_scv_overlay_color = 19;
  
  public static final int scv_CropImageView_scv_touch_padding = 20;
  
  /**
   * Consecutive ascending ids; touch_padding at index 20 is the last valid position.
   */
  public static final int[] scv_CropImageView = new int[] { 
      2130970454, 2130970455, 2130970456, 2130970457, 2130970458, 2130970459, 2130970460, 2130970461, 2130970462, 2130970463, 
      2130970464, 2130970465, 2130970466, 2130970467, 2130970468, 2130970469, 2130970470, 2130970471, 2130970472, 2130970473, 
      2130970474 };
  
  /**
   * A private constructor means the class cannot be instantiated from outside, so its members are
   * reached only statically.
   */
  private R$styleable() {}
}
