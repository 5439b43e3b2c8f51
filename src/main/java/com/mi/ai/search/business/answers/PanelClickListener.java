/*
 * Hides an AnswerSourceSheet on click. Type 0 hides it every time, while any other type hides it
 * only when the sheet's hideable flag is set and otherwise ignores the click.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {

    public final int type;

    public final AnswerSourceSheet owner;

    public PanelClickListener(AnswerSourceSheet holder, int type) {
        this.type = type;
        this.owner = holder;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
        case 0: {
            this.owner.hide();
            return;
        }
        default: {
            AnswerSourceSheet holder = this.owner;
            if (holder.hideable) {
                holder.hide();
            } else {
                return;
            }
            return;
        }
        }
    }
}
