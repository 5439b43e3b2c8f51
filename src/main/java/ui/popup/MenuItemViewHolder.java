/*
 * Caches a popup row's icon and title views as the row's tag.
 */
package ui.popup;

import android.widget.ImageView;
import android.widget.TextView;

public final class MenuItemViewHolder {
    public ImageView icon;
    public TextView title;
}
