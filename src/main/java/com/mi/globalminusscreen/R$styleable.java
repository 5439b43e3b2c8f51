/*
 * Maps groups of named view attributes to positions. Each public int array lists the values a
 * group accepts. The int constants after it, prefixed with the array's name, are zero-based
 * positions into that array. Code reading a group looks up a value by its constant, so an array
 * and its constants must change together. Within every array the entries ascend numerically and
 * the constants are numbered in that same order. Adding or removing an entry therefore shifts each
 * later constant of that group.
 */
package com.mi.globalminusscreen;

public final class R$styleable {
    /**
     * Two entries, so the constants below are 0 and 1; any position of 2 or more would fall
     * outside this array.
     */
    public static final int[] AppWidgetAttrs = new int[]{2130968733, 2130968734};
    public static final int AppWidgetAttrs_appWidgetBackgroundColor = 0;
    public static final int AppWidgetAttrs_appWidgetTextColor = 1;
    /**
     * Four entries, with cellCountX through verticalSpacing at positions 0 to 3 in value order;
     * horizontalSpacing = 2, for example, reads the third value, 2130969653.
     */
    public static final int[] CellLayout = new int[]{2130968930, 2130968931, 2130969653, 2130971002};
    public static final int CellLayout_cellCountX = 0;
    public static final int CellLayout_cellCountY = 1;
    public static final int CellLayout_horizontalSpacing = 2;
    public static final int CellLayout_verticalSpacing = 3;
    /**
     * Largest group here at 36 entries, so valid positions run 0 to 35, and Chart_yLineColor = 35
     * names the last value, 2130971068. The run from 2130970364 to 2130970380 is 17 consecutive
     * values, which is why the prompt constants fill the contiguous block 9 to 25.
     */
    public static final int[] Chart = new int[]{2130968757, 2130968758, 2130968759, 2130969287, 2130969640, 2130969715, 2130969724, 2130969725, 2130969872, 2130970364, 2130970365, 2130970366, 2130970367, 2130970368, 2130970369, 2130970370, 2130970371, 2130970372, 2130970373, 2130970374, 2130970375, 2130970376, 2130970377, 2130970378, 2130970379, 2130970380, 2130970557, 2130970568, 2130971060, 2130971061, 2130971062, 2130971063, 2130971065, 2130971066, 2130971067, 2130971068};
    public static final int Chart_averageLineColor = 0;
    public static final int Chart_averageLineStrokeWidth = 1;
    public static final int Chart_averageTextColor = 2;
    public static final int Chart_dashLineWidth = 3;
    public static final int Chart_highlightTextColor = 4;
    public static final int Chart_intervalRatio = 5;
    public static final int Chart_isXLineDash = 6;
    public static final int Chart_isYLineDash = 7;
    public static final int Chart_lineStrokeWidth = 8;
    public static final int Chart_promptBackgroundColor = 9;
    public static final int Chart_promptBoxBackgroundFraction = 10;
    public static final int Chart_promptBoxLineFraction = 11;
    public static final int Chart_promptBoxMainTextFraction = 12;
    public static final int Chart_promptBoxPaddingHorizontal = 13;
    public static final int Chart_promptBoxPaddingVertical = 14;
    public static final int Chart_promptBoxSubTextFraction = 15;
    public static final int Chart_promptContentGap = 16;
    public static final int Chart_promptCorner = 17;
    public static final int Chart_promptLineColor = 18;
    public static final int Chart_promptLineStrokeWidth = 19;
    public static final int Chart_promptMainTextColor = 20;
    public static final int Chart_promptMainTextSize = 21;
    public static final int Chart_promptPaddingTop = 22;
    public static final int Chart_promptSubTextColor = 23;
    public static final int Chart_promptSubTextSize = 24;
    public static final int Chart_promptTextGap = 25;
    public static final int Chart_showAverage = 26;
    public static final int Chart_showPrompt = 27;
    public static final int Chart_xAxisDivide = 28;
    public static final int Chart_xAxisTextColor = 29;
    public static final int Chart_xAxisTextSize = 30;
    public static final int Chart_xLineColor = 31;
    public static final int Chart_yAxisPaddingStart = 32;
    public static final int Chart_yAxisTextColor = 33;
    public static final int Chart_yAxisTextSize = 34;
    public static final int Chart_yLineColor = 35;
    /**
     * 22 entries with positions 0 to 21. Names sort the same way as positions, so
     * layoutBackground_true (7) follows layoutBackgroundClickableFalse (6); find a slot by its
     * number, not by where its name appears.
     */
    public static final int[] ComplexShadowLayout = new int[]{2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969774, 2130969775, 2130969776, 2130970527, 2130970528, 2130970529, 2130970530, 2130970531, 2130970532, 2130970533, 2130970534, 2130970535, 2130970536, 2130970551, 2130970685, 2130970686, 2130970688};
    public static final int ComplexShadowLayout_cornerRadius = 0;
    public static final int ComplexShadowLayout_cornerRadius_leftBottom = 1;
    public static final int ComplexShadowLayout_cornerRadius_leftTop = 2;
    public static final int ComplexShadowLayout_cornerRadius_rightBottom = 3;
    public static final int ComplexShadowLayout_cornerRadius_rightTop = 4;
    public static final int ComplexShadowLayout_layoutBackground = 5;
    public static final int ComplexShadowLayout_layoutBackgroundClickableFalse = 6;
    public static final int ComplexShadowLayout_layoutBackground_true = 7;
    public static final int ComplexShadowLayout_shadowColor = 8;
    public static final int ComplexShadowLayout_shadowHidden = 9;
    public static final int ComplexShadowLayout_shadowHiddenBottom = 10;
    public static final int ComplexShadowLayout_shadowHiddenLeft = 11;
    public static final int ComplexShadowLayout_shadowHiddenRight = 12;
    public static final int ComplexShadowLayout_shadowHiddenTop = 13;
    public static final int ComplexShadowLayout_shadowLimit = 14;
    public static final int ComplexShadowLayout_shadowOffsetX = 15;
    public static final int ComplexShadowLayout_shadowOffsetY = 16;
    public static final int ComplexShadowLayout_shadowSymmetry = 17;
    public static final int ComplexShadowLayout_shapeMode = 18;
    public static final int ComplexShadowLayout_strokeColor = 19;
    public static final int ComplexShadowLayout_strokeColor_true = 20;
    public static final int ComplexShadowLayout_strokeWith = 21;
    /**
     * Three entries read at positions 0 to 2.
     */
    public static final int[] FourIconPackView = new int[]{2130969222, 2130969671, 2130970575};
    public static final int FourIconPackView_containerCornerRadius = 0;
    public static final int FourIconPackView_iconGap = 1;
    public static final int FourIconPackView_sidePadding = 2;
    /**
     * Two entries; barCorner and barGap read positions 0 and 1.
     */
    public static final int[] Histogram = new int[]{2130968797, 2130968798};
    public static final int Histogram_barCorner = 0;
    public static final int Histogram_barGap = 1;
    /**
     * Ten entries at positions 0 to 9, each constant keeping the vpi_ prefix of its attribute
     * name.
     */
    public static final int[] IndicatorView = new int[]{2130971011, 2130971012, 2130971013, 2130971014, 2130971015, 2130971016, 2130971017, 2130971018, 2130971019, 2130971020};
    public static final int IndicatorView_vpi_orientation = 0;
    public static final int IndicatorView_vpi_rtl = 1;
    public static final int IndicatorView_vpi_slide_mode = 2;
    public static final int IndicatorView_vpi_slider_checked_color = 3;
    public static final int IndicatorView_vpi_slider_enable_stroke_color = 4;
    public static final int IndicatorView_vpi_slider_normal_color = 5;
    public static final int IndicatorView_vpi_slider_radius = 6;
    public static final int IndicatorView_vpi_slider_stroke_color = 7;
    public static final int IndicatorView_vpi_slider_stroke_width = 8;
    public static final int IndicatorView_vpi_style = 9;
    /**
     * 34 consecutive values from 2130970166 to 2130970199, so each constant equals its value minus
     * 2130970166; npv_MaxValue = 14, for example, reads 2130970180. Positions run 0 to 33.
     */
    public static final int[] NumberPickerView = new int[]{2130970166, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172, 2130970173, 2130970174, 2130970175, 2130970176, 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189, 2130970190, 2130970191, 2130970192, 2130970193, 2130970194, 2130970195, 2130970196, 2130970197, 2130970198, 2130970199};
    public static final int NumberPickerView_npv_AlternativeHint = 0;
    public static final int NumberPickerView_npv_AlternativeTextArrayWithMeasureHint = 1;
    public static final int NumberPickerView_npv_AlternativeTextArrayWithoutMeasureHint = 2;
    public static final int NumberPickerView_npv_DividerColor = 3;
    public static final int NumberPickerView_npv_DividerHeight = 4;
    public static final int NumberPickerView_npv_DividerMarginLeft = 5;
    public static final int NumberPickerView_npv_DividerMarginRight = 6;
    public static final int NumberPickerView_npv_EmptyItemHint = 7;
    public static final int NumberPickerView_npv_HintText = 8;
    public static final int NumberPickerView_npv_HintTextPosition = 9;
    public static final int NumberPickerView_npv_ItemPaddingHorizontal = 10;
    public static final int NumberPickerView_npv_ItemPaddingVertical = 11;
    public static final int NumberPickerView_npv_MarginEndOfHint = 12;
    public static final int NumberPickerView_npv_MarginStartOfHint = 13;
    public static final int NumberPickerView_npv_MaxValue = 14;
    public static final int NumberPickerView_npv_MinValue = 15;
    public static final int NumberPickerView_npv_NormalGradient = 16;
    public static final int NumberPickerView_npv_NumberDigits = 17;
    public static final int NumberPickerView_npv_RespondChangeInMainThread = 18;
    public static final int NumberPickerView_npv_RespondChangeOnDetached = 19;
    public static final int NumberPickerView_npv_SelectItemBackgroundColor = 20;
    public static final int NumberPickerView_npv_ShowCount = 21;
    public static final int NumberPickerView_npv_ShowDivider = 22;
    public static final int NumberPickerView_npv_TextArray = 23;
    public static final int NumberPickerView_npv_TextColorHint = 24;
    public static final int NumberPickerView_npv_TextColorNormal = 25;
    public static final int NumberPickerView_npv_TextColorSelected = 26;
    public static final int NumberPickerView_npv_TextEllipsize = 27;
    public static final int NumberPickerView_npv_TextFontFamily = 28;
    public static final int NumberPickerView_npv_TextSizeHint = 29;
    public static final int NumberPickerView_npv_TextSizeNormal = 30;
    public static final int NumberPickerView_npv_TextSizeSelected = 31;
    public static final int NumberPickerView_npv_TextStyle = 32;
    public static final int NumberPickerView_npv_WrapSelectorWheel = 33;
    /**
     * Four consecutive values read at positions 0 to 3.
     */
    public static final int[] PaCircleColorView = new int[]{2130970224, 2130970225, 2130970226, 2130970227};
    public static final int PaCircleColorView_pa_innerRadius = 0;
    public static final int PaCircleColorView_pa_ringWidth = 1;
    public static final int PaCircleColorView_pa_selectColor = 2;
    public static final int PaCircleColorView_pa_strokeColor = 3;
    /**
     * Single-entry array, so its one constant is 0 and any other position would exceed the array.
     */
    public static final int[] PickerImageView = new int[]{2130970261};
    public static final int PickerImageView_piv_cornerRadius = 0;
    public static final int[] PickerItemContainer = new int[]{2130970614, 2130970615};
    public static final int PickerItemContainer_spanX = 0;
    public static final int PickerItemContainer_spanY = 1;
    /**
     * Four entries; backgroundColor is position 0 and pb_cornerRadius the last, 3.
     */
    public static final int[] ProgressBar = new int[]{2130968761, 2130969701, 2130969702, 2130970253};
    public static final int ProgressBar_backgroundColor = 0;
    public static final int ProgressBar_indeterminateFramesCount = 1;
    public static final int ProgressBar_indeterminateFramesDuration = 2;
    public static final int ProgressBar_pb_cornerRadius = 3;
    /**
     * Five entries, dotColor through dotRadius at positions 0 to 4.
     */
    public static final int[] RedDotWrapper = new int[]{2130969357, 2130969358, 2130969359, 2130969360, 2130969361};
    public static final int RedDotWrapper_dotColor = 0;
    public static final int RedDotWrapper_dotCorner = 1;
    public static final int RedDotWrapper_dotOffsetX = 2;
    public static final int RedDotWrapper_dotOffsetY = 3;
    public static final int RedDotWrapper_dotRadius = 4;
    /**
     * 19 entries, positions 0 to 18. The first value, 16843037, is smaller than the rest and so
     * sorts to position 0. android_scaleType takes that slot even though its constant is declared
     * after ad_tag (1), so declaration order does not decide positions.
     */
    public static final int[] RoundedImageView = new int[]{16843037, 2130968708, 2130969862, 2130969863, 2130970395, 2130970421, 2130970422, 2130970424, 2130970425, 2130970426, 2130970427, 2130970428, 2130970429, 2130970430, 2130970431, 2130970432, 2130970433, 2130970434, 2130970435};
    public static final int RoundedImageView_ad_tag = 1;
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_left_bottom_radius = 2;
    public static final int RoundedImageView_left_top_radius = 3;
    public static final int RoundedImageView_radius = 4;
    public static final int RoundedImageView_right_bottom_radius = 5;
    public static final int RoundedImageView_right_top_radius = 6;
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
    /**
     * One entry, read only at position 0.
     */
    public static final int[] SearchCardView = new int[]{2130969717};
    public static final int SearchCardView_isFromAiAssistant = 0;
    /**
     * Four entries; sl_cornerRadius through sl_strokeWidth read positions 0 to 3.
     */
    public static final int[] ShadowLayout = new int[]{2130970589, 2130970590, 2130970591, 2130970592};
    public static final int ShadowLayout_sl_cornerRadius = 0;
    public static final int ShadowLayout_sl_strokeColor = 1;
    public static final int ShadowLayout_sl_strokePosition = 2;
    public static final int ShadowLayout_sl_strokeWidth = 3;
    /**
     * Two entries: color_text at 0 and specify_color at 1.
     */
    public static final int[] SpecifyColorTextView = new int[]{2130969135, 2130970616};
    public static final int SpecifyColorTextView_color_text = 0;
    public static final int SpecifyColorTextView_specify_color = 1;
    /**
     * One entry, so sdp_layout can only be 0.
     */
    public static final int[] SpinnerDatePicker = new int[]{2130970475};
    public static final int SpinnerDatePicker_sdp_layout = 0;
    /**
     * Five entries; the two edge_ values come first (0, 1) and the three shadow_ values follow (2
     * to 4).
     */
    public static final int[] SwipeBackLayout = new int[]{2130969404, 2130969405, 2130970537, 2130970538, 2130970539};
    public static final int SwipeBackLayout_edge_flag = 0;
    public static final int SwipeBackLayout_edge_size = 1;
    public static final int SwipeBackLayout_shadow_bottom = 2;
    public static final int SwipeBackLayout_shadow_left = 3;
    public static final int SwipeBackLayout_shadow_right = 4;
    /**
     * Eight consecutive values, 2130970986 to 2130970993, at positions 0 to 7.
     */
    public static final int[] UltraViewPager = new int[]{2130970986, 2130970987, 2130970988, 2130970989, 2130970990, 2130970991, 2130970992, 2130970993};
    public static final int UltraViewPager_upv_automeasure = 0;
    public static final int UltraViewPager_upv_autoscroll = 1;
    public static final int UltraViewPager_upv_disablescroll = 2;
    public static final int UltraViewPager_upv_infiniteloop = 3;
    public static final int UltraViewPager_upv_itemratio = 4;
    public static final int UltraViewPager_upv_multiscreen = 5;
    public static final int UltraViewPager_upv_ratio = 6;
    public static final int UltraViewPager_upv_scrollmode = 7;

    /**
     * Private and empty, so outside code cannot create instances. Members are reached through the
     * class name, and the int constants are compile-time constants copied into calling code, so
     * changing one needs that code recompiled.
     */
    private R$styleable() {
    }
}
