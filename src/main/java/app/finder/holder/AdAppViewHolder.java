/*
 * Binds one FinderEntity into a row with a rounded icon, a title and an ad badge. The title is
 * cleaned of an "Ad · " marker, the icon is loaded through FinderSdkManager, and the view is
 * reported for tracking under this holder's view type.
 */
package app.finder.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.finder3.FinderSdkManager;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.drawer.view.RoundedImageView;

public final class AdAppViewHolder extends BaseEntityHolder {
    public RoundedImageView iconView;
    public TextView titleView;
    public ImageView adBadge;

    public AdAppViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object data) {
        FinderEntity item = (FinderEntity) data;
        if (item == null) {
            return;
        }

        AppCompatImageView iconView = this.iconView;
        // Clearing the drawable first keeps a recycled row from showing the previous item's icon
        // while loadEntityImage fills it.
        iconView.setImageDrawable(null);
        boolean debugEnabled = FinderSdkManager.initialized;
        // A null or empty title becomes "". A title starting with "Ad · " has that marker replaced
        // by one space, so "Ad · Maps" is shown as " Maps".
        String string = TextUtils.isEmpty(item.title) ? "" : item.title.toString();
        if (string.startsWith("Ad · ")) {
            string = string.replace("Ad · ", " ");
        }
        titleView.setText(string);
        FinderSdkManager.loadEntityImage(iconView, item);

        int adState = item.adState;
        ImageView adBadge = this.adBadge;
        // Only adState 2 shows the badge; any other value uses GONE, so the badge takes no layout
        // space.
        if (adState == 2) {
            adBadge.setVisibility(View.VISIBLE);
        } else {
            adBadge.setVisibility(View.GONE);
        }
        FinderSdkManager.trackEntityView(getItemViewType(), itemView, item);
    }
}
