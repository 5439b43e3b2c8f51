/*
 * Click handler for a LocalRagViewHolder whose behaviour is chosen by the action code given at
 * construction. Code 0 removes type -1 items from the holder's adapter and reports click "1".
 * Codes 1 and 2 toggle two icons that are never both selected, and report only when an icon
 * becomes selected. Any other code expands or collapses the holder's text. All state lives in the
 * holder's fields, so listeners attached to the same holder share it.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import app.search.ui.BranchSearchPageAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.R;

import rag.RagReporter;
import app.util3.WidgetUtils;

public final class ItemActionClickListener implements View.OnClickListener {
    public final int action;
    public final LocalRagViewHolder holder;

    public ItemActionClickListener(LocalRagViewHolder presenter, int action) {
        this.action = action;
        this.holder = presenter;
    }


    @Override
    public final void onClick(View v) {
        LocalRagViewHolder presenter = this.holder;
        switch (action) {
            case 0: {
                // getBindingAdapter may return any adapter or null. Removal happens only when it
                // is a BranchSearchPageAdapter, but the click is reported either way.
                RecyclerView.Adapter bindingAdapter = presenter.getBindingAdapter();
                BranchSearchPageAdapter branchAdapter = null;
                if (bindingAdapter instanceof BranchSearchPageAdapter) {
                    branchAdapter = (BranchSearchPageAdapter) bindingAdapter;
                }
                if (branchAdapter != null) {
                    branchAdapter.removeItemOfType(-1);
                }

                int counter = RagReporter.counter;
                WidgetUtils.reportLocalRagClick("1");

                break;
            }
            case 1: {
                // Report and clear the other icon only when this icon is about to become selected.
                // For example, clicking an unselected first icon reports "2", deselects the second
                // icon and selects the first; clicking it again just deselects it, with no report.
                if (!presenter.firstIcon.isSelected()) {
                    int counter = RagReporter.counter;
                    WidgetUtils.reportLocalRagClick("2");
                    presenter.secondIcon.setSelected(false);
                }
                presenter.firstIcon.setSelected(!presenter.firstIcon.isSelected());
                break;
            }
            case 2: {
                // Mirror of case 1 with the icons swapped; it reports "3".
                if (!presenter.secondIcon.isSelected()) {
                    int counter = RagReporter.counter;
                    WidgetUtils.reportLocalRagClick("3");
                    presenter.firstIcon.setSelected(false);
                }
                presenter.secondIcon.setSelected(!presenter.secondIcon.isSelected());
                break;
            }
            default:
                // The old state picks the branch. Collapsed becomes expanded, with unlimited lines
                // and an up arrow; expanded becomes collapsed, with three lines and a down arrow.
                boolean oldExpandedState = presenter.expanded;
                presenter.expanded = !oldExpandedState;

                ImageView iv = presenter.arrowIcon;
                TextView tv = presenter.textView;

                if (!oldExpandedState) {
                    tv.setMaxLines(Integer.MAX_VALUE);
                    iv.setImageResource(R.drawable.selletec_ui_local_rag_arrow_up);
                } else {
                    tv.setMaxLines(3);
                    iv.setImageResource(R.drawable.selletec_ui_local_rag_arrow_down);
                }
                break;
        }
    }
}
