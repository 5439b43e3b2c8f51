/*
 * Binds a FinderEntity into a single circular icon: it clears the old drawable, loads the entity
 * image, reports the view for tracking, and uses the title as the icon's content description so
 * screen readers have a label.
 */
package app.finder.holder;

import android.view.View;

import app.finder3.FinderSdkManager;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.drawer.view.CircleImageView;

public final class CircleAppViewHolder extends BaseEntityHolder {
    public CircleImageView iconView;

    public CircleAppViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Object data) {
        FinderEntity item = (FinderEntity)data;
        // Null data leaves the recycled view as it was.
        if (item == null) {
            return;
        }
        CircleImageView iconView = this.iconView;
        iconView.setImageDrawable(null);
        FinderSdkManager.loadEntityImage(iconView, item);
        FinderSdkManager.trackEntityView(getItemViewType(), itemView, item);
        iconView.setContentDescription(item.title);
    }
}
