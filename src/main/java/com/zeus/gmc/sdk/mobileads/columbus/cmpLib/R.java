package com.zeus.gmc.sdk.mobileads.columbus.cmpLib;

public final class R {
    private R() {
    }

    public static final class attr {


        public static final int alpha = 2130968722;



        public static final int font = 2130969566;

        public static final int fontProviderAuthority = 2130969568;
        public static final int fontProviderCerts = 2130969569;

        public static final int fontProviderFetchStrategy = 2130969571;
        public static final int fontProviderFetchTimeout = 2130969572;
        public static final int fontProviderPackage = 2130969573;
        public static final int fontProviderQuery = 2130969574;

        public static final int fontStyle = 2130969576;
        public static final int fontVariationSettings = 2130969577;
        public static final int fontWeight = 2130969578;
        public static final int ttcIndex = 2130970981;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131102734;
        public static final int notification_icon_bg_color = 2131102737;

        public static final int ripple_material_light = 2131103107;
        public static final int secondary_text_default_material_light = 2131103157;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165482;
        public static final int compat_button_inset_vertical_material = 2131165483;
        public static final int compat_button_padding_horizontal_material = 2131165484;
        public static final int compat_button_padding_vertical_material = 2131165485;
        public static final int compat_control_corner_material = 2131165486;
        public static final int compat_notification_large_icon_max_height = 2131165487;
        public static final int compat_notification_large_icon_max_width = 2131165488;
        public static final int notification_action_icon_size = 2131167869;
        public static final int notification_action_text_size = 2131167870;
        public static final int notification_big_circle_margin = 2131167873;
        public static final int notification_content_margin_start = 2131167877;
        public static final int notification_large_icon_height = 2131167880;
        public static final int notification_large_icon_width = 2131167881;
        public static final int notification_main_column_padding_top = 2131167882;
        public static final int notification_media_narrow_margin = 2131167884;
        public static final int notification_right_icon_size = 2131167889;
        public static final int notification_right_side_padding_top = 2131167890;
        public static final int notification_small_icon_background_padding = 2131167891;
        public static final int notification_small_icon_size_as_large = 2131167892;
        public static final int notification_subtext_size = 2131167893;
        public static final int notification_top_pad = 2131167896;
        public static final int notification_top_pad_large_text = 2131167897;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131233262;
        public static final int notification_bg = 2131233263;
        public static final int notification_bg_low = 2131233264;
        public static final int notification_bg_low_normal = 2131233265;
        public static final int notification_bg_low_pressed = 2131233266;
        public static final int notification_bg_normal = 2131233267;
        public static final int notification_bg_normal_pressed = 2131233268;
        public static final int notification_icon_background = 2131233269;
        public static final int notification_template_icon_bg = 2131233271;
        public static final int notification_template_icon_low_bg = 2131233272;
        public static final int notification_tile_bg = 2131233273;
        public static final int notify_panel_notification_icon_bg = 2131233274;

        private drawable() {
        }
    }

    public static final class id {
        public static final int accessibility_action_clickable_span = 2131427359;
        public static final int accessibility_custom_action_0 = 2131427360;
        public static final int accessibility_custom_action_1 = 2131427361;
        public static final int accessibility_custom_action_10 = 2131427362;
        public static final int accessibility_custom_action_11 = 2131427363;
        public static final int accessibility_custom_action_12 = 2131427364;
        public static final int accessibility_custom_action_13 = 2131427365;
        public static final int accessibility_custom_action_14 = 2131427366;
        public static final int accessibility_custom_action_15 = 2131427367;
        public static final int accessibility_custom_action_16 = 2131427368;
        public static final int accessibility_custom_action_17 = 2131427369;
        public static final int accessibility_custom_action_18 = 2131427370;
        public static final int accessibility_custom_action_19 = 2131427371;
        public static final int accessibility_custom_action_2 = 2131427372;
        public static final int accessibility_custom_action_20 = 2131427373;
        public static final int accessibility_custom_action_21 = 2131427374;
        public static final int accessibility_custom_action_22 = 2131427375;
        public static final int accessibility_custom_action_23 = 2131427376;
        public static final int accessibility_custom_action_24 = 2131427377;
        public static final int accessibility_custom_action_25 = 2131427378;
        public static final int accessibility_custom_action_26 = 2131427379;
        public static final int accessibility_custom_action_27 = 2131427380;
        public static final int accessibility_custom_action_28 = 2131427381;
        public static final int accessibility_custom_action_29 = 2131427382;
        public static final int accessibility_custom_action_3 = 2131427383;
        public static final int accessibility_custom_action_30 = 2131427384;
        public static final int accessibility_custom_action_31 = 2131427385;
        public static final int accessibility_custom_action_4 = 2131427386;
        public static final int accessibility_custom_action_5 = 2131427387;
        public static final int accessibility_custom_action_6 = 2131427388;
        public static final int accessibility_custom_action_7 = 2131427389;
        public static final int accessibility_custom_action_8 = 2131427390;
        public static final int accessibility_custom_action_9 = 2131427391;
        public static final int action_container = 2131427418;
        public static final int action_divider = 2131427422;
        public static final int action_image = 2131427423;
        public static final int action_text = 2131427442;
        public static final int actions = 2131427443;
        public static final int async = 2131427617;
        public static final int blocking = 2131427664;
        public static final int chronometer = 2131427837;
        public static final int dialog_button = 2131428095;
        public static final int forever = 2131428273;
        public static final int icon = 2131428377;
        public static final int icon_group = 2131428389;
        public static final int info = 2131428425;
        public static final int italic = 2131428439;
        public static final int line1 = 2131428730;
        public static final int line3 = 2131428731;
        public static final int normal = 2131429071;
        public static final int notification_background = 2131429074;
        public static final int notification_main_column = 2131429075;
        public static final int notification_main_column_container = 2131429076;
        public static final int right_icon = 2131429399;
        public static final int right_side = 2131429400;
        public static final int tag_accessibility_actions = 2131429832;
        public static final int tag_accessibility_clickable_spans = 2131429833;
        public static final int tag_accessibility_heading = 2131429834;
        public static final int tag_accessibility_pane_title = 2131429835;
        public static final int tag_screen_reader_focusable = 2131429842;
        public static final int tag_transition_group = 2131429848;
        public static final int tag_unhandled_key_event_manager = 2131429849;
        public static final int tag_unhandled_key_listeners = 2131429850;
        public static final int text = 2131429859;
        public static final int text2 = 2131429860;
        public static final int time = 2131429896;
        public static final int title = 2131429900;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492900;
        public static final int status_bar_notification_info_maxnum = 2131492976;

        private integer() {
        }
    }

    public static final class layout {
        public static final int custom_dialog = 2131624222;
        public static final int notification_action = 2131624630;
        public static final int notification_action_tombstone = 2131624631;
        public static final int notification_template_custom_big = 2131624638;
        public static final int notification_template_icon_group = 2131624639;
        public static final int notification_template_part_chronometer = 2131624643;
        public static final int notification_template_part_time = 2131624644;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2132017735;
        public static final int status_bar_notification_info_overflow = 2132018870;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132083557;
        public static final int TextAppearance_Compat_Notification_Info = 2132083558;

        public static final int TextAppearance_Compat_Notification_Line2 = 2132083560;
        public static final int TextAppearance_Compat_Notification_Time = 2132083563;
        public static final int TextAppearance_Compat_Notification_Title = 2132083565;
        public static final int Widget_Compat_NotificationActionContainer = 2132084112;
        public static final int Widget_Compat_NotificationActionText = 2132084113;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968722, 2130969761};

        public static final int[] FontFamily = {2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969566, 2130969576, 2130969577, 2130969578, 2130970981};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
