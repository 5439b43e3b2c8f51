/*
 * Lists shortcut entries in a RecyclerView with one view type. Each row inflates the finder
 * shortcut layout into a MultiTypeItemViewHolder built with variant 2 and binds the item at its
 * position. The list and inflater come from the constructor, unlike the adapters whose fields are
 * assigned by their owner.
 */
package app.finder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.finder.holder.BaseEntityHolder;
import app.finder.holder.MultiTypeItemViewHolder;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.drawer.view.RoundedImageView;

import java.util.List;

public final class ShortcutAdapter extends FinderBaseAdapter {
    public final Context context;
    public final List items;
    public final LayoutInflater inflater;

    public ShortcutAdapter(Context context, List itemList) {
        this.context = context;
        // The given list is kept as it is, not copied, so it must stay in step with the
        // notifications sent to this adapter.
        this.items = itemList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final int getItemCount() {
        List list = items;
        // A null list yields zero rows, so bind never dereferences it.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return 12;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseEntityHolder) viewHolder).bind(items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.selletec_ui_item_holder_finder_shortcut, viewGroup, false);

        // Variant 2 differs from MixedAdapter's 0 on the same layout; the holder receives the root
        // view, context, icon and title.
        MultiTypeItemViewHolder multiTypeItemViewHolder = new MultiTypeItemViewHolder(inflate, 2);
        multiTypeItemViewHolder.rootView = inflate;
        multiTypeItemViewHolder.context = inflate.getContext();
        multiTypeItemViewHolder.iconView  = (RoundedImageView) inflate.findViewById(R.id.civ_finder_item_shortcut_icon);
        multiTypeItemViewHolder.titleView  = (TextView) inflate.findViewById(R.id.tv_finder_item_shortcut_title);
        return multiTypeItemViewHolder;
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        BaseEntityHolder baseEntityHolder = (BaseEntityHolder) viewHolder;
        // True lets RecyclerView recycle the holder even if its view still has transient state.
        return true;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        BaseEntityHolder baseEntityHolder = (BaseEntityHolder) viewHolder;
        super.onViewRecycled(baseEntityHolder);
    }
}
