/*
 * Handles clicks on a RagSourcesViewHolder, with the action chosen by type. Type 0 removes the RAG
 * data through the binding adapter when that adapter is a BranchSearchPageAdapter, and reports
 * code "1". Types 1 and 2 toggle optionA and optionB, and selecting one of them clears the other
 * while reporting "2" or "3". Any other type expands or collapses the content text and swaps the
 * arrow icon.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.globalsearch.card.BranchSearchPageAdapter;

import com.fasterxml.jackson.annotation.PushAndAttestationHelpers;
import com.mi.selletec.ui.R;

import feedback.FeedbackTracker;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;

    public final RagSourcesViewHolder holder;

    public ViewClickListener(RagSourcesViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        RagSourcesViewHolder holder = this.holder;
        switch (type) {
            case 0:
                    {
                        RecyclerView.Adapter bindingAdapter = holder.getBindingAdapter();
                        // Any other adapter type, or no adapter at all, skips the removal, but the
                        // report below is still sent.
                        BranchSearchPageAdapter adapter = bindingAdapter instanceof BranchSearchPageAdapter ? (BranchSearchPageAdapter)bindingAdapter : null;
                        if (adapter != null) {
                            adapter.removeRagData(-1);
                        }
                        // reading the field makes sure FeedbackTracker is initialized
                        int state = FeedbackTracker.state;
                        PushAndAttestationHelpers.H("1");
                        return;
                    }
            case 1:
                            {
                                // The report and the clearing of optionB happen only when optionA
                                // is turning on. A click on an already selected optionA just
                                // deselects it, without reporting.
                                if (!holder.optionA.isSelected()) {
                                    int state = FeedbackTracker.state;
                                    PushAndAttestationHelpers.H("2");
                                    holder.optionB.setSelected(false);
                                }
                                
                                // true ^ x equals !x, so this flips optionA's current state.
                                holder.optionA.setSelected(true ^ holder.optionA.isSelected());
                                return;
                            }
            case 2:
                                    {
                                        if (!holder.optionB.isSelected()) {
                                            int state = FeedbackTracker.state;
                                            PushAndAttestationHelpers.H("3");
                                            holder.optionA.setSelected(false);
                                        }
                                        
                                        holder.optionB.setSelected(true ^ holder.optionB.isSelected());
                                        return;
                                    }
            default:
                                            {
                                                // expanded holds the old state. False means the text
                                                // is collapsed, so this click expands it to
                                                // unlimited lines and shows the up arrow.
                                                boolean expanded = holder.expanded;
                                                holder.expanded = !expanded;
                                                ImageView arrow = holder.arrowView;
                                                TextView content = holder.contentText;
                                                if (!expanded) {
                                                    content.setMaxLines(2147483647);
                                                    arrow.setImageResource(R.drawable.selletec_ui_local_rag_arrow_up);
                                                } else {
                                                    // 3 matches the line limit that TextLayoutRunnable
                                                    // uses to decide whether the arrow is shown at all.
                                                    content.setMaxLines(3);
                                                    arrow.setImageResource(R.drawable.selletec_ui_local_rag_arrow_down);
                                                }
                                                return;
                                            }
        }
    }
    
}
