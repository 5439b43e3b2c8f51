/*
 * Click handler for an expandable group holder that picks its action from actionType. 0 flips the
 * expanded state, refreshes the items to match and records the card height under the group title.
 * Any other value forwards a valid group position to the holder's view-more listener.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;

import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener;

import app.search2.ScrollTracker;

public final class ExpandClickListener implements View.OnClickListener {
    public final int actionType;
    public final BaseExpandableViewHolder owner;

    public ExpandClickListener(BaseExpandableViewHolder baseExpandableViewHolder, int i) {
        this.actionType = i;
        this.owner = baseExpandableViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionType;
        BaseExpandableViewHolder baseExpandableViewHolder = this.owner;
        switch (i) {
            case 0:
                // updateItems reads the expanded field after setExpanded, so the flip must come
                // first or the items would show the old state.
                baseExpandableViewHolder.setExpanded(!baseExpandableViewHolder.expanded);
                baseExpandableViewHolder.updateItems(baseExpandableViewHolder.expanded);
                String str = baseExpandableViewHolder.getGroupTitle();
                // With a null title, nothing is recorded, but the expand or collapse has already
                // taken effect.
                if (str != null) {
                    ScrollTracker.putCardHeight(baseExpandableViewHolder.getViewType(), str);
                    return;
                }
                return;
            default:
                int groupPosition = baseExpandableViewHolder.getViewType2();
                // -1 marks no valid position, and then the view-more listener is not called.
                if (groupPosition != -1) {
                    IViewMoreListener iViewMoreListener = baseExpandableViewHolder.getViewMoreListener();
                    if (iViewMoreListener != null) {
                        iViewMoreListener.onViewMore(groupPosition);
                        return;
                    }
                }
                return;
        }
    }
}
