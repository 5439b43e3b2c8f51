/*
 * On each layout of the stored view, a fresh RoundedCornerTransform is built from the four stored
 * radii and the drawable is requested through it. The request uses the view's measured width and
 * height and delivers to a ResourceTarget with the number 5.
 */
package app.image.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.misc.ResourceTarget;

public final class RoundedDrawableListener implements View.OnLayoutChangeListener {
    public final View view;
    public final float topLeftRadius;
    public final float topRightRadius;
    public final float bottomRightRadius;
    public final float bottomLeftRadius;
    public final Drawable drawable;

    public RoundedDrawableListener(View view, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius, Drawable drawable) {
        this.view = view;
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.drawable = drawable;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        MethodRecorder.i(10045);
        View host = this.view;
        // Because a new transform is made for every callback, each layout also fetches Glide's
        // bitmap pool again through the transform's constructor.
        RoundedCornerTransform transform = new RoundedCornerTransform(host.getContext(), this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
        // The measured size is read when the callback runs, so it matches the layout that just
        // finished; the view and bounds passed to the callback are not used.
        org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.loadTransformedDrawable(host.getContext(), this.drawable, new ResourceTarget(this, 5), host.getMeasuredWidth(), host.getMeasuredHeight(), transform);
        MethodRecorder.o(10045);
    }
}
