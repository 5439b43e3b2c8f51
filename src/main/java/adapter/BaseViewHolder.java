package adapter;

import android.view.View;

/**
 * The holder that MultiTypeAdapter's subclasses bind.
 */
public class BaseViewHolder extends ItemHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
