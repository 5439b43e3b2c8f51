package callback;

import android.view.View;

/**
 * Posted to a view's queue to move it: type 2 (IconSwitchRunnable's centring) places the view
 * at (left, top) with its size kept.
 */
public final class PositionRunnable implements Runnable {

    public final int top;
    public final int left;
    public final int type;
    public final View view;

    public PositionRunnable(int top, int left, int type, View view) {
        this.top = top;
        this.left = left;
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        if (type == 2) {
            view.layout(left, top, left + view.getWidth(), top + view.getHeight());
        }
    }
}
