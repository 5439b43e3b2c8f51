/*
 * Posts one of four video notifications for a native ad as a Runnable. run() maps the stored code
 * to a notify method, calling it on the ad through its BaseNativeAd type.
 */
package com.xiaomi.mobileads.admob;

import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;

// Forwards one video playback event to the native ad; the opcode selects which.
public final class NativeVideoEventRunnable implements Runnable {
    public final int opcode;
    public final AdmobNativeAdapter.AdmobNativeAd nativeAd;

    public NativeVideoEventRunnable(AdmobNativeAdapter.AdmobNativeAd admobNativeAd, int opcode) {
        this.opcode = opcode;
        this.nativeAd = admobNativeAd;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        BaseNativeAd admobNativeAd = this.nativeAd;
        switch (opcode) {
            case 0:
                admobNativeAd.notifyVideoEnd();
                return;
            case 1:
                admobNativeAd.notifyVideoPlay();
                return;
            case 2:
                admobNativeAd.notifyVideoPause();
                return;
            // Codes 0 to 2 map to end, play and pause. Code 3 and any other value, negatives
            // included, call notifyVideoStart.
            default:
                admobNativeAd.notifyVideoStart();
        }
    }
}
