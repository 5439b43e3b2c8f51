package com.xiaomi.mobileads.admob;

import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;

// Delivers one interstitial callback event; the opcode selects which.
public final class InterstitialCallbackRunnable implements Runnable {
    public final int opcode;
    public final InterstitialAdCallback callback;

    /**
     * The callback comes first and the opcode second.
     */
    public InterstitialCallbackRunnable(InterstitialAdCallback callback, int opcode) {
        this.opcode = opcode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        InterstitialAdCallback interstitialAdCallback = this.callback;
        switch (opcode) {
            case 0:
                // Opcode 0 is the app-open ad's dismissal (AdmobAppOpenAdapter posts the same
                // onAdDismissed call). Any value other than 0 or 1 calls onAdDismissed directly.
                interstitialAdCallback.onAdDismissed();
                return;
            case 1:
                interstitialAdCallback.onAdDisplayed();
                return;
            default:
                interstitialAdCallback.onAdDismissed();
        }
    }
}
