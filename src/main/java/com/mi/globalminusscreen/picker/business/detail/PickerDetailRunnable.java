/*
 * Wraps one of three static PickerDetailActivity hooks as a Runnable; run calls the hook chosen by
 * mode with the stored activity and returns nothing.
 */
package com.mi.globalminusscreen.picker.business.detail;

public final class PickerDetailRunnable implements Runnable {
    public final PickerDetailActivity activity;
    public final int mode;
    public PickerDetailRunnable(PickerDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity=activity;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PickerDetailActivity.onPostedTask(activity);
                break;
            case 1:
                PickerDetailActivity.onPostedUpdate(activity);
                break;
            // Any mode other than 0 or 1, e.g. 2 or 7, runs onPostedCheck.
            default:
                PickerDetailActivity.onPostedCheck(activity);
                break;
        }
    }
}
