/*
 * Groups int codes for widget items into nested classes that hold only constants: the kind of
 * item, the way it was added, and the source it came from. None of them has state or behaviour, so
 * callers just compare stored ints against these values.
 */
package com.mi.globalminusscreen.widget.entity;

public class ItemInfoConfigure {
    /**
     * The private constructor keeps this holder from being instantiated, so only its nested
     * constants are used.
     */
    private ItemInfoConfigure() {
    }

    public static final class ItemInfoType {
        private ItemInfoType() {
        }

        public static final int APP_WIDGET = 1;
        public static final int MAML = 2;



        public static final int ITEM_TYPE_SHORTCUT_CONFIGURATION_ACTIVITY = 20;

        /**
         * LAUNCHER_ITEM_TYPE_GADGET and RECOMMEND are both 3, and STACK and
         * LAUNCHER_SHORTCUT_PLACEHOLDER_PROVIDER are both 4. A stored type of 3 or 4 therefore
         * matches either name, and a switch cannot list both names of a pair as separate cases.
         */
        public static final int LAUNCHER_ITEM_TYPE_GADGET = 3;
        public static final int RECOMMEND = 3;
        public static final int STACK = 4;

        public static final int LAUNCHER_SHORTCUT_PLACEHOLDER_PROVIDER = 4;
    }



    public static final class AddWay {
        private AddWay() {
        }

        /**
         * Add-way codes fall into two ranges, 1000 to 1020 and 2000 to 2001, with 1009 unassigned.
         */
        public static final int ADD_FROM_UNKNOWN = 1000;
        public static final int ADD_FROM_LOCAL_RECOMMEND = 1001;
        public static final int ADD_FROM_PICKER_HOME = 1002;
        public static final int ADD_FROM_PICKER_DETAIL_ADD_BUTTON = 1003;
        public static final int ADD_FROM_LAUNCHER_DRAG_IN = 1004;


        @Deprecated
        public static final int ADD_FROM_APPLICATION_RESTORE = 1005;

        public static final int ADD_FROM_PICKER_DETAIL_DRAG = 1006;
        public static final int ADD_FROM_MAML_LIST = 1007;
        public static final int ADD_FROM_PICKER_HOME_ADD_BUTTON = 1008;


        public static final int ADD_FROM_PA_DEFAULT = 1010;
        public static final int ADD_FROM_HOME_DEFAULT = 1011;
        public static final int ADD_FROM_OPERATION = 1012;
        public static final int ADD_FROM_MEDIA_PROMOTION= 1013;
        public static final int ADD_FROM_PICKER_MINUS_ADD_BUTTON = 1014;
        public static final int ADD_FROM_RCMD_CARD = 1015;
        public static final int ADD_FROM_MAML_EDIT_PAGE = 1016;

        public static final int ADD_FROM_ICON_POPUP = 1017;
        public static final int ADD_FROM_AI_ASSISTANT = 1018;
        public static final int ADD_FROM_ICON_RECMD = 1019;

        public static final int ADD_FROM_SELLETEC_BUTTON = 1020;



        public static final int ADD_FROM_DEFAULT = 2000;
        public static final int ADD_FROM_DYNAMIC_ZONE = 2001;
    }

    /**
     * Source codes run from 994 to 999, plus 0 for unknown, so they never overlap the AddWay
     * ranges.
     */
    public static class AddSource {
        public static final int SOURCE_UNKNOWN = 0; // fail to find 
        public static final int SOURCE_DYNAMIC_ZONE = 994;
        public static final int SOURCE_AI = 995;
        public static final int SOURCE_FILL = 996;
        public static final int SOURCE_OPERATION = 997;
        public static final int SOURCE_MANUAL = 998;
        public static final int SOURCE_DEFAULT = 999;
    }
}
