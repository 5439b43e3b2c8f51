/*
 * Shows a row of circular icons in a RecyclerView, with one view type for all items and holders
 * built from the search-in layout. Only the icon view is looked up. items and inflater are plain
 * fields that the owner must set before the adapter is used.
 */
package app.finder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.finder.holder.BaseEntityHolder;
import app.finder.holder.CircleAppViewHolder;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.drawer.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class SearchInAdapter extends FinderBaseAdapter {

    public ArrayList items;
    public Context context;
    public LayoutInflater inflater;

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = items;
        // Null items give zero rows, so onBindViewHolder is never reached without a list.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return 26;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseEntityHolder) viewHolder).bind(items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.selletec_ui_item_holder_finder_search_in, viewGroup, false);

        CircleAppViewHolder circleAppViewHolder = new CircleAppViewHolder(inflate);
        // Only the icon view is assigned here.
        circleAppViewHolder.iconView  = (CircleImageView) inflate.findViewById(R.id.civ_finder_item_searchin_icon);
        return circleAppViewHolder;
    }
}
