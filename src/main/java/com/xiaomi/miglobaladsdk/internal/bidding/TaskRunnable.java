/*
 * Runnable that carries a target, an int and a flag, and on run hands them to one of two calls
 * chosen by mode; mode 0 treats target as a NativeAdManagerInternal and reports a load result with
 * flag and value.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

public final class TaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;
    public final int value;

    public TaskRunnable(int value, int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                NativeAdManagerInternal.notifyLoadResult((NativeAdManagerInternal) this.target, this.flag, this.value);
                return;
            // Any nonzero mode casts target to the miuix helper type, so the caller must pass that
            // type or run throws ClassCastException; value and flag are then passed to p0.
            default:
                ((miuix.appcompat.app.floatingactivity.helper.a_2) this.target).p0(this.value, this.flag);
                return;
        }
    }
}
