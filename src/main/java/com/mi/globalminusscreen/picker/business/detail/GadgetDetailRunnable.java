/*
 * Runnable that defers one PickerGadgetDetailActivity step for the held activity: type 0 runs the
 * pending init, type 1 runs the after-layout step, and any other type runs the pending animation.
 */
package com.mi.globalminusscreen.picker.business.detail;

    public final class GadgetDetailRunnable implements Runnable {
        // selects which deferred task runs
        public final int type;
        public final PickerGadgetDetailActivity activity;

        public GadgetDetailRunnable(final PickerGadgetDetailActivity activity, final int type) {
            this.type = type;
            this.activity = activity;
        }

        @Override
        public final void run() {
            switch (type) {
                case 0:
                    PickerGadgetDetailActivity.runPendingInit(activity);
                    return;
                case 1:
                    PickerGadgetDetailActivity.runAfterLayout(activity);
                    return;
                default:
                    PickerGadgetDetailActivity.runPendingAnimation(activity);
                    return;
            }
        }
    }
