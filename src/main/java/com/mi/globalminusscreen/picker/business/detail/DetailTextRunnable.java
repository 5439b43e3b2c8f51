/*
 * Runnable that captures a TextView and its text at construction so the update can be posted and
 * run later. On run, type 0 uses the PickerDetailActivity setter and every other type uses the
 * PickerGadgetDetailActivity one.
 */
package com.mi.globalminusscreen.picker.business.detail;

import android.widget.TextView;

    public final class DetailTextRunnable implements Runnable {
        // selects which activity's text setter is used
        public final int type;
        public final TextView view;
        public final String text;

        public DetailTextRunnable(final TextView view, final String finalText, final int type) {
            this.type = type;
            this.view = view;
            this.text = finalText;
        }

        @Override
        public final void run() {
            switch (type) {
                case 0:
                    PickerDetailActivity.setTextViewTextAnimated(view, text);
                    return;
                default:
                    PickerGadgetDetailActivity.setTextViewTextAnimated(view, text);
                    return;
            }
        }
    }
