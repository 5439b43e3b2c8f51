/*
 * Runnable that forwards to one of two static NativeAdManagerInternal calls on its owner, chosen
 * by mode: 0 runs the request-timeout handler, and any other value runs the local-ad load attempt.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

public final class CallbackRunnable implements Runnable {
    public final NativeAdManagerInternal owner;
    public final int mode;

    public CallbackRunnable(NativeAdManagerInternal owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                NativeAdManagerInternal.onRequestTimeoutStatic(this.owner);
                return;
            default:
                NativeAdManagerInternal.tryLoadLocalAdsStatic(this.owner);
                return;
        }
    }
}
