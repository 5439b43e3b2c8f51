/*
 * Keeps the edges chosen for one view and applies all four to it after each setter call. Any edge
 * left at -1 falls back to the view's present edge. Only a weak reference to the view is kept, so
 * once it is collected, setters still store values but nothing is laid out.
 */
package miuix.search;

import android.view.View;

import java.lang.ref.WeakReference;

public class SearchUIReturnTransition$ViewBounds {
    int bottom = -1;
    int left = -1;
    private WeakReference<View> mView;
    int right = -1;
    int top = -1;

    public SearchUIReturnTransition$ViewBounds(View view) {
        this.mView = new WeakReference<>(view);
    }

    /**
     * The getters return the stored numbers, which stay -1 until set, not the view's live bounds.
     */
    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getRight() {
        return this.right;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setLeft(int i) {
        this.left = i;
        setLeftTopRightBottom();
    }

    public void setTop(int i) {
        this.top = i;
        setLeftTopRightBottom();
    }

    public void setRight(int i) {
        this.right = i;
        setLeftTopRightBottom();
    }

    public void setBottom(int i) {
        this.bottom = i;
        setLeftTopRightBottom();
    }

    /**
     * For example, with top set to 20 and bottom set to 80 on a view at 5,0,105,40, the result is
     * 5,20,105,80.
     */
    private void setLeftTopRightBottom() {
        View view = this.mView.get();
        if (view != null) {
            int left = this.left;
            if (left == -1) {
                left = view.getLeft();
            }
            int top = this.top;
            if (top == -1) {
                top = view.getTop();
            }
            int right = this.right;
            if (right == -1) {
                right = view.getRight();
            }
            int bottom = this.bottom;
            if (bottom == -1) {
                bottom = view.getBottom();
            }
            view.setLeftTopRightBottom(left, top, right, bottom);
        }
    }
}
