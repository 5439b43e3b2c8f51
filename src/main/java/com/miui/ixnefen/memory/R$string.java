/*
 * Holds one integer resource identifier; the private constructor prevents instances.
 */
package com.miui.ixnefen.memory;

public final class R$string {
    public static final int send_worker_process_name = 2132018708;

    private R$string() {
    }
}
