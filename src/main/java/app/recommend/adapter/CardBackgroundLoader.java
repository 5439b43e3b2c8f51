/*
 * Builds a colored background drawable for a recommendation card image from a bitmap loaded for
 * the image's URL. It then posts a small runnable that applies the drawable on the UI thread. Mode
 * 0 tints a GradientDrawable resource with the bitmap's edge color and hands it to
 * ImageBackgroundApplier. Any other mode paints a two-color vertical gradient from the bitmap's
 * main color and hands it to ImageDrawableSetter. Only the final view update goes through
 * runOnUiThread; loading the bitmap and building the drawable happen on whatever thread runs this
 * runnable.
 */
package app.recommend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util.ImageUtil;
import app.util4.TaskExecutor;

import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers;

public final class CardBackgroundLoader implements Runnable {
    public final int mode;
    public final AppRecommendScrollAdapter adapter;
    public final String imageUrl;
    public final ImageView imageView;

    public CardBackgroundLoader(AppRecommendScrollAdapter adapter, String str, ImageView imageView, int i) {
        this.mode = i;
        this.adapter = adapter;
        this.imageUrl = str;
        this.imageView = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageView imageView = this.imageView;
        String str = this.imageUrl;
        AppRecommendScrollAdapter mAdapter = this.adapter;
        switch (this.mode) {
            case 0:
                MethodRecorder.i(4464);
                // The bitmap is requested at the view's measured size, so the view needs to have
                // been measured already; an unmeasured view passes 0 by 0 to loadBitmap.
                int measuredWidth = imageView.getMeasuredWidth();
                int measuredHeight = imageView.getMeasuredHeight();
                Context context = mAdapter.app;
                Bitmap bitmapFromCacheSync = ImageUtil.loadBitmap(context, str, measuredWidth, measuredHeight);
                // A null bitmap, a drawable that is not a GradientDrawable, or an edge color of -1
                // each leave the view untouched, and nothing is posted.
                if (bitmapFromCacheSync != null) {
                    int iFirstEdgeColor = AppRecommendScrollAdapter.getEdgeColor(bitmapFromCacheSync);
                    Drawable drawable = context.getDrawable(R.drawable.app_recommend_card_cuont_bg);
                    if (drawable != null && (drawable instanceof GradientDrawable) && iFirstEdgeColor != -1) {
                        // mutate() gives this drawable its own state, so the radius and color set
                        // below do not change other users of the same resource.
                        drawable = drawable.mutate();
                        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                        gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.app_recommend_item_corner_radius));
                        // Shape 0 is GradientDrawable.RECTANGLE, which is rounded by the corner
                        // radius set just above.
                        gradientDrawable.setShape(0);
                        gradientDrawable.setColor(iFirstEdgeColor);
                        TaskExecutor.runOnUiThread(new ImageBackgroundApplier(imageView, mAdapter, drawable, 0));
                    }
                }
                MethodRecorder.o(4464);
                return;
            default:
                MethodRecorder.i(4466);
                int[] iArr = new int[2];
                Context context2 = mAdapter.app;
                // The default branch loads the bitmap at a fixed 180 by 64 size instead of the
                // view's size.
                Bitmap bitmapFromCacheSync2 = ImageUtil.loadBitmap(context2, str, 180, 64);
                iArr[0] = ImageLoadHelpers.mainColor(bitmapFromCacheSync2, context2.getResources().getColor(R.color.app_recommended_item_top));
                int dimensionPixelSize = context2.getResources().getDimensionPixelSize(R.dimen.app_recommend_corner_radius);
                iArr[1] = context2.getResources().getColor(R.color.app_recommended_shadow_color);
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setShape(0);
                gradientDrawable2.setSize(imageView.getWidth(), imageView.getHeight());
                // With BOTTOM_TOP the first color sits at the bottom. The bitmap's main color in
                // iArr[0] therefore fades upward into the shadow color in iArr[1].
                gradientDrawable2.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                gradientDrawable2.setColors(iArr);
                float f = dimensionPixelSize;
                // Radii come in x,y pairs ordered top-left, top-right, bottom-right, bottom-left.
                // Only the two bottom corners are rounded, each by the corner radius dimension.
                gradientDrawable2.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, f, f, f, f});
                TaskExecutor.runOnUiThread(new ImageDrawableSetter(imageView, gradientDrawable2, 0));
                MethodRecorder.o(4466);
                return;
        }
    }
}
