package baseadapter;

import android.view.View;

import adapter.ItemHolder;

/**
 * View holder of MultiItemAdapter.
 */
public class ItemViewHolder extends ItemHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
