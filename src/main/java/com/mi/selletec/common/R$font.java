/*
 * Non-instantiable holder exposing a single font resource id as a static int.
 */
package com.mi.selletec.common;

public final class R$font {
    public static final int selletec_common_mi_sans_demibold;

    static {
        // Assigning in a static block instead of at the declaration keeps the value from being a
        // compile-time constant, so callers read this field rather than inlining the number.
        selletec_common_mi_sans_demibold = 2131296256;
    }

    private R$font() {
    }
}
