package adapter;

import android.content.Context;
import android.view.View;

/**
 * BaseMultiItemAdapter over items of any class, binding through BaseViewHolder.
 */
public abstract class MultiTypeAdapter extends BaseMultiItemAdapter<Object> {
    public MultiTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public final void convert(ItemHolder holder, Object item) {
        convert((BaseViewHolder) holder, item);
    }

    public abstract void convert(BaseViewHolder helper, Object item);
}
