/*
 * Non-instantiable holder of compile-time int constants for item views: title, span, badge and
 * preview.
 */
package com.mi.globalminusscreen.basic;

public final class R$id {
    private R$id() {}

    public static final int item_title    = 2131428489;
    public static final int item_span     = 2131428484;
    public static final int item_badge    = 2131428442;
    public static final int item_preview  = 2131428470;
}
