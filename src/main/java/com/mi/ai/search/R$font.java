/*
 * Int IDs for five font resources, listed in name order. 2131296264 is skipped between latin_vf
 * and medium, so the values are not strictly consecutive.
 */
package com.mi.ai.search;

public final class R$font {
    public static final int common_font_mi_sans_bold = 2131296261;
    public static final int common_font_mi_sans_demibold = 2131296262;
    public static final int common_font_mi_sans_latin_vf = 2131296263;
    public static final int common_font_mi_sans_medium = 2131296265;
    public static final int common_font_mi_sans_regular = 2131296266;

    private R$font() {
    }
}
