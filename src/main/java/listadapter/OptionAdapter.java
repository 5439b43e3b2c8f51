package listadapter;

import android.content.Context;
import android.view.View;

import adapter.BaseMultiItemAdapter;

import com.mi.ai.search.business.answers.baseAdapter.base.BaseQuickAdapter;

/**
 * Adapter whose items all use one layout; a click on an item's view goes to onItemClickListener
 * with the item's position.
 */
public abstract class OptionAdapter extends BaseMultiItemAdapter<Object> {
    public BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public OptionAdapter(Context context, int layoutResId) {
        super(context);
        addItemType(0, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected adapter.ItemHolder createHolder(View view) {
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(adapter.ItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && adapterPosition != -1) {
                onItemClickListener.onItemClick(this, adapterPosition);
            }
        });
    }

    @Override
    public final void convert(adapter.ItemHolder holder, Object item) {
        convert((ItemHolder) holder, item);
    }

    public abstract void convert(ItemHolder holder, Object item);
}
