/*
 * Shows a flat list of app entries in a RecyclerView, all with one view type and one holder class.
 * Each row inflates the finder app layout into a QueryAppsItemHolder whose views are looked up
 * once at creation, and binding hands the item at that position to the holder's bind.
 */
package app.finder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.finder.holder.BaseEntityHolder;
import app.finder.holder.QueryAppsItemHolder;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.drawer.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends FinderBaseAdapter {
    public final ArrayList items;
    public final LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList itemList) {
        // Stores the caller's list itself, so later changes to it show up after the caller
        // notifies the adapter.
        this.items = itemList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = items;
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder, which would
        // otherwise read from it.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Constant view type, so every row can reuse any recycled holder from this adapter.
        return 21;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseEntityHolder) viewHolder).bind(items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.selletec_ui_item_holder_finder_apps, viewGroup, false);


        QueryAppsItemHolder queryAppsItemHolder = new QueryAppsItemHolder(inflate);
        queryAppsItemHolder.contentView  = inflate ;
        queryAppsItemHolder.rootLayout  = (ConstraintLayout) inflate.findViewById(R.id.cl_finder_item_app_root);
        queryAppsItemHolder.iconView  = (RoundedImageView) inflate.findViewById(R.id.civ_finder_item_app_icon);
        queryAppsItemHolder.titleView  = (TextView) inflate.findViewById(R.id.tv_finder_item_app_title);
        queryAppsItemHolder.context = inflate.getContext();
        return queryAppsItemHolder;
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        BaseEntityHolder baseEntityHolder = (BaseEntityHolder) viewHolder;
        // Returning true lets RecyclerView recycle a holder even when its view still has transient
        // state such as a running animation.
        return true;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        BaseEntityHolder baseEntityHolder = (BaseEntityHolder) viewHolder;
        super.onViewRecycled(baseEntityHolder);
    }
}
