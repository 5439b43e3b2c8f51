/*
 * Each time the watched view is laid out, the drawable is requested again at the view's measured
 * size with the stored corner radius, delivered to a ResourceTarget built around this listener
 * with the number 3.
 */
package app.image.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.misc.ResourceTarget;

public final class BlurBackgroundListener implements View.OnLayoutChangeListener {
    public final View view;
    public final Drawable drawable;
    public final float radius;

    public BlurBackgroundListener(View view, Drawable drawable, float radius) {
        this.view = view;
        this.drawable = drawable;
        this.radius = radius;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        MethodRecorder.i(10044);
        // The callback's own view and bounds are ignored, and the radius is truncated to an int,
        // so a radius of 12.7 is passed as 12.
        org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.loadRoundedDrawable(this.view.getContext(), this.drawable, new ResourceTarget(this, 3), this.view.getMeasuredWidth(), this.view.getMeasuredHeight(), (int) this.radius);
        MethodRecorder.o(10044);
    }
}
