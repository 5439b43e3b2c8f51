package cardbase;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the card-group item decorations: the shared paint, path, side margins and corner radius,
 * and the draw pass handed on with the list's adapter.
 */
public abstract class BaseCardDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public int marginStart;
    public int marginEnd;
    public int radius;

    public abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.Adapter adapter);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        onDraw(c, parent, parent.getAdapter());
    }

    /** Draws the drawable over the bounds, clipped to the (rounded) path. */
    public static void drawBackground(Canvas c, RectF bounds, Path path, Drawable background) {
        int save = c.save();
        c.clipPath(path);
        background.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        background.draw(c);
        c.restoreToCount(save);
    }
}
