/*
 * Click handler for a BaseExpandableViewHolder. Action 0 toggles the holder's expanded state and
 * updates its items with the new state. Any other action passes the holder's view type to its
 * view-more listener.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;

import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener;

public final class ViewMoreClickListener implements View.OnClickListener {
    public final BaseExpandableViewHolder owner;
    public final int action;

    public ViewMoreClickListener(BaseExpandableViewHolder owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The state is flipped first so that updateItems receives the new value.
                owner.setExpanded(!owner.expanded);
                owner.updateItems(owner.expanded);
                break;

            default:
                BaseExpandableViewHolder holder = owner;
                int type = holder.getViewType2();
                // A view type of -1 skips forwarding, and a null listener is also skipped, so such
                // a click has no effect.
                if (type != -1) {
                    IViewMoreListener listener = holder.getViewMoreListener();
                    if (listener != null) {
                        listener.onViewMore(type);
                    }
                }
                break;
        }
    }
}
