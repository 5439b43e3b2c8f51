package com.mi.globalminusscreen.picker.business.home.pages;

/**
 * PickerHomeActivity's queued steps. Kind 0 follows the accepted privacy consent: the privacy page
 * is removed, so the content fragment that the activity loads next shows in its place.
 */
public final class HomeActivityTask implements Runnable {
    private final PickerHomeActivity activity;
    private final int kind;

    public HomeActivityTask(PickerHomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.removeFragment(activity.privacyFragment);
        }
    }
}
