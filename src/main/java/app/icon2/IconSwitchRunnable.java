package app.icon2;

import android.view.View;

import callback.PositionRunnable;

import app.util4.Logger2;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * The constructor picks the mode. (view, size) gives mode 0, which resets the view to the left
 * edge. (size, view) gives mode 1, which centres it.
 */
public final class IconSwitchRunnable implements Runnable {

    public final int mode;
    public final View view;
    public final int containerSize;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MethodRecorder.i(2061);
                final View v = this.view;
                Logger2.debug("IconSwitchHelper", "resetHorizontalPositionToZero: post set  ");
                // Left, right and translation are set directly, so the view spans 0 to
                // containerSize only until its next layout pass.
                v.setLeft(0);
                v.setRight(this.containerSize);
                v.setTranslationX(0.0f);
                MethodRecorder.o(2061);
                break;
            }
            case 1: {
                MethodRecorder.i(5219);
                // Center the view inside a square of containerSize, clamping offsets at zero
                int top = (this.containerSize - this.view.getHeight()) / 2;
                // Example: containerSize 100 and height 60 give top 20. A width of 120 gives left
                // -10, which is clamped to 0.
                final int left = (this.containerSize - this.view.getWidth()) / 2;
                if (top <= 0) {
                    top = 0;
                }
                MethodRecorder.i(5207);
                // The offsets are handed to PositionRunnable through view.post, so they apply
                // later on the view's queue, not during this call.
                this.view.post(new PositionRunnable(top, (left <= 0) ? 0 : left, 2, this.view));
                MethodRecorder.o(5207);
                MethodRecorder.o(5219);
                break;
            }
        }
    }

    public IconSwitchRunnable(final View view, final int containerSize) {
        this.mode = 0;
        this.view = view;
        this.containerSize = containerSize;
    }

    public IconSwitchRunnable(final int containerSize, final View view) {
        this.mode = 1;
        this.containerSize = containerSize;
        this.view = view;
    }
}
