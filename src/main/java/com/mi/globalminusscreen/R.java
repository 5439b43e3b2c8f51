package com.mi.globalminusscreen;

public final class R {

    public static final class anim {
        public static final int appear = 2130771987;
        public static final int disappear = 2130772030;
        public static final int pa_anim_slide_in_bottom = 2130772092;
        public static final int pa_anim_slide_in_right = 2130772093;
        public static final int pa_anim_slide_out_bottom = 2130772094;
        public static final int pa_anim_slide_out_right = 2130772095;
        public static final int pa_anim_slide_when_close_later_activity = 2130772096;
        public static final int pa_anim_slide_when_open_other_activity = 2130772097;
        public static final int pa_rotate_animation = 2130772098;
        public static final int pa_widget_icon_refresh_animation = 2130772099;
        public static final int refresh_text_zoom = 2130772100;
        public static final int slide_bottom_enter = 2130772101;
        public static final int slide_bottom_exit = 2130772102;

        private anim() {
        }
    }

    public static final class array {
        public static final int pa_home_week_days = 2130903064;

        private array() {
        }
    }

    public static final class attr {
        public static final int SwipeBackLayoutStyle = 2130968579;
        public static final int appWidgetBackgroundColor = 2130968733;
        public static final int appWidgetTextColor = 2130968734;
        public static final int averageLineColor = 2130968757;
        public static final int averageLineStrokeWidth = 2130968758;
        public static final int averageTextColor = 2130968759;
        public static final int backgroundColor = 2130968761;
        public static final int barCorner = 2130968797;
        public static final int barGap = 2130968798;
        public static final int cellCountX = 2130968930;
        public static final int cellCountY = 2130968931;
        public static final int color_text = 2130969135;
        public static final int containerCornerRadius = 2130969222;
        public static final int cornerRadius = 2130969253;
        public static final int cornerRadius_leftBottom = 2130969254;
        public static final int cornerRadius_leftTop = 2130969255;
        public static final int cornerRadius_rightBottom = 2130969256;
        public static final int cornerRadius_rightTop = 2130969257;
        public static final int dashLineWidth = 2130969287;
        public static final int dotColor = 2130969357;
        public static final int dotCorner = 2130969358;
        public static final int dotOffsetX = 2130969359;
        public static final int dotOffsetY = 2130969360;
        public static final int dotRadius = 2130969361;
        public static final int edge_flag = 2130969404;
        public static final int edge_size = 2130969405;
        public static final int highlightTextColor = 2130969640;
        public static final int horizontalSpacing = 2130969653;
        public static final int iconGap = 2130969671;
        public static final int intervalRatio = 2130969715;
        public static final int isFromAiAssistant = 2130969717;
        public static final int isXLineDash = 2130969724;
        public static final int isYLineDash = 2130969725;
        public static final int layoutBackground = 2130969774;
        public static final int layoutBackgroundClickableFalse = 2130969775;
        public static final int layoutBackground_true = 2130969776;
        public static final int lineStrokeWidth = 2130969872;
        public static final int npv_AlternativeHint = 2130970166;
        public static final int npv_AlternativeTextArrayWithMeasureHint = 2130970167;
        public static final int npv_AlternativeTextArrayWithoutMeasureHint = 2130970168;
        public static final int npv_DividerColor = 2130970169;
        public static final int npv_DividerHeight = 2130970170;
        public static final int npv_DividerMarginLeft = 2130970171;
        public static final int npv_DividerMarginRight = 2130970172;
        public static final int npv_EmptyItemHint = 2130970173;
        public static final int npv_HintText = 2130970174;
        public static final int npv_HintTextPosition = 2130970175;
        public static final int npv_ItemPaddingHorizontal = 2130970176;
        public static final int npv_ItemPaddingVertical = 2130970177;
        public static final int npv_MarginEndOfHint = 2130970178;
        public static final int npv_MarginStartOfHint = 2130970179;
        public static final int npv_MaxValue = 2130970180;
        public static final int npv_MinValue = 2130970181;
        public static final int npv_NormalGradient = 2130970182;
        public static final int npv_NumberDigits = 2130970183;
        public static final int npv_RespondChangeInMainThread = 2130970184;
        public static final int npv_RespondChangeOnDetached = 2130970185;
        public static final int npv_SelectItemBackgroundColor = 2130970186;
        public static final int npv_ShowCount = 2130970187;
        public static final int npv_ShowDivider = 2130970188;
        public static final int npv_TextArray = 2130970189;
        public static final int npv_TextColorHint = 2130970190;
        public static final int npv_TextColorNormal = 2130970191;
        public static final int npv_TextColorSelected = 2130970192;
        public static final int npv_TextEllipsize = 2130970193;
        public static final int npv_TextFontFamily = 2130970194;
        public static final int npv_TextSizeHint = 2130970195;
        public static final int npv_TextSizeNormal = 2130970196;
        public static final int npv_TextSizeSelected = 2130970197;
        public static final int npv_TextStyle = 2130970198;
        public static final int npv_WrapSelectorWheel = 2130970199;
        public static final int pa_innerRadius = 2130970224;
        public static final int pa_ringWidth = 2130970225;
        public static final int pa_selectColor = 2130970226;
        public static final int pa_strokeColor = 2130970227;
        public static final int pb_cornerRadius = 2130970253;
        public static final int piv_cornerRadius = 2130970261;
        public static final int promptBackgroundColor = 2130970364;
        public static final int promptBoxBackgroundFraction = 2130970365;
        public static final int promptBoxLineFraction = 2130970366;
        public static final int promptBoxMainTextFraction = 2130970367;
        public static final int promptBoxPaddingHorizontal = 2130970368;
        public static final int promptBoxPaddingVertical = 2130970369;
        public static final int promptBoxSubTextFraction = 2130970370;
        public static final int promptContentGap = 2130970371;
        public static final int promptCorner = 2130970372;
        public static final int promptLineColor = 2130970373;
        public static final int promptLineStrokeWidth = 2130970374;
        public static final int promptMainTextColor = 2130970375;
        public static final int promptMainTextSize = 2130970376;
        public static final int promptPaddingTop = 2130970377;
        public static final int promptSubTextColor = 2130970378;
        public static final int promptSubTextSize = 2130970379;
        public static final int promptTextGap = 2130970380;
        public static final int riv_border_color = 2130970424;
        public static final int riv_border_width = 2130970425;
        public static final int riv_corner_radius = 2130970426;
        public static final int riv_corner_radius_bottom_left = 2130970427;
        public static final int riv_corner_radius_bottom_right = 2130970428;
        public static final int riv_corner_radius_top_left = 2130970429;
        public static final int riv_corner_radius_top_right = 2130970430;
        public static final int riv_mutate_background = 2130970431;
        public static final int riv_oval = 2130970432;
        public static final int riv_tile_mode = 2130970433;
        public static final int riv_tile_mode_x = 2130970434;
        public static final int riv_tile_mode_y = 2130970435;
        public static final int sdp_layout = 2130970475;
        public static final int shadowColor = 2130970527;
        public static final int shadowHidden = 2130970528;
        public static final int shadowHiddenBottom = 2130970529;
        public static final int shadowHiddenLeft = 2130970530;
        public static final int shadowHiddenRight = 2130970531;
        public static final int shadowHiddenTop = 2130970532;
        public static final int shadowLimit = 2130970533;
        public static final int shadowOffsetX = 2130970534;
        public static final int shadowOffsetY = 2130970535;
        public static final int shadowSymmetry = 2130970536;
        public static final int shadow_bottom = 2130970537;
        public static final int shadow_left = 2130970538;
        public static final int shadow_right = 2130970539;
        public static final int shapeMode = 2130970551;
        public static final int showAverage = 2130970557;
        public static final int showPrompt = 2130970568;
        public static final int sidePadding = 2130970575;
        public static final int sl_cornerRadius = 2130970589;
        public static final int sl_strokeColor = 2130970590;
        public static final int sl_strokePosition = 2130970591;
        public static final int sl_strokeWidth = 2130970592;
        public static final int spanX = 2130970614;
        public static final int spanY = 2130970615;
        public static final int specify_color = 2130970616;
        public static final int strokeColor = 2130970685;
        public static final int strokeColor_true = 2130970686;
        public static final int strokeWith = 2130970688;
        public static final int upv_automeasure = 2130970986;
        public static final int upv_autoscroll = 2130970987;
        public static final int upv_disablescroll = 2130970988;
        public static final int upv_infiniteloop = 2130970989;
        public static final int upv_itemratio = 2130970990;
        public static final int upv_multiscreen = 2130970991;
        public static final int upv_ratio = 2130970992;
        public static final int upv_scrollmode = 2130970993;
        public static final int verticalSpacing = 2130971002;
        public static final int vpi_orientation = 2130971011;
        public static final int vpi_rtl = 2130971012;
        public static final int vpi_slide_mode = 2130971013;
        public static final int vpi_slider_checked_color = 2130971014;
        public static final int vpi_slider_enable_stroke_color = 2130971015;
        public static final int vpi_slider_normal_color = 2130971016;
        public static final int vpi_slider_radius = 2130971017;
        public static final int vpi_slider_stroke_color = 2130971018;
        public static final int vpi_slider_stroke_width = 2130971019;
        public static final int vpi_style = 2130971020;
        public static final int xAxisDivide = 2130971060;
        public static final int xAxisTextColor = 2130971061;
        public static final int xAxisTextSize = 2130971062;
        public static final int xLineColor = 2130971063;
        public static final int yAxisPaddingStart = 2130971065;
        public static final int yAxisTextColor = 2130971066;
        public static final int yAxisTextSize = 2130971067;
        public static final int yLineColor = 2130971068;

        private attr() {
        }
    }

    public static final class font {
        public static final int mitype2018060 = 2131296268;
        public static final int mitype2018070 = 2131296269;

        private font() {
        }
    }

    public static final class fraction {
        public static final int function_launch_icon_alpha = 2131361793;
        public static final int function_launch_icon_uninstall_alpha = 2131361794;

        private fraction() {
        }
    }

    public static final class integer {
        public static final int promptBoxBackgroundFraction = 2131492967;
        public static final int promptBoxMainTextFraction = 2131492968;
        public static final int promptBoxSubTextFraction = 2131492969;

        private integer() {
        }
    }

    public static final class menu {
        public static final int pa_setting_menu = 2131755008;
        public static final int screen_time_setting = 2131755009;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int content_center_logo_icon = 2131820544;
        public static final int icon_constellation = 2131820546;
        public static final int logo_icon = 2131820547;
        public static final int picker_logo = 2131820549;
        public static final int webview_icon = 2131820550;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static final int booking_widget_nights = 2131886101;
        public static final int booking_widget_rooms = 2131886102;
        public static final int cleaner_boost_page_system_app_count = 2131886103;
        public static final int cleaner_boost_page_third_party_app_count = 2131886104;
        public static final int days_ago = 2131886107;
        public static final int gdpr_count_second = 2131886108;
        public static final int goal_format_with_unit = 2131886109;
        public static final int hours_ago = 2131886115;
        public static final int mins_ago = 2131886121;
        public static final int pa_accessibility_picker_widget_app_group_item_add_to_desktop_1 = 2131886127;
        public static final int pa_accessibility_picker_widget_app_group_item_add_to_desktop_3 = 2131886128;
        public static final int pa_accessibility_picker_widget_app_group_item_add_to_desktop_4 = 2131886129;
        public static final int pa_accessibility_picker_widget_app_group_item_add_to_minus_desktop_1 = 2131886130;
        public static final int pa_accessibility_picker_widget_app_group_item_add_to_minus_desktop_3 = 2131886131;
        public static final int pa_accessibility_picker_widget_app_group_item_add_to_minus_desktop_4 = 2131886132;
        public static final int pa_accessibility_picker_widget_app_group_item_add_to_third_1 = 2131886133;
        public static final int pa_accessibility_picker_widget_app_group_item_add_to_third_3 = 2131886134;
        public static final int pa_accessibility_picker_widget_app_group_item_add_to_third_4 = 2131886135;
        public static final int pa_edit_text_limit = 2131886136;
        public static final int pa_edit_text_min_length = 2131886137;
        public static final int pa_maml_x_panel_steps = 2131886138;
        public static final int pa_picker_app_list_widget_count = 2131886139;
        public static final int screen_time_accessibility_action_click_day_unlock = 2131886141;
        public static final int screen_time_accessibility_action_click_week_unlock = 2131886142;
        public static final int screen_time_count = 2131886143;
        public static final int screen_time_only_hour = 2131886144;
        public static final int screen_time_only_minute = 2131886145;
        public static final int step_num_format = 2131886147;
        public static final int summer_game_countdown_day = 2131886148;
        public static final int summer_game_countdown_hour = 2131886149;
        public static final int summer_game_countdown_minute = 2131886150;
        public static final int summer_game_countdown_second = 2131886151;
        public static final int unit_kilo_calorie = 2131886154;
        public static final int widget_2x1_battery_hour_unit = 2131886155;
        public static final int widget_2x1_battery_minute_unit = 2131886156;

        private plurals() {
        }
    }

    public static final class style {
        public static final int AboutPageTheme = 2132082688;
        public static final int AppDialogActivityTheme_NoTitle_NoAction = 2132082740;
        public static final int AppTheme = 2132082741;
        public static final int AppTheme_News = 2132082742;
        public static final int AppTheme_Preference = 2132082743;
        public static final int AppTheme_SecondPage = 2132082744;
        public static final int AppTheme_Shortcuts = 2132082745;
        public static final int AppTheme_Wallpaper = 2132082746;
        public static final int IxbeNoPreferenceList = 2132082747;
        public static final int ContentCenterNewsFeedStyle = 2132083073;
        public static final int CustomActionBarStyle = 2132083074;
        public static final int DayNightDialog = 2132083077;
        public static final int ObriZa2x2Children = 2132083095;
        public static final int HealthTheme = 2132083096;
        public static final int HealthTheme_NoActionBar = 2132083097;
        public static final int MainWidgetCenter = 2132083124;
        public static final int NewsFeedStyle = 2132083259;
        public static final int DraneNiaStyle = 2132083260;
        public static final int NoActionBar = 2132083261;
        public static final int OverlayTheme = 2132083267;
        public static final int PA = 2132083268;
        public static final int PA_ActivityDialogStyle = 2132083269;
        public static final int PA_AlertDialog_Theme_DayNight = 2132083270;
        public static final int PA_AllScoresTheme = 2132083271;
        public static final int PA_BaseCardView = 2132083272;
        public static final int PA_BottomToTopAnim = 2132083273;
        public static final int PA_Card = 2132083274;
        public static final int PA_CardEmptyTitle = 2132083276;
        public static final int PA_Card_Background = 2132083275;
        public static final int PA_CricketCountDownLabel = 2132083277;
        public static final int PA_CricketCountDownTitle = 2132083278;
        public static final int PA_CricketCountDownValue = 2132083279;
        public static final int PA_Dialog_Button = 2132083280;
        public static final int PA_Dialog_Button_Cancel = 2132083281;
        public static final int PA_Dialog_Button_Ok = 2132083282;
        public static final int PA_Dialog_Text = 2132083283;
        public static final int PA_Dialog_Text_Description = 2132083284;
        public static final int PA_Dialog_Text_Title = 2132083285;
        public static final int PA_Dialog_Text_Today = 2132083286;
        public static final int PA_DialogCustomView = 2132083287;
        public static final int PA_GroupSetting = 2132083288;
        public static final int PA_GroupText = 2132083289;
        public static final int PA_HeaderDetailText = 2132083290;
        public static final int PA_HeaderNameText = 2132083291;
        public static final int PA_HeaderNameText2 = 2132083292;
        public static final int PA_HeaderNameText2NewsCardTitle = 2132083293;
        public static final int PA_HeaderNameText2NewsCardTitleDayNight = 2132083294;
        public static final int PA_HealthCardView = 2132083295;
        public static final int PA_NoAnimation = 2132083296;
        public static final int PA_NoteFinish = 2132083297;
        public static final int PA_Picker = 2132083298;
        public static final int PA_Picker_Number = 2132083299;
        public static final int PA_Picker_Number_DateDialog = 2132083300;
        public static final int PA_PickerHomeItemView = 2132083301;
        public static final int PA_PickerIconItemView = 2132083302;
        public static final int PA_SuggestionIcon1 = 2132083303;
        public static final int PA_TextAppearance = 2132083304;
        public static final int PA_TextDetailName = 2132083305;
        public static final int PA_TextDetailNum = 2132083306;
        public static final int PA_TextDetailUnit = 2132083307;
        public static final int PA_TwoBtn = 2132083308;
        public static final int PA_Widget = 2132083309;
        public static final int PA_Widget_Background = 2132083310;
        public static final int PA_Widget_ListView = 2132083311;
        public static final int PA_Widget_ListView_NoneScrollbar = 2132083312;
        public static final int PA_WidgetMenu = 2132083313;
        public static final int PA_LandaVexMenu = 2132083314;
        public static final int PA_cardHeaderStyle = 2132083315;
        public static final int PAAddWidgetButton = 2132083316;
        public static final int PADialogCustomView = 2132083317;
        public static final int PAMamlAddButtonSmoothShadow = 2132083318;
        public static final int PAPicker = 2132083319;
        public static final int PAPickerDetailItemShadow = 2132083320;
        public static final int PAPickerItemSmoothShadow = 2132083321;
        public static final int PAPickerMamlListItemImageShadow = 2132083322;
        public static final int PAPickerMamlListItemImageShadow_Left = 2132083323;
        public static final int PAPickerMamlListItemImageShadow_Right = 2132083324;
        public static final int PAPickerMamlListTitle = 2132083325;
        public static final int PAPickerMamlListTitle_Left = 2132083326;
        public static final int PAPickerMamlListTitle_Right = 2132083327;
        public static final int PAPickerSearchCenterTitle = 2132083328;
        public static final int PAShadowAndStroke = 2132083329;
        public static final int PASmoothShadow = 2132083330;
        public static final int PASmoothShadow2x1 = 2132083331;
        public static final int PASmoothShadowStackStyle = 2132083332;
        public static final int PA_DialogBottom = 2132083333;
        public static final int PA_EditMamlItemTextAppearance = 2132083334;
        public static final int PA_EditMaml_Item_Title = 2132083335;
        public static final int PA_EditMaml_Item_Title_Right = 2132083336;
        public static final int PaOverlay = 2132083337;
        public static final int PaSearch = 2132083338;
        public static final int PaTheme = 2132083339;
        public static final int PaTheme_Translucent = 2132083340;
        public static final int PaTheme_Translucent_NoTitle = 2132083341;
        public static final int PaTheme_Translucent_NoTitle_DisableForceDark = 2132083342;
        public static final int PaTheme_Translucent_NoTitle_NoAnimation = 2132083343;
        public static final int PaTheme_Translucent_NoTitle_NoAnimation_FullScreen = 2132083344;
        public static final int PaTheme_Translucent_NoTitle_TranslucentNavigation = 2132083345;
        public static final int SafeModeButtonStyle = 2132083426;
        public static final int SettingItemBackground = 2132083437;
        public static final int SingleLaunchBtnMore = 2132083497;
        public static final int SingleTouchPicker = 2132083498;
        public static final int SwipeBackLayout = 2132083499;
        public static final int TextAppearance = 2132083500;
        public static final int TextAppearance_Card = 2132083549;
        public static final int TextAppearance_Card_ShortCuts = 2132083550;
        public static final int TextAppearance_Card_ShortCuts_AppName = 2132083551;
        public static final int TextAppearance_Card_ShortCuts_AppName_Expand = 2132083552;
        public static final int TextAppearance_Card_ShortCuts_Expand = 2132083553;
        public static final int TextAppearance_Card_ShortCuts_FuncName = 2132083554;
        public static final int TextAppearance_Card_ShortCuts_FuncName_Expand = 2132083555;
        public static final int TextAppearance_Card_ShortCuts_Shrink = 2132083556;
        public static final int ThemeOverlay_GlobalEvroVan_AppWidgetContainer = 2132083831;
        public static final int Theme_DayNight_NoTitle = 2132083693;
        public static final int Theme_DialogActivity = 2132083704;
        public static final int UtilityCategoryTheme = 2132083934;
        public static final int Widget_FilterSortTabView2_DayNight_Secondary = 2132084178;
        public static final int today_apps_item_title = 2132084623;
        public static final int today_apps_item_title_new = 2132084624;
        public static final int toolkit_item_icon = 2132084625;
        public static final int toolkit_item_text = 2132084626;

        private style() {
        }
    }
}
