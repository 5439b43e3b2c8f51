// Stand-in for the maker's miuix display helper, written from its callers.
package miuix.core.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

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

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the system has animations turned off (animator duration scale 0). */
    public static boolean isAnimationDisabled() {
        return !ValueAnimator.areAnimatorsEnabled();
    }
}
