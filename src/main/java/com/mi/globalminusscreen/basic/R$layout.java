/*
 * Non-instantiable holder of one compile-time int constant for a widget cell layout.
 */
package com.mi.globalminusscreen.basic;

public final class R$layout {
    private R$layout() {}

    public static final int pa_item_widget_cell = 2131624736;
}
