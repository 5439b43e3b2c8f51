/*
 * Bounds and top and bottom rounding flags of one drawn card group.
 */
package app.cardgroup;

import android.graphics.RectF;

public final class GroupRegion {
    public RectF bounds;
    public boolean roundTop, roundBottom;
}
