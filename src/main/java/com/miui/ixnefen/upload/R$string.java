/*
 * Holds one integer string resource identifier; the private constructor blocks instances.
 */
package com.miui.ixnefen.upload;

public final class R$string {
    public static final int send_worker_process_name = 2132018708;

    private R$string() {
    }
}
