// Stand-in for the maker's miuix display helper, written from its callers.
package miuix.core.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class DisplayUtils {
    /** The colour of a plain colour drawable, else null. */
    public static Integer getColor(Drawable drawable) {
        return drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : null;
    }

    /** Font level from the font scale: 0 small, 1 normal, 2 large. */
    public static int getFontLevel(Context context) {
        float scale = context.getResources().getConfiguration().fontScale;
        return scale > 1.15f ? 2 : scale < 0.95f ? 0 : 1;
    }
}
