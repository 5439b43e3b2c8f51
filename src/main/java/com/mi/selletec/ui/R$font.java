/*
 * Holds nine int constants for font entries, each a compile-time constant copied into any class
 * that reads it.
 */
package com.mi.selletec.ui;

public final class R$font {
        /**
         * This entry comes first although its name sorts after the common_font_ ones, so values
         * here do not follow name order; the rest rise from 2131296259 to 2131296267, skipping
         * 2131296262.
         */
        public static final int selletec_ui_font_tab_order = 2131296258;
        public static final int common_font_fwc26_condensed_medium = 2131296259;
        public static final int common_font_fwc26_condensed_regular = 2131296260;
        public static final int common_font_mi_sans_bold = 2131296261;
        public static final int common_font_mi_sans_latin_vf = 2131296263;
        public static final int common_font_mi_sans_light = 2131296264;
        public static final int common_font_mi_sans_medium = 2131296265;
        public static final int common_font_mi_sans_regular = 2131296266;
        public static final int common_font_mi_sans_semibold = 2131296267;

        private R$font() {}
    }
