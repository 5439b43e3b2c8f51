package miui.browser.customtabs;

public final class R {

    public static final class drawable {

        public static final int abc_ab_share_pack_mtrl_alpha = 2131230861;

        public static final int abc_action_bar_item_background_material = 2131230862;

        public static final int abc_btn_borderless_material = 2131230863;

        public static final int abc_btn_check_material = 2131230864;

        public static final int abc_btn_check_material_anim = 2131230865;

        public static final int abc_btn_check_to_on_mtrl_000 = 2131230866;

        public static final int abc_btn_check_to_on_mtrl_015 = 2131230867;

        public static final int abc_btn_colored_material = 2131230868;

        public static final int abc_btn_default_mtrl_shape = 2131230869;

        public static final int abc_btn_radio_material = 2131230870;

        public static final int abc_btn_radio_material_anim = 2131230871;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230872;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230873;

        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230874;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230875;

        public static final int abc_cab_background_internal_bg = 2131230876;

        public static final int abc_cab_background_top_material = 2131230877;

        public static final int abc_cab_background_top_mtrl_alpha = 2131230878;

        public static final int abc_control_background_material = 2131230879;

        public static final int abc_dialog_material_background = 2131230880;

        public static final int abc_edit_text_material = 2131230881;

        public static final int abc_ic_ab_back_material = 2131230882;

        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230883;

        public static final int abc_ic_clear_material = 2131230884;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230885;

        public static final int abc_ic_go_search_api_material = 2131230886;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230887;

        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230888;

        public static final int abc_ic_menu_overflow_material = 2131230889;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230890;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230891;

        public static final int abc_ic_menu_share_mtrl_alpha = 2131230892;

        public static final int abc_ic_search_api_material = 2131230893;

        public static final int abc_ic_voice_search_api_material = 2131230894;

        public static final int abc_item_background_holo_dark = 2131230895;

        public static final int abc_item_background_holo_light = 2131230896;

        public static final int abc_list_divider_material = 2131230897;

        public static final int abc_list_divider_mtrl_alpha = 2131230898;

        public static final int abc_list_focused_holo = 2131230899;

        public static final int abc_list_longpressed_holo = 2131230900;

        public static final int abc_list_pressed_holo_dark = 2131230901;

        public static final int abc_list_pressed_holo_light = 2131230902;

        public static final int abc_list_selector_background_transition_holo_dark = 2131230903;

        public static final int abc_list_selector_background_transition_holo_light = 2131230904;

        public static final int abc_list_selector_disabled_holo_dark = 2131230905;

        public static final int abc_list_selector_disabled_holo_light = 2131230906;

        public static final int abc_list_selector_holo_dark = 2131230907;

        public static final int abc_list_selector_holo_light = 2131230908;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230909;

        public static final int abc_popup_background_mtrl_mult = 2131230910;

        public static final int abc_ratingbar_indicator_material = 2131230911;

        public static final int abc_ratingbar_material = 2131230912;

        public static final int abc_ratingbar_small_material = 2131230913;

        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230914;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230915;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230916;

        public static final int abc_scrubber_primary_mtrl_alpha = 2131230917;

        public static final int abc_scrubber_track_mtrl_alpha = 2131230918;

        public static final int abc_seekbar_thumb_material = 2131230919;

        public static final int abc_seekbar_tick_mark_material = 2131230920;

        public static final int abc_seekbar_track_material = 2131230921;

        public static final int abc_spinner_mtrl_am_alpha = 2131230922;

        public static final int abc_spinner_textfield_background_material = 2131230923;

        public static final int abc_switch_thumb_material = 2131230926;

        public static final int abc_switch_track_mtrl_alpha = 2131230927;

        public static final int abc_tab_indicator_material = 2131230928;

        public static final int abc_tab_indicator_mtrl_alpha = 2131230929;

        public static final int abc_text_cursor_material = 2131230930;

        public static final int abc_textfield_activated_mtrl_alpha = 2131230934;

        public static final int abc_textfield_default_mtrl_alpha = 2131230935;

        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230936;

        public static final int abc_textfield_search_default_mtrl_alpha = 2131230937;

        public static final int abc_textfield_search_material = 2131230938;

        public static final int abc_vector_test = 2131230939;

        public static final int btn_checkbox_checked_mtrl = 2131231428;

        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231429;

        public static final int btn_checkbox_unchecked_mtrl = 2131231430;

        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231431;

        public static final int btn_radio_off_mtrl = 2131231433;

        public static final int btn_radio_off_to_on_mtrl_animation = 2131231434;

        public static final int btn_radio_on_mtrl = 2131231435;

        public static final int btn_radio_on_to_off_mtrl_animation = 2131231436;

        public static final int common_business_bg_error_page_reload_btn = 2131231658;

        public static final int common_business_error_page_img = 2131231660;

        public static final int common_business_switch_orientation_bg_landscape = 2131231661;

        public static final int common_business_switch_orientation_bg_portrait = 2131231662;

        public static final int common_business_switch_orientation_landscape = 2131231663;

        public static final int common_business_switch_orientation_portrait = 2131231664;

        public static final int custom_tab_menu_bg = 2131231702;

        public static final int custom_tab_menu_item_bg = 2131231703;

        public static final int custom_tabs_action_close = 2131231704;

        public static final int custom_tabs_action_close_dark = 2131231705;

        public static final int custom_tabs_action_menu = 2131231706;

        public static final int custom_tabs_action_menu_dark = 2131231707;

        public static final int custom_tabs_menu_item_pressed_bg = 2131231708;

        public static final int miui_progress = 2131232297;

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

        public static final int tooltip_frame_dark = 2131233657;

        public static final int tooltip_frame_light = 2131233658;

        private drawable() {}
    }

    public static final class id {

        public static final int NO_DEBUG = 2131427343;

        public static final int SHOW_ALL = 2131427346;

        public static final int SHOW_PATH = 2131427347;

        public static final int SHOW_PROGRESS = 2131427348;

        public static final int accelerate = 2131427356;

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

        public static final int actionDown = 2131427394;

        public static final int actionDownUp = 2131427395;

        public static final int actionUp = 2131427397;

        public static final int action_bar = 2131427398;

        public static final int action_bar_activity_content = 2131427399;

        public static final int action_bar_container = 2131427402;

        public static final int action_bar_root = 2131427409;

        public static final int action_bar_spinner = 2131427410;

        public static final int action_bar_subtitle = 2131427411;

        public static final int action_bar_title = 2131427413;

        public static final int action_close = 2131427417;

        public static final int action_container = 2131427418;

        public static final int action_context_bar = 2131427419;

        public static final int action_divider = 2131427422;

        public static final int action_image = 2131427423;

        public static final int action_menu = 2131427424;

        public static final int action_menu_divider = 2131427425;

        public static final int action_menu_presenter = 2131427428;

        public static final int action_mode_bar = 2131427430;

        public static final int action_mode_bar_stub = 2131427431;

        public static final int action_mode_close_button = 2131427432;

        public static final int action_text = 2131427442;

        public static final int actions = 2131427443;

        public static final int activity_chooser_view_content = 2131427444;

        public static final int add = 2131427460;

        public static final int alertTitle = 2131427557;

        public static final int aligned = 2131427558;

        public static final int allStates = 2131427560;

        public static final int animateToEnd = 2131427567;

        public static final int animateToStart = 2131427568;

        public static final int antiClockwise = 2131427581;

        public static final int anticipate = 2131427582;

        public static final int asConfigured = 2131427614;

        public static final int async = 2131427617;

        public static final int auto = 2131427621;

        public static final int autoComplete = 2131427622;

        public static final int autoCompleteToEnd = 2131427623;

        public static final int autoCompleteToStart = 2131427624;

        public static final int baseline = 2131427653;

        public static final int bestChoice = 2131427657;

        public static final int blocking = 2131427664;

        public static final int bottom = 2131427699;

        public static final int bounce = 2131427707;

        public static final int buttonPanel = 2131427771;

        public static final int callMeasure = 2131427775;

        public static final int carryVelocity = 2131427793;

        public static final int center = 2131427813;

        public static final int chain = 2131427822;

        public static final int chain2 = 2131427823;

        public static final int checkbox = 2131427830;

        public static final int checked = 2131427835;

        public static final int chronometer = 2131427837;

        public static final int clockwise = 2131427883;

        public static final int closest = 2131427888;

        public static final int constraint = 2131428016;

        public static final int container = 2131428018;

        public static final int content = 2131428020;

        public static final int contentPanel = 2131428021;

        public static final int continuousVelocity = 2131428030;

        public static final int cos = 2131428035;

        public static final int currentState = 2131428047;

        public static final int custom = 2131428048;

        public static final int customPanel = 2131428049;

        public static final int decelerate = 2131428074;

        public static final int decelerateAndComplete = 2131428075;

        public static final int decor_content_parent = 2131428076;

        public static final int default_activity_button = 2131428078;

        public static final int deltaRelative = 2131428080;

        public static final int dialog_button = 2131428095;

        public static final int dragAnticlockwise = 2131428134;

        public static final int dragClockwise = 2131428135;

        public static final int dragDown = 2131428136;

        public static final int dragEnd = 2131428137;

        public static final int dragLeft = 2131428140;

        public static final int dragRight = 2131428141;

        public static final int dragStart = 2131428142;

        public static final int dragUp = 2131428143;

        public static final int easeIn = 2131428158;

        public static final int easeInOut = 2131428159;

        public static final int easeOut = 2131428160;

        public static final int east = 2131428161;

        public static final int edit_query = 2131428166;

        public static final int end = 2131428185;

        public static final int error_page_image_view = 2131428194;

        public static final int error_page_reload = 2131428195;

        public static final int error_page_tip = 2131428196;

        public static final int expand_activities_button = 2131428210;

        public static final int expanded_menu = 2131428213;

        public static final int flip = 2131428268;

        public static final int forever = 2131428273;

        public static final int frost = 2131428281;

        public static final int gone = 2131428293;

        public static final int group_divider = 2131428306;

        public static final int home = 2131428352;

        public static final int honorRequest = 2131428358;

        public static final int horizontal_only = 2131428360;

        public static final int icon = 2131428377;

        public static final int icon_group = 2131428389;

        public static final int ignore = 2131428395;

        public static final int ignoreRequest = 2131428396;

        public static final int image = 2131428397;

        public static final int immediateStop = 2131428417;

        public static final int included = 2131428418;

        public static final int info = 2131428425;

        public static final int invisible = 2131428436;

        public static final int italic = 2131428439;

        public static final int item_touch_helper_previous_elevation = 2131428491;

        public static final int jumpToEnd = 2131428692;

        public static final int jumpToStart = 2131428693;

        public static final int layout = 2131428708;

        public static final int left = 2131428721;

        public static final int line1 = 2131428730;

        public static final int line3 = 2131428731;

        public static final int linear = 2131428732;

        public static final int listMode = 2131428736;

        public static final int list_item = 2131428737;

        public static final int match_constraint = 2131428871;

        public static final int match_parent = 2131428873;

        public static final int message = 2131428913;

        public static final int middle = 2131428915;

        public static final int motion_base = 2131428978;

        public static final int multiply = 2131429003;

        public static final int neverCompleteToEnd = 2131429032;

        public static final int neverCompleteToStart = 2131429033;

        public static final int noState = 2131429065;

        public static final int none = 2131429070;

        public static final int normal = 2131429071;

        public static final int north = 2131429072;

        public static final int notification_background = 2131429074;

        public static final int notification_main_column = 2131429075;

        public static final int notification_main_column_container = 2131429076;

        public static final int off = 2131429083;

        public static final int on = 2131429085;

        public static final int overshoot = 2131429103;

        public static final int packed = 2131429138;

        public static final int parent = 2131429158;

        public static final int parentPanel = 2131429159;

        public static final int parentRelative = 2131429160;

        public static final int path = 2131429166;

        public static final int pathRelative = 2131429167;

        public static final int percent = 2131429174;

        public static final int position = 2131429275;

        public static final int postLayout = 2131429276;

        public static final int progress = 2131429302;

        public static final int progress_circular = 2131429308;

        public static final int progress_horizontal = 2131429309;

        public static final int radio = 2131429332;

        public static final int rectangles = 2131429365;

        public static final int reverseSawtooth = 2131429394;

        public static final int right = 2131429395;

        public static final int right_icon = 2131429399;

        public static final int right_side = 2131429400;

        public static final int root_view = 2131429503;

        public static final int sawtooth = 2131429542;

        public static final int screen = 2131429550;

        public static final int scrollIndicatorDown = 2131429552;

        public static final int scrollIndicatorUp = 2131429553;

        public static final int scrollView = 2131429554;

        public static final int search_badge = 2131429561;

        public static final int search_bar = 2131429562;

        public static final int search_button = 2131429577;

        public static final int search_close_btn = 2131429582;

        public static final int search_edit_frame = 2131429584;

        public static final int search_go_btn = 2131429585;

        public static final int search_mag_icon = 2131429594;

        public static final int search_plate = 2131429600;

        public static final int search_src_text = 2131429604;

        public static final int search_voice_btn = 2131429620;

        public static final int select_dialog_listview = 2131429631;

        public static final int sharedValueSet = 2131429652;

        public static final int sharedValueUnset = 2131429653;

        public static final int shortcut = 2131429654;

        public static final int sin = 2131429684;

        public static final int skipped = 2131429691;

        public static final int south = 2131429711;

        public static final int spacer = 2131429719;

        public static final int spline = 2131429728;

        public static final int split_action_bar = 2131429730;

        public static final int spread = 2131429734;

        public static final int spread_inside = 2131429735;

        public static final int spring = 2131429736;

        public static final int square = 2131429740;

        public static final int src_atop = 2131429742;

        public static final int src_in = 2131429743;

        public static final int src_over = 2131429744;

        public static final int standard = 2131429749;

        public static final int start = 2131429750;

        public static final int startHorizontal = 2131429751;

        public static final int startVertical = 2131429753;

        public static final int staticLayout = 2131429757;

        public static final int staticPostLayout = 2131429758;

        public static final int status_bar_bg = 2131429759;

        public static final int stop = 2131429772;

        public static final int submenuarrow = 2131429778;

        public static final int submit_area = 2131429779;

        public static final int swiperefresh = 2131429820;

        public static final int tabMode = 2131429823;

        public static final int tag_accessibility_actions = 2131429832;

        public static final int tag_accessibility_clickable_spans = 2131429833;

        public static final int tag_accessibility_heading = 2131429834;

        public static final int tag_accessibility_pane_title = 2131429835;

        public static final int tag_on_apply_window_listener = 2131429838;

        public static final int tag_on_receive_content_listener = 2131429839;

        public static final int tag_on_receive_content_mime_types = 2131429840;

        public static final int tag_screen_reader_focusable = 2131429842;

        public static final int tag_state_description = 2131429846;

        public static final int tag_transition_group = 2131429848;

        public static final int tag_unhandled_key_event_manager = 2131429849;

        public static final int tag_unhandled_key_listeners = 2131429850;

        public static final int tag_window_insets_animation_callback = 2131429851;

        public static final int text = 2131429859;

        public static final int text2 = 2131429860;

        public static final int textSpacerNoButtons = 2131429864;

        public static final int textSpacerNoTitle = 2131429865;

        public static final int time = 2131429896;

        public static final int title = 2131429900;

        public static final int titleDividerNoCustom = 2131429901;

        public static final int title_bar = 2131429903;

        public static final int title_bar_bottom_line = 2131429904;

        public static final int title_bar_host = 2131429905;

        public static final int title_bar_title = 2131429906;

        public static final int title_template = 2131429913;

        public static final int tools_list = 2131429922;

        public static final int tools_title = 2131429926;

        public static final int top = 2131429927;

        public static final int topPanel = 2131429929;

        public static final int triangle = 2131429964;

        public static final int unchecked = 2131430295;

        public static final int uniform = 2131430297;

        public static final int up = 2131430300;

        public static final int vertical_only = 2131430309;

        public static final int view_transition = 2131430350;

        public static final int view_tree_lifecycle_owner = 2131430352;

        public static final int visible = 2131430357;

        public static final int webview = 2131430376;

        public static final int webview_container = 2131430377;

        public static final int west = 2131430383;

        public static final int wrap = 2131430406;

        public static final int wrap_content = 2131430407;

        public static final int wrap_content_constrained = 2131430408;

        public static final int x_left = 2131430410;

        public static final int x_right = 2131430411;

        private id() {}
    }

    public static final class integer {

        public static final int abc_config_activityDefaultDur = 2131492864;

        public static final int abc_config_activityShortDur = 2131492865;

        public static final int cancel_button_image_alpha = 2131492876;

        public static final int config_tooltipAnimTime = 2131492890;

        public static final int status_bar_notification_info_maxnum = 2131492976;

        private integer() {}
    }

    public static final class interpolator {

        public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 2131558400;

        public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 2131558401;

        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 2131558402;

        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 2131558403;

        public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 2131558404;

        public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 2131558405;

        public static final int fast_out_slow_in = 2131558406;

        private interpolator() {}
    }
}
