package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;

import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener;

/**
 * Action 0 toggles expansion; any other value passes the holder's view-more type to its listener.
 */
public final class ViewMoreClickListener implements View.OnClickListener {
    public final BranchViewHolder owner;
    public final int action;

    public ViewMoreClickListener(BranchViewHolder owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The state is flipped first so that refreshData receives the new value.
                owner.setExpanded(!owner.expanded);
                owner.refreshData(owner.expanded);
                break;

            default:
                BranchViewHolder holder = owner;
                int type = holder.getViewMoreType();
                // A type of -1 or a missing listener makes the click do nothing.
                if (type != -1) {
                    IViewMoreListener listener = holder.viewMoreListener;
                    if (listener != null) {
                        listener.onViewMore(type);
                    }
                }
                break;
        }
    }
}
