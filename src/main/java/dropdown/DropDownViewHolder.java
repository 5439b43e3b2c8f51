package dropdown;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a double-line dropdown item.
 */
public final class DropDownViewHolder {
    /**
     * The views are looked up once per inflated row and reused whenever the row is rebound.
     */
    public ImageView icon;
    public TextView title;
    public TextView summary;
}
