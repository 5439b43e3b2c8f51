/*
 * Watches Glide loads for one ImageView. Failures pass through untouched. A loaded GIF is capped
 * at three loops, and if the view is on screen and AssistStateManager is not enabled, a
 * DispatchRunnable is posted on the view to run 1.5 seconds later.
 */
package app.util4;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;
import app.search2.DispatchRunnable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class GifReadyListener implements RequestListener {

    public final ImageView imageView;

    public GifReadyListener(ImageView view) {
        this.imageView = view;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        MethodRecorder.i(15394);
        MethodRecorder.o(15394);
        // Returning false lets Glide go on to report the failure to the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast comes before the type test, so a resource that isn't a Drawable throws here.
        Drawable drawable = (Drawable) resource;
        MethodRecorder.i(15395);
        if (drawable instanceof GifDrawable gifDrawable) {
            MethodRecorder.i(15955);
            ImageView view = imageView;
            if (view == null) {
                MethodRecorder.o(15955);
            } else {
                AssetTextReader.init();
                AssistStateManager mgr = AssistStateManager.getInstance();
                // getGlobalVisibleRect is false when no part of the view is visible on screen, and
                // in that case nothing is posted.
                if (mgr.isEnabled() || !view.getGlobalVisibleRect(new Rect())) {
                    MethodRecorder.o(15955);
                } else {
                    view.postDelayed(new DispatchRunnable(gifDrawable, 19), 1500);
                    MethodRecorder.o(15955);
                }
            }
            gifDrawable.setLoopCount(3);
        }
        MethodRecorder.o(15395);
        return false;
    }
}
