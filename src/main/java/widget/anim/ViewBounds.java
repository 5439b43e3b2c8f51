/*
 * Snapshot of a view's position and size, with its center computed once at construction; speed,
 * threshold and animated are left for the add animation to set and read.
 */
package widget.anim;

import android.view.View;

public final class ViewBounds {

    public final float centerX;
    public final float centerY;
    public final int width;
    public final int height;
    public final View view;
    public int speed;
    public float threshold;
    public boolean animated;

    public ViewBounds(View view) {
        this.view = view;

        final float x = view.getX();
        final float y = view.getY();
        width = view.getWidth();
        height = view.getHeight();
        // width >> 1 halves with truncation, so width 101 gives 50 and the center of an odd-sized
        // view is half a pixel short.
        centerX = x + (width >> 1);
        centerY = y + (height >> 1);
    }

}
