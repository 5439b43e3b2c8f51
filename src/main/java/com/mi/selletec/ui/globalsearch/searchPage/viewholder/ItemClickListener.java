/*
 * Click handler for the AI RAG result holder that picks its action from actionType. 0 removes the
 * type -1 item from the page adapter, and is the only action that falls through to report code
 * "1". 1 and 2 toggle the like and dislike icons, which exclude each other. Any other value
 * expands or collapses the content text.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.R;

import app.search2.BranchSearchPageAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final int actionType;
    public final AiRagViewholder holder;

    public ItemClickListener(AiRagViewholder aiRagViewHolder, int i) {
        this.actionType = i;
        this.holder = aiRagViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BranchSearchPageAdapter branchSearchPageAdapter;
        int i = this.actionType;
        AiRagViewholder aiRagViewHolder = this.holder;
        switch (i) {
            case 0:
                RecyclerView.Adapter bindingAdapter = aiRagViewHolder.getBindingAdapter();
                // If the holder is bound to some other adapter, or to none, nothing is removed,
                // but code "1" is still reported after the switch.
                if (bindingAdapter instanceof BranchSearchPageAdapter) {
                    branchSearchPageAdapter = (BranchSearchPageAdapter) bindingAdapter;
                } else {
                    branchSearchPageAdapter = null;
                }
                if (branchSearchPageAdapter != null) {
                    branchSearchPageAdapter.removeItemByType(-1);
                    break;
                }
                break;
            case 1:
                // Only a click that is about to select like reports "2" and clears dislike.
                // Example: like off and dislike on, a click reports "2", turns dislike off and
                // like on; a second click only turns like off.
                if (!aiRagViewHolder.likeIcon.isSelected()) {
                    androidx.camera.core.impl.utils.executor.i.reportLocalRagResultClick("2");
                    aiRagViewHolder.notLikeIcon.setSelected(false);
                }
                ImageView imageView = aiRagViewHolder.likeIcon;
                imageView.setSelected(!imageView.isSelected());
                return;
            case 2:
                // Mirrors the like case: selecting dislike reports "3" and clears like, while
                // deselecting it reports nothing.
                if (!aiRagViewHolder.notLikeIcon.isSelected()) {
                    androidx.camera.core.impl.utils.executor.i.reportLocalRagResultClick("3");
                    aiRagViewHolder.likeIcon.setSelected(false);
                }
                ImageView imageView2 = aiRagViewHolder.notLikeIcon;
                imageView2.setSelected(!imageView2.isSelected());
                return;
            default:
                // isPending flips before the view update, so true shows the whole text with the up
                // arrow and false cuts it back to 3 lines with the down arrow.
                boolean pending = !aiRagViewHolder.isPending;
                aiRagViewHolder.isPending = pending;
                ImageView imageView3 = aiRagViewHolder.arrowIcon;
                TextView textView = aiRagViewHolder.contentText;
                if (pending) {
                    textView.setMaxLines(Integer.MAX_VALUE);
                    imageView3.setImageResource(R.drawable.selletec_ui_local_rag_arrow_up);
                    return;
                } else {
                    textView.setMaxLines(3);
                    imageView3.setImageResource(R.drawable.selletec_ui_local_rag_arrow_down);
                    return;
                }
        }
        androidx.camera.core.impl.utils.executor.i.reportLocalRagResultClick("1");
    }
}
