/*
 * Pairs an outer and an inner Rect as a value, with equality and hashing based on both.
 */
package launcher.overlay;

import android.graphics.Point;
import android.graphics.Rect;

public final class RectPair {
    /**
     * Both rects are stored as passed in and are mutable; changing one after the pair is used as a
     * hash key changes its hash.
     */
    public final Rect outerRect;
    public final Rect innerRect;

    public RectPair(Rect outerRect, Rect innerRect) {
        this.outerRect = outerRect;
        this.innerRect = innerRect;
        new Point(outerRect.width() - innerRect.left - innerRect.right, outerRect.height() - innerRect.top - innerRect.bottom);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RectPair)) {
            return false;
        }
        RectPair other = (RectPair) obj;
        return other.outerRect.equals(this.outerRect) && other.innerRect.equals(this.innerRect);
    }

    @Override
    public final int hashCode() {
        // Example: with outer hash 5 and inner hash 2 this gives 31 * 5 + 2 = 157, so swapping the
        // rects gives a different hash.
        return 31 * outerRect.hashCode() + innerRect.hashCode();
    }
}
