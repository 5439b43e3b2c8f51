/*
 * Holds a generated integer resource id for one string resource name.
 */
package com.miui.ixnefen;

public final class R$string {

    public static final int send_worker_process_name = 2132018708;

    private R$string() {
    }
}
