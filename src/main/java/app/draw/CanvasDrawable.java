/*
 * Contract for objects that render themselves onto a given Android Canvas.
 */
package app.draw;

import android.graphics.Canvas;

public interface CanvasDrawable {
    void draw(Canvas canvas);
}
