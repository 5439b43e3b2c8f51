/*
 * Lists text suggestions in a RecyclerView using one view type and QueryTextItemHolder rows. Each
 * holder receives the adapter's current suggestionHelper and a click listener on its title, so
 * taps on a suggestion are routed through that holder. The owner must assign items, inflater and
 * suggestionHelper before use.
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
import app.finder.holder.QueryTextItemHolder;
import app.recommend.ViewClickListener;
import app.search.request.DelegatingListener;

import com.mi.selletec.ui.R;

import java.util.ArrayList;
import java.util.List;

public final class AutoSuggestAdapter extends FinderBaseAdapter {
    public ArrayList items;
    public Context context;
    public LayoutInflater inflater;
    public DelegatingListener suggestionHelper;

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final int getItemCount() {
        // Null items give zero rows, so bind never reads a missing list.
        ArrayList arrayList = items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return 27;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseEntityHolder) viewHolder).bind(items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.selletec_ui_item_holder_finder_autosuggestion, viewGroup, false);
        // Read once per holder creation, so a helper assigned later only reaches holders created
        // after that.
        DelegatingListener delegatingListener = suggestionHelper;

        QueryTextItemHolder queryTextItemHolder = new QueryTextItemHolder(inflate);
        queryTextItemHolder.contentView  = inflate ;
        ConstraintLayout rootLayout = (ConstraintLayout) inflate.findViewById(R.id.cl_finder_item_autosuggestion_root);
        queryTextItemHolder.titleView  = (TextView) inflate.findViewById(R.id.tv_finder_item_autosuggestion_title);
        queryTextItemHolder.context = inflate.getContext();
        queryTextItemHolder.adapterHelper = delegatingListener;
        // The listener is attached to the title view, not to the row root.
        queryTextItemHolder.titleView .setOnClickListener(new ViewClickListener(queryTextItemHolder, 1));
        return queryTextItemHolder;
    }
}
