/*
 * Finishes a card image by painting the image view's background with the shadow color and then
 * setting the prepared drawable as its image. The color shows through wherever the drawable does
 * not cover, such as outside rounded corners. CardBackgroundLoader posts it to the UI thread with
 * mode 0. Both branches do the same work apart from their MethodRecorder markers.
 */
package app.recommend.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ImageBackgroundApplier implements Runnable {
    public final int mode;
    public final ImageView imageView;
    public final AppRecommendScrollAdapter callback;
    public final Drawable drawable;

    public ImageBackgroundApplier(ImageView imageView, AppRecommendScrollAdapter appRecommendScrollAdapter, Drawable drawable, int i) {
        this.mode = i;
        this.imageView = imageView;
        this.callback = appRecommendScrollAdapter;
        this.drawable = drawable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int color;
        switch (this.mode) {
            case 0:
                MethodRecorder.i(4463);
                AppRecommendScrollAdapter mAdapter = this.callback;
                // The color is read from the adapter's app resources on every run rather than
                // being passed in with the drawable.
                color = mAdapter.app.getResources().getColor(R.color.app_recommended_shadow_color);
                ImageView imageView = this.imageView;
                imageView.setBackgroundColor(color);
                imageView.setImageDrawable(this.drawable);
                MethodRecorder.o(4463);
                return;
            default:
                MethodRecorder.i(4467);
                AppRecommendScrollAdapter appRecommendScrollAdapter = this.callback;
                color = appRecommendScrollAdapter.app.getResources().getColor(R.color.app_recommended_shadow_color);
                ImageView imageView2 = this.imageView;
                imageView2.setBackgroundColor(color);
                imageView2.setImageDrawable(this.drawable);
                MethodRecorder.o(4467);
                return;
        }
    }
}
