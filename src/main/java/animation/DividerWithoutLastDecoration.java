/*
 * Item decoration that draws the theme's listDivider drawable between RecyclerView children:
 * getItemOffsets reserves the drawable's height below each item, or its width to the right when
 * orientation is not 1, and onDraw paints it into that gap for every child but the last. The
 * constructor fixes orientation to 1, the vertical layout. Without a drawable no space is reserved
 * and nothing is drawn.
 */
package animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerWithoutLastDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = {android.R.attr.listDivider};
    public final int orientation;
    public Drawable divider;
    /**
     * Reused for each child in onDraw rather than allocated per frame.
     */
    public final Rect bounds = new Rect();

    public DividerWithoutLastDecoration(Context context) {
        TypedArray array = context.obtainStyledAttributes(ATTRS);
        this.divider = array.getDrawable(0);
        if (this.divider == null) {
            Log.w("DividerItemWithoutLast", "@android:attr/listDivider was not set in the theme used for this DividerItemWithoutLastDecoration. Please set that attribute all call setDrawable()");
        }
        // The TypedArray must be recycled once the drawable has been read.
        array.recycle();
        this.orientation = 1;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (this.orientation == 1) {
            // A 2 px high divider leaves a 2 px gap under every item, the last one included.
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }

    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() != null && this.divider != null) {
            int left;
            int right;
            int i;
            int childCount;
            View child;
            int top;
            int bottom;
            if (this.orientation == 1) {
                // save and restore bracket the clip so it does not carry into later drawing on the
                // canvas.
                c.save();
                // With clipToPadding, dividers span and are clipped to the padded area; otherwise
                // they span the full width.
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
                } else {
                    right = parent.getWidth();
                    left = 0;
                }

                childCount = parent.getChildCount();

                // the last child gets no divider
                for (i = 0; i < childCount - 1; ++i) {
                    child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, this.bounds);
                    // The divider fills the bottom of the decorated bounds and follows the child's
                    // translation: bounds.bottom 300 and a 2 px divider give bounds from 298 to
                    // 300, so top here is the lower edge.
                    top = this.bounds.bottom + Math.round(child.getTranslationY());
                    bottom = top - this.divider.getIntrinsicHeight();
                    this.divider.setBounds(left, bottom, right, top);
                    this.divider.draw(c);
                }

                c.restore();
            } else {
                c.save();
                int top1;
                if (parent.getClipToPadding()) {
                    top1 = parent.getPaddingTop();
                    bottom = parent.getHeight() - parent.getPaddingBottom();
                    c.clipRect(parent.getPaddingLeft(), top1, parent.getWidth() - parent.getPaddingRight(), bottom);
                } else {
                    bottom = parent.getHeight();
                    top1 = 0;
                }

                childCount = parent.getChildCount();

                for (i = 0; i < childCount - 1; ++i) {
                    child = parent.getChildAt(i);
                    parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.bounds);
                    // Horizontal counterpart: the divider's right edge is the decorated right plus
                    // translationX, and it extends leftward by its intrinsic width.
                    right = this.bounds.right + Math.round(child.getTranslationX());
                    left = right - this.divider.getIntrinsicWidth();
                    this.divider.setBounds(left, top1, right, bottom);
                    this.divider.draw(c);
                }

                c.restore();
            }

        }
    }
}
