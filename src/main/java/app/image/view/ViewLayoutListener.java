/*
 * One class serves two reload paths: it keeps the drawable as an untyped payload and picks the
 * ResourceTarget number from the mode.
 */
package app.image.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.misc.ResourceTarget;

/**
 * Modes 0 and 1 reload the drawable at the view's measured size, each with a different target id.
 */
public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final View view;
    /**
     * This is stored as Object, but the constructor only accepts a Drawable, so the casts below
     * cannot fail.
     */
    public final Object payload;
    public final int mode;

    public ViewLayoutListener(View view, Drawable drawable, int mode) {
        this.mode = mode;
        this.view = view;
        this.payload = drawable;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any mode other than 0 or 1 falls through the switch and loads nothing.
        switch (mode) {
            case 0:
                MethodRecorder.i(10056);
                // This passes -1 as the last argument, where BlurBackgroundListener passes its own
                // radius; the callback's view and bounds are ignored here as well.
                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.loadRoundedDrawable(this.view.getContext(), (Drawable) this.payload, new ResourceTarget(this, 2), this.view.getMeasuredWidth(), this.view.getMeasuredHeight(), -1);
                MethodRecorder.o(10056);
                return;

            case 1:
                MethodRecorder.i(10057);
                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.loadRoundedDrawable(this.view.getContext(), (Drawable) this.payload, new ResourceTarget(this, 4), this.view.getMeasuredWidth(), this.view.getMeasuredHeight(), -1);
                MethodRecorder.o(10057);
                return;
        }
    }
}
