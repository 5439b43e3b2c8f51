/*
 * Holds one integer string resource identifier and cannot be instantiated.
 */
package com.miui.zeus.monitor.crash;

public final class R$string {
    public static final int monitor_app_name = 2132018161;

    private R$string() {
    }
}
