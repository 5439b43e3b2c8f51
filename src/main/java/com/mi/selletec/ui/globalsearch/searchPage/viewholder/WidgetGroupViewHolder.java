/*
 * Base holder for widget groups that keeps the container, inner list, group bean and view-more
 * listener. Its getViewType is final, so each subclass reports the inner adapter's item count.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener;
import com.mi.selletec.ui.globalsearch.searchPage.bean.WidgetGroupBean;

public abstract class WidgetGroupViewHolder extends RecyclerView.ViewHolder implements ViewTypeProvider {
    public ConstraintLayout container;
    public RecyclerView recyclerView;
    public WidgetGroupBean groupBean;
    public IViewMoreListener viewMoreListener;

    public WidgetGroupViewHolder(View view) {
        super(view);
    }

    @Override // com.mi.selletec.ui.globalsearch.searchPage.viewholder.ViewTypeProvider
    public final int getViewType() {
        // recyclerView is set outside the constructor and must be assigned before this call, or it
        // throws NullPointerException. With no adapter attached, the result is 0.
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }
}
