/*
 * Click listener for an AnswerInputPanel: kind 0 always dismisses the panel, while any other kind
 * dismisses it only when the panel's dismissable flag is set.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

public final class AnswerRetryClickListener implements View.OnClickListener {
    public final int kind;
    public final AnswerInputPanel target;

    public AnswerRetryClickListener(AnswerInputPanel target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                AnswerInputPanel inputPanel = target;
                inputPanel.dismiss();
                break;
            }

            default: {
                AnswerInputPanel inputPanel = target;
                // When dismissable is false, the click does nothing at all.
                if (inputPanel.dismissable) {
                    inputPanel.dismiss();
                }
                break;
            }
        }
    }
}
