/*
 * Holds 184 int constants keyed by dimension name, one flat list whose values rise from top to
 * bottom so every one is distinct. Names are ordered by character code, and constants that share a
 * prefix mostly sit in unbroken runs of values, with jumps between runs. Each is a public static
 * final int with a literal value, a compile-time constant, so a class that uses one keeps its own
 * copy of the number and sees a change only when compiled again. There is no state and no
 * behaviour.
 */
package com.mi.selletec.ui;

public final class R$dimen {
        /**
         * From ai_answer_input_bar_default_height here through app_library_small_icon_radius, 38
         * constants run without a gap from 2131165272 to 2131165309.
         */
        public static final int ai_answer_input_bar_default_height = 2131165272;
        public static final int ai_answers_history_item_margin_end = 2131165273;
        public static final int ai_answers_input_image_corner_radius = 2131165274;
        public static final int ai_answers_question_item_space = 2131165275;
        /**
         * all_app_item_icon_corner and its _big and _small variants sort by name, a bare prefix
         * first, giving 2131165277, 2131165278 and 2131165279.
         */
        public static final int all_app_item_cover_image_corner = 2131165276;
        public static final int all_app_item_icon_corner = 2131165277;
        public static final int all_app_item_icon_corner_big = 2131165278;
        public static final int all_app_item_icon_corner_small = 2131165279;
        public static final int all_app_item_icon_size = 2131165280;
        public static final int all_app_item_icon_size_big = 2131165281;
        public static final int all_app_shortcut_item_icon_size = 2131165282;
        public static final int all_apps_list_margin_bottom = 2131165283;
        public static final int all_apps_list_padding_side = 2131165284;
        public static final int all_apps_search_bar_field_height = 2131165285;
        public static final int app_category_folder_item_height = 2131165286;
        public static final int app_category_folder_item_margin_top = 2131165287;
        public static final int app_category_folder_item_radius = 2131165288;
        public static final int app_category_folder_list_margin = 2131165289;
        public static final int app_category_folder_margin = 2131165290;
        public static final int app_category_folder_padding = 2131165291;
        public static final int app_category_icon_size = 2131165292;
        public static final int app_category_indicator_radius = 2131165293;
        public static final int app_category_indicator_selected_width = 2131165294;
        public static final int app_category_indicator_space = 2131165295;
        public static final int app_library_folder_icon_size = 2131165296;
        public static final int app_library_folder_padding = 2131165297;
        public static final int app_library_folder_size = 2131165298;
        public static final int app_library_folder_size_big = 2131165299;
        public static final int app_library_folder_size_small = 2131165300;
        public static final int app_library_folder_thumb_item_gap = 2131165301;
        public static final int app_library_folder_thumb_small_item_gap = 2131165302;
        public static final int app_library_folder_thumb_small_layout_margin = 2131165303;
        public static final int app_library_icon_radius = 2131165304;
        public static final int app_library_icon_radius_big = 2131165305;
        public static final int app_library_item_margin = 2131165306;
        public static final int app_library_item_margin_big = 2131165307;
        public static final int app_library_small_icon_margin = 2131165308;
        public static final int app_library_small_icon_radius = 2131165309;
        /**
         * The run breaks here, a step of 7 from 2131165309 to 2131165316.
         */
        public static final int bigo_image_corner = 2131165316;
        /**
         * The five branch_deepview_ values are spread out: 2131165329, 2131165337, 2131165338,
         * 2131165340 and 2131165343.
         */
        public static final int branch_deepview_app_name_text = 2131165329;
        public static final int branch_deepview_corners = 2131165337;
        public static final int branch_deepview_description_text = 2131165338;
        public static final int branch_deepview_image_padding = 2131165340;
        public static final int branch_deepview_title_text = 2131165343;
        public static final int card_title_text_size = 2131165401;
        public static final int circle_progress_radius = 2131165415;
        public static final int common_dialog_btn_corner = 2131165478;
        public static final int common_second_title_text_size = 2131165479;
        public static final int common_title_text_size = 2131165480;
        public static final int custom_action_bar_height = 2131165528;
        public static final int design_bottom_sheet_peek_height_min = 2131165553;
        /**
         * The six dip_ constants run from 2131165704 to 2131165709; names are kept as they stand
         * and sorted by character, so dip_108_3 comes before dip_15.
         */
        public static final int dip_108_3 = 2131165704;
        public static final int dip_15 = 2131165705;
        public static final int dip_200 = 2131165706;
        public static final int dip_24 = 2131165707;
        public static final int dip_30 = 2131165708;
        public static final int dip_71_67 = 2131165709;
        /**
         * The 46 dp constants run unbroken from 2131165737 to 2131165782. Sorting is by character,
         * not by number in the name, so dp105 (2131165741) lies between dp10 (2131165740) and dp11
         * (2131165742), and dp0_3 and dp0_7 follow dp0.
         */
        public static final int dp0 = 2131165737;
        public static final int dp0_3 = 2131165738;
        public static final int dp0_7 = 2131165739;
        public static final int dp10 = 2131165740;
        public static final int dp105 = 2131165741;
        public static final int dp11 = 2131165742;
        public static final int dp12 = 2131165743;
        public static final int dp128 = 2131165744;
        public static final int dp13 = 2131165745;
        public static final int dp14 = 2131165746;
        public static final int dp15 = 2131165747;
        public static final int dp16 = 2131165748;
        public static final int dp18 = 2131165749;
        public static final int dp180 = 2131165750;
        public static final int dp2 = 2131165751;
        public static final int dp20 = 2131165752;
        public static final int dp24 = 2131165753;
        public static final int dp27 = 2131165754;
        public static final int dp28 = 2131165755;
        public static final int dp3 = 2131165756;
        public static final int dp30 = 2131165757;
        public static final int dp32 = 2131165758;
        public static final int dp320 = 2131165759;
        public static final int dp34 = 2131165760;
        public static final int dp35 = 2131165761;
        public static final int dp36 = 2131165762;
        public static final int dp37 = 2131165763;
        public static final int dp38 = 2131165764;
        public static final int dp39 = 2131165765;
        public static final int dp4 = 2131165766;
        public static final int dp40 = 2131165767;
        public static final int dp42 = 2131165768;
        public static final int dp43 = 2131165769;
        public static final int dp44 = 2131165770;
        public static final int dp48 = 2131165771;
        public static final int dp5 = 2131165772;
        public static final int dp50 = 2131165773;
        public static final int dp56 = 2131165774;
        public static final int dp6 = 2131165775;
        public static final int dp60 = 2131165776;
        public static final int dp7 = 2131165777;
        /**
         * dp7 is a prefix of dp7_5, so the shorter name sorts first: dp7 is 2131165777, dp7_5 is
         * 2131165778 and dp8 is 2131165779.
         */
        public static final int dp7_5 = 2131165778;
        public static final int dp8 = 2131165779;
        public static final int dp82 = 2131165780;
        public static final int dp86 = 2131165781;
        public static final int dp9 = 2131165782;
        /**
         * After a jump of 375 from dp9, the five finder_ and two flow_layout_ constants run from
         * 2131166157 to 2131166163.
         */
        public static final int finder_appstore_rate_text_size = 2131166157;
        public static final int finder_card_item_main_title_text_size = 2131166158;
        public static final int finder_card_title_size = 2131166159;
        public static final int finder_search_edittext_text_size = 2131166160;
        public static final int finder_shortcut_item_title_text_size = 2131166161;
        /**
         * max_width sorts before mix_width because a comes before i, giving 2131166162 and
         * 2131166163.
         */
        public static final int flow_layout_item_max_width = 2131166162;
        public static final int flow_layout_item_mix_width = 2131166163;
        /**
         * The seven global_ constants run from 2131166238 to 2131166244.
         */
        public static final int global_search_bar_padding_bottom = 2131166238;
        public static final int global_search_bar_padding_horizontal = 2131166239;
        public static final int global_search_bar_stroke_width = 2131166240;
        public static final int global_search_bar_text_margin = 2131166241;
        public static final int global_search_icon_size = 2131166242;
        public static final int global_search_rv_padding_bottom = 2131166243;
        public static final int global_zero_page_card_margin_bottom = 2131166244;
        /**
         * home_menu_elevation and the six hot_news_ constants run on from 2131166255 to
         * 2131166261.
         */
        public static final int home_menu_elevation = 2131166255;
        public static final int hot_news_card_corner = 2131166256;
        public static final int hot_news_card_item_interval = 2131166257;
        public static final int hot_news_card_match_info_item_interval = 2131166258;
        public static final int hot_news_item_icon_corner = 2131166259;
        public static final int hot_news_item_icon_height = 2131166260;
        public static final int hot_news_item_icon_width = 2131166261;
        /**
         * The list jumps by 1349 here, from 2131166261 to 2131167610.
         */
        public static final int monitor_center_arrow_padding = 2131167610;
        public static final int monitor_center_arrow_width = 2131167611;
        /**
         * nav_tab_view_bg_radius is 2131167812 and the three news_banner_ values follow at
         * 2131167814 to 2131167816, skipping 2131167813.
         */
        public static final int nav_tab_view_bg_radius = 2131167812;
        public static final int news_banner_bg_corner = 2131167814;
        public static final int news_banner_match_line_margin_top = 2131167815;
        public static final int news_banner_page_indicator_padding = 2131167816;
        /**
         * A further jump of 854 leads to the two preference_item_ values, 2131168670 and
         * 2131168671.
         */
        public static final int preference_item_padding_left = 2131168670;
        public static final int preference_item_padding_right = 2131168671;
        public static final int progressbar_size_small = 2131168677;
        public static final int query_text_margin_icon = 2131168679;
        public static final int recommend_common_margin_start = 2131168684;
        /**
         * The twelve search_bar_ constants run from 2131168695 to 2131168706.
         */
        public static final int search_bar_bg_radius = 2131168695;
        public static final int search_bar_branch_cancel_button_margin = 2131168696;
        /**
         * A bare name sorts before a longer one that starts with it, so search_bar_height
         * (2131168697) precedes search_bar_height_with_branch (2131168698).
         */
        public static final int search_bar_height = 2131168697;
        public static final int search_bar_height_with_branch = 2131168698;
        public static final int search_bar_margin_bottom = 2131168699;
        public static final int search_bar_margin_top = 2131168700;
        public static final int search_bar_margin_vertical = 2131168701;
        public static final int search_bar_padding_horizontal = 2131168702;
        public static final int search_bar_radius_with_branch = 2131168703;
        public static final int search_bar_stroke_width = 2131168704;
        public static final int search_bar_text_margin = 2131168705;
        public static final int search_bar_text_size = 2131168706;
        /**
         * search_history_item_ and search_icon_size run on from 2131168714 to 2131168716.
         */
        public static final int search_history_item_bottom_margin = 2131168714;
        public static final int search_history_item_end_margin = 2131168715;
        public static final int search_icon_size = 2131168716;
        /**
         * The ten searchable_ constants run from 2131168720 to 2131168729, grouped by the letter
         * after searchable_.
         */
        public static final int searchable_booking_image_item_height = 2131168720;
        public static final int searchable_booking_image_item_width = 2131168721;
        public static final int searchable_h_image_item_height = 2131168722;
        public static final int searchable_h_image_item_width = 2131168723;
        public static final int searchable_image_item_duration_height = 2131168724;
        public static final int searchable_v_image_item_height = 2131168725;
        public static final int searchable_v_image_item_narrow_width = 2131168726;
        /**
         * wide_small_width_height sorts before wide_width because s comes before w, giving
         * 2131168727 and 2131168728.
         */
        public static final int searchable_v_image_item_wide_small_width_height = 2131168727;
        public static final int searchable_v_image_item_wide_width = 2131168728;
        public static final int searchable_v_image_item_width = 2131168729;
        public static final int slide_bar_height = 2131168806;
        /**
         * The eleven text_size_sp constants run from 2131168878 to 2131168888, with
         * text_size_sp17_45 taking 2131168885 between sp16 and sp19.
         */
        public static final int text_size_sp10 = 2131168878;
        public static final int text_size_sp11 = 2131168879;
        public static final int text_size_sp12 = 2131168880;
        public static final int text_size_sp13 = 2131168881;
        public static final int text_size_sp14 = 2131168882;
        public static final int text_size_sp15 = 2131168883;
        public static final int text_size_sp16 = 2131168884;
        public static final int text_size_sp17_45 = 2131168885;
        public static final int text_size_sp19 = 2131168886;
        public static final int text_size_sp20 = 2131168887;
        public static final int text_size_sp26 = 2131168888;
        /**
         * From top_blur_fade_height through the uni_search_ group, eleven constants run from
         * 2131168902 to 2131168912.
         */
        public static final int top_blur_fade_height = 2131168902;
        public static final int trending_indicator_textview_padding = 2131168903;
        public static final int trending_indicator_width = 2131168904;
        public static final int uni_search_app_icon_size = 2131168905;
        public static final int uni_search_deep_link_icon_size = 2131168906;
        public static final int uni_search_desc_size = 2131168907;
        public static final int uni_search_permission_text_size = 2131168908;
        public static final int uni_search_tag_spacing = 2131168909;
        public static final int uni_search_tag_vertical_padding = 2131168910;
        public static final int uni_search_text_margin_start = 2131168911;
        public static final int uni_search_text_size = 2131168912;
        /**
         * The last and largest value, 2131168964, is 52 above uni_search_text_size.
         */
        public static final int view_more_btn_margin_end_top = 2131168964;

        /**
         * Private, so the class cannot be instantiated from outside; the constants are read
         * through the class name.
         */
        private R$dimen() {}
    }
