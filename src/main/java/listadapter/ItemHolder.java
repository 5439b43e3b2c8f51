package listadapter;

import android.view.View;

/**
 * View holder of listadapter.OptionAdapter.
 */
public class ItemHolder extends adapter.ItemHolder {
    public ItemHolder(View itemView) {
        super(itemView);
    }
}
