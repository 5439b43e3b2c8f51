/*
 * An image view that clips whatever it draws to a rounded rectangle and can overlay a tag bitmap
 * in its bottom-right corner. The constructors read the radii and tag drawable into fields, then
 * initPathAndBitmap packs the radii into cornerRadii and decodes the tag. onMeasure records the
 * measured size in bounds. onDraw builds a path from bounds and cornerRadii, clips to it, lets the
 * superclass draw, and adds the tag while showAdTag is set.
 */
package com.mi.selletec.ui.drawer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mi.selletec.ui.R;

import java.util.Arrays;

public class RoundedImageView extends AppCompatImageView {
    public float radius = 0;
    public float topLeftRadius = 0;
    public float topRightRadius = 0;
    public float bottomLeftRadius = 0;
    public float bottomRightRadius = 0;
    /**
     * Four x/y pairs, with both values of each pair equal; filled by initPathAndBitmap and read by
     * onDraw.
     */
    public final float[] cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    public Path path;
    public RectF bounds;
    public int adTagResId;
    public Bitmap adTagBitmap;
    public boolean showAdTag = false;
    public final Paint paint = new Paint();

    public RoundedImageView(Context context) {
        super(context);
        // No attributes are read here, so every radius stays 0 and the clip is a plain rectangle;
        // only the default tag drawable is chosen.
        adTagResId = R.drawable.selletec_ui_icon_ad_tag_for_imageview;
        initPathAndBitmap();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        // Each dimension is read as whole pixels and defaults to 0 when the attribute is absent.
        topLeftRadius = array.getDimensionPixelSize(R.styleable.RoundedImageView_left_top_radius, 0);
        topRightRadius = array.getDimensionPixelSize(R.styleable.RoundedImageView_right_top_radius, 0);
        bottomLeftRadius = array.getDimensionPixelSize(R.styleable.RoundedImageView_left_bottom_radius, 0);
        bottomRightRadius = array.getDimensionPixelSize(R.styleable.RoundedImageView_right_bottom_radius, 0);
        radius = array.getDimensionPixelSize(R.styleable.RoundedImageView_radius, 0);
        adTagResId = array.getResourceId(R.styleable.RoundedImageView_ad_tag, R.drawable.selletec_ui_icon_ad_tag_for_imageview);
        array.recycle();
        // Must run after the attribute reads, because it copies these radius fields and decodes
        // adTagResId.
        initPathAndBitmap();
    }

    public final void initPathAndBitmap() {
        path = new Path();
        cornerRadii[0] = cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = cornerRadii[3] = topRightRadius;
        cornerRadii[4] = cornerRadii[5] = bottomLeftRadius;
        cornerRadii[6] = cornerRadii[7] = bottomRightRadius;
        // A positive uniform radius overrides every per-corner value; for example, radius 8 with
        // topLeftRadius 4 sets all eight entries to 8.
        if (radius > 0) {
            Arrays.fill(cornerRadii, radius);
        }
        // The tag is decoded once per construction, so a later change to adTagResId has no effect
        // unless this method runs again.
        adTagBitmap = BitmapFactory.decodeResource(getContext().getResources(), adTagResId);
    }

    public final void setShowAdTag(boolean isTagShow) {
        // An unchanged value returns early, so no redundant redraw is requested.
        if (isTagShow == showAdTag) {
            return;
        }
        showAdTag = isTagShow;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        path.reset();
        // The path is rebuilt on every draw from bounds, which is set on each measure with a
        // positive width and height.
        path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        // clip canvas
        canvas.clipPath(path);
        // Drawing after clipPath cuts the image content to the rounded shape; the tag drawn next
        // is clipped as well.
        super.onDraw(canvas);
        if (showAdTag) {
            // The tag sits flush with the bottom-right corner; for example, a 200×100 view with a
            // 40×20 tag draws it at (160, 80).
            canvas.drawBitmap(adTagBitmap,
                    getMeasuredWidth() - adTagBitmap.getWidth(),
                    getMeasuredHeight() - adTagBitmap.getHeight(),
                    paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds follows the measured size, so later size changes resize the clip.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
