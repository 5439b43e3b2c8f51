/*
 * Non-instantiable holder of int constants for customizer icon dimensions; as compile-time
 * constants they are inlined into readers.
 */
package com.mi.globalminusscreen.basic;

public final class R$dimen {
    private R$dimen() {
        super();
    }

    public static final int customizer_icon_content_size = 2131165529;
    public static final int customizer_icon_size = 2131165530;
    public static final int customizer_irregular_content_size = 2131165531;
}
