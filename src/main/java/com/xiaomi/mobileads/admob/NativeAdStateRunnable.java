/*
 * Pairs a native ad event callback with a code so one Runnable class can post either of two static
 * dispatch calls, chosen when run() executes.
 */
package com.xiaomi.mobileads.admob;

// Runs one native ad event handler; the opcode selects which.
public final class NativeAdStateRunnable implements Runnable {
    public final int opcode;
    public final AdmobNativeAdapter$AdmobNativeAd$1 nativeAd;

    public NativeAdStateRunnable(AdmobNativeAdapter$AdmobNativeAd$1 eventCallback, int opcode) {
        this.opcode = opcode;
        this.nativeAd = eventCallback;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        AdmobNativeAdapter$AdmobNativeAd$1 eventCallback = this.nativeAd;
        switch (opcode) {
            case 0:
                AdmobNativeAdapter$AdmobNativeAd$1.dispatchSwipeGestureClicked(eventCallback);
                return;
            // Only code 0 reaches the swipe-gesture dispatch. Every other value, not just 1, calls
            // dispatchAdClicked.
            default:
                AdmobNativeAdapter$AdmobNativeAd$1.dispatchAdClicked(eventCallback);
        }
    }
}
