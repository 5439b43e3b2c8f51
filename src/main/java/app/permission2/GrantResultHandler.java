/*
 * Sends the result codes of a permission request to one of two callbacks.
 */
package app.permission2;

import app.bridge.CommonUtils;

public final class GrantResultHandler {
    public final Runnable onGranted;
    public final Runnable onDenied;

    public final void handleResult(int[] results) {
        // Runs onGranted only when CommonUtils.allZero accepts the whole array, and onDenied
        // otherwise, so exactly one callback runs per call.
        if (CommonUtils.allZero(results)) {
            onGranted.run();
        } else {
            onDenied.run();
        }
    }

    public GrantResultHandler(Runnable onGranted, Runnable onDenied) {
        this.onGranted = onGranted;
        this.onDenied = onDenied;
    }
}
