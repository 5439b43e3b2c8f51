/*
 * Groups constant picker settings: implementation types, origin tags for MaML adds, span type
 * codes, the API version and page size, plus a switch for MaML updates that always answers false.
 */
package com.mi.globalminusscreen.picker.repository.base;

public class PickerConfig {
    /**
     * 模板类型
     */
    public static final class ImplType {
        /**
         * appwidget 部件
         */
        public static final int APP_WIDGET = 1;
        /**
         * maml 动态部件
         */
        public static final int MAML = 2;
    }

    public static final class MaMl {
        public static final String FROM_ASSISTANT = "from_assistant";
        public static final String FROM_DESKTOP = "from_desktop";
    }

    /**
     * Values are codes that do not follow the digits in the names: SPAN_TYPE_22 is 1, SPAN_TYPE_12
     * is 5 and SPAN_TYPE_84 is 8. Compare and store the value, and never parse the name. Each
     * value from 1 to 19 except 9 and 10 is used exactly once.
     */
    public static final class Span {
        public static final int SPAN_TYPE_84 = 8;
        public static final int SPAN_TYPE_11 = 11;
        public static final int SPAN_TYPE_12 = 5;
        public static final int SPAN_TYPE_13 = 13;
        public static final int SPAN_TYPE_14 = 14;
        public static final int SPAN_TYPE_21 = 6;
        public static final int SPAN_TYPE_22 = 1;
        public static final int SPAN_TYPE_31 = 12;
        public static final int SPAN_TYPE_23 = 7;
        public static final int SPAN_TYPE_24 = 15;
        public static final int SPAN_TYPE_32 = 16;
        public static final int SPAN_TYPE_41 = 3;
        public static final int SPAN_TYPE_42 = 2;
        public static final int SPAN_TYPE_33 = 17;
        public static final int SPAN_TYPE_34 = 18;
        public static final int SPAN_TYPE_43 = 19;
        public static final int SPAN_TYPE_44 = 4;
    }

    /**
     * api version
     */
    public static final int API_VERSION = 1;

    public static final int PAGE_SIZE = 6;

    /**
     * Whether the assistant updates its MaML widgets when the update message comes in
     * (OverlayMessengerAdapter.updateWidget). Nothing in the app turns it on, so it answers off.
     */
    public static boolean isMaMlUpdateEnabled() {
        return false;
    }
}
