/*
 * Holds one Android drawable resource id as a compile-time constant in a non-instantiable holder.
 */
package com.mi.globalminusscreen.valvalor;

public final class R$drawable {

    public static final int download_notify_icon = 2131231719;

    private R$drawable() {
    }
}
