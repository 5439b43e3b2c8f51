/*
 * Draws the button's background circle centred across its padded content width, holding the button
 * through a weak reference so the shape does not keep it reachable.
 */
package miuix.miuixbasewidget.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import java.lang.ref.WeakReference;

public final class FabOvalShape extends OvalShape {
    public final WeakReference fabRef;

    public FabOvalShape(FloatingActionButton fab) {
        this.fabRef = new WeakReference(fab);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        View fab = (View) fabRef.get();
        // Once the button has been collected, draw paints nothing.
        if (fab != null) {
            int width = fab.getWidth();
            int leftPadding = fab.getPaddingLeft();
            int topPadding = fab.getPaddingTop();
            int rightPadding = fab.getPaddingRight();
            int actualWidth = width - leftPadding - rightPadding;
            // E.g. width 100 with 10 px padding on each side gives 80 px of content, radius 40 and
            // centre (50, paddingTop + 40); an odd width truncates the radius.
            int radius = actualWidth / 2;
            int cx = leftPadding + radius;
            int cy = topPadding + radius;
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
