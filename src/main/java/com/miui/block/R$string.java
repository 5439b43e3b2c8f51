/*
 * Holds one string resource id constant; the private constructor blocks instantiation.
 */
package com.miui.block;

public final class R$string {

    public static final int send_worker_process_name = 2132018708;

    private R$string() {
    }
}
