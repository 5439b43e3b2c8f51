/*
 * Runnable that defers one of four static PickerDetailActivity steps for the held activity, chosen
 * by type when it is constructed. This lets the step be posted and run later.
 */
package com.mi.globalminusscreen.picker.business.detail;

    public final class DetailActivityRunnable implements Runnable {
        // selects which deferred task runs
        public final int type;
        public final PickerDetailActivity activity;

        public DetailActivityRunnable(final PickerDetailActivity activity, final int type) {
            this.type = type;
            this.activity = activity;
        }

        @Override
        public final void run() {
            switch (type) {
                case 0:
                    PickerDetailActivity.runOnCreateInit(activity);
                    return;
                case 1:
                    PickerDetailActivity.runAfterLayout(activity);
                    return;
                case 2:
                    PickerDetailActivity.runPendingRefresh(activity);
                    return;
                // Any type other than 0–2 runs the pending animation step.
                default:
                    PickerDetailActivity.runPendingAnimation(activity);
                    return;
            }
        }
    }
