// Stand-in for the maker's miuix smooth-corner container drawable: a plain rounded-rectangle GradientDrawable (no continuous-curvature corners).
package miuix.smooth;

import android.graphics.drawable.GradientDrawable;

public class SmoothContainerDrawable2 extends GradientDrawable {
    public SmoothContainerDrawable2() {
        super();
    }

    public void updateCornerRadius(float radius) {
        setCornerRadius(radius);
    }
}
