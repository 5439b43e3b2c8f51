package miui.common.widget.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import adapter.BaseMultiItemAdapter;
import adapter.BaseViewHolder;
import adapter.ItemHolder;

/**
 * Adapter whose items all use one layout, bound through BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T> extends BaseMultiItemAdapter<T> {
    public BaseQuickAdapter(int layoutResId, Context context, List<T> data) {
        super(context);
        addItemType(0, layoutResId);
        if (data != null) {
            setNewData(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public final void convert(ItemHolder holder, T item) {
        convert((BaseViewHolder) holder, item);
    }

    public abstract void convert(BaseViewHolder helper, T item);
}
