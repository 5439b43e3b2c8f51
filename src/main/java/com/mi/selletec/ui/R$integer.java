/*
 * Holds fourteen int constants under short names, in alphabetical order with rising values; each
 * is a compile-time constant copied into any class that reads it.
 */
package com.mi.selletec.ui;

public final class R$integer {
        /**
         * Values rise with gaps, for example 2131492872 for add and then 2131492877 for
         * checkWidgetBackgroundNormalAlpha, while remove through settings run unbroken from
         * 2131492971 to 2131492974.
         */
        public static final int add = 2131492872;
        public static final int checkWidgetBackgroundNormalAlpha = 2131492877;
        public static final int checkWidgetStrokeNormalAlpha = 2131492878;
        public static final int complete = 2131492889;
        public static final int delete = 2131492891;
        public static final int group = 2131492901;
        public static final int icon = 2131492903;
        public static final int more = 2131492943;
        public static final int quit = 2131492970;
        public static final int remove = 2131492971;
        public static final int reset_pwd = 2131492972;
        public static final int search = 2131492973;
        public static final int settings = 2131492974;
        public static final int uninstall = 2131492977;

        private R$integer() {}
    }
