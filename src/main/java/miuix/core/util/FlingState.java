/*
 * Plain holder for one fling: its start and end points and offsets, its velocity, and whether it
 * is flinging or springing.
 */
package miuix.core.util;

import android.graphics.Point;

public final class FlingState {
    public Point endPoint;
    public int endOffset;
    public boolean isFlinging;
    public boolean isSpringing;
    public Point startPoint;
    public int startOffset;
    public float velocity;
}
