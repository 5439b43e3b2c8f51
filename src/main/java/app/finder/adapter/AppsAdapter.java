/*
 * Same single-type RecyclerView list as AppListAdapter, but each row is a MultiTypeItemViewHolder
 * built with variant 1 on the finder app layout. There is no constructor, so the owner must assign
 * items and inflater before the adapter is attached.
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
import app.finder.holder.MultiTypeItemViewHolder;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.drawer.view.RoundedImageView;

import java.util.List;

public final class AppsAdapter extends FinderBaseAdapter {
    public List items;
    public Context context;

    /**
     * Must be set before the first onCreateViewHolder call, which uses it directly.
     */
    public LayoutInflater inflater;

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final int getItemCount() {
        List list = items;
        // A null or unassigned list yields zero rows, which also keeps onBindViewHolder from
        // running.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // One view type for every row; the value differs from the types used by the other finder
        // adapters.
        return 11;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseEntityHolder) viewHolder).bind(items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.selletec_ui_item_holder_finder_apps, viewGroup, false);

        // The second argument selects a holder variant; the holder is given only the root view,
        // context, icon and title.
        MultiTypeItemViewHolder multiTypeItemViewHolder = new MultiTypeItemViewHolder(inflate, 1);
        multiTypeItemViewHolder.rootView = inflate;
        multiTypeItemViewHolder.context = inflate.getContext();
        ConstraintLayout contentView = (ConstraintLayout) inflate.findViewById(R.id.cl_finder_item_app_root);
        multiTypeItemViewHolder.iconView  = (RoundedImageView) inflate.findViewById(R.id.civ_finder_item_app_icon);
        multiTypeItemViewHolder.titleView  = (TextView) inflate.findViewById(R.id.tv_finder_item_app_title);
        return multiTypeItemViewHolder;
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        BaseEntityHolder baseEntityHolder = (BaseEntityHolder) viewHolder;
        // True lets RecyclerView recycle the holder even while its view has transient state.
        return true;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        BaseEntityHolder baseEntityHolder = (BaseEntityHolder) viewHolder;
        super.onViewRecycled(baseEntityHolder);
    }
}
