/*
 * Sets a prebuilt GradientDrawable as an image view's picture. CardBackgroundLoader posts it to
 * the UI thread with mode 0 once the gradient is built.
 */
package app.recommend.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ImageDrawableSetter implements Runnable {
    public final int mode;
    public final ImageView imageView;
    public final GradientDrawable drawable;

    public ImageDrawableSetter(ImageView imageView, GradientDrawable gradientDrawable, int i) {
        this.mode = i;
        this.imageView = imageView;
        this.drawable = gradientDrawable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GradientDrawable gradientDrawable = this.drawable;
        ImageView imageView = this.imageView;
        // Every mode ends in the same setImageDrawable call; only mode 0 wraps it in
        // MethodRecorder markers.
        switch (this.mode) {
            case 0:
                MethodRecorder.i(4465);
                imageView.setImageDrawable(gradientDrawable);
                MethodRecorder.o(4465);
                return;
            default:
                int i = AppRecommendNativeCardView.DEFAULT_VALUE;
                imageView.setImageDrawable(gradientDrawable);
                return;
        }
    }
}
