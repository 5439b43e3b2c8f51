/*
 * Adapter that picks a layout for each view type instead of using one fixed layout. Items that
 * implement ItemTypeProvider report their own type, and addItemType registers the layout for each
 * type. createDefaultViewHolder then inflates the layout registered for the requested type and
 * passes it to createHolder.
 */
package ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import item.ItemTypeProvider;

public abstract class SimpleDefaultAdapter<T, VH extends BaseViewHolder2> extends BaseAdapter2<T, VH> {
    public final SparseIntArray itemTypeLayouts = new SparseIntArray();

    public final void addItemType(int viewType, int layoutId) {
        // Registering a type a second time replaces its earlier layout.
        this.itemTypeLayouts.put(viewType, layoutId);
    }

    public SimpleDefaultAdapter(Context context) {
        super(0, context, null);
    }

    @Override // ui.adapter.BaseAdapter2
    public final BaseViewHolder2 createDefaultViewHolder(ViewGroup viewGroup, int viewType) {
        // -404 is passed to the inflater for any type that was never registered through
        // addItemType.
        int layoutId = this.itemTypeLayouts.get(viewType, -404);
        LayoutInflater layoutInflater = this.inflater;
        View inflate;
        if (layoutInflater == null) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        } else {
            inflate = layoutInflater.inflate(layoutId, viewGroup, false);
        }
        return createHolder(inflate);
    }

    @Override // ui.adapter.BaseAdapter2
    public final int getDefItemViewType(int position) {
        // This does no bounds check; BaseAdapter2.getItemViewType calls it only for positions
        // inside the list.
        Object item = this.data.get(position);
        if (item instanceof ItemTypeProvider) {
            ItemTypeProvider itemTypeProvider = (ItemTypeProvider) item;
            return itemTypeProvider.getItemType();
        }
        // Items without ItemTypeProvider get -255, which bindItem's default branch sends to
        // convert.
        return -255;
    }
}
