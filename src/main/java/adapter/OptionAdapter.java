package adapter;

import android.content.Context;

/**
 * Adapter whose items all use one layout; subclasses bind each item in bindItem.
 */
public abstract class OptionAdapter extends BaseMultiItemAdapter<Object> {
    public OptionAdapter(Context context, int layoutResId) {
        super(context);
        addItemType(0, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final void convert(ItemHolder holder, Object item) {
        bindItem(holder, item);
    }

    public abstract void bindItem(ItemHolder holder, Object item);
}
