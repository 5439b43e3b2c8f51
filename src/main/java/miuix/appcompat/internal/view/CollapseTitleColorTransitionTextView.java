/*
 * A color-transition title view that drops to a smaller text size when the title does not fit at
 * its preferred size. The constructor reads the enable flag and the small size from the
 * CollapseTitleView attributes. The size setters record the caller's preferred size. Each measure
 * pass first tries that size, then falls back to the small size if lines overflow or get
 * ellipsized.
 */
package miuix.appcompat.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import miuix.appcompat.R;

public class CollapseTitleColorTransitionTextView extends ColorTransitionTextView {

    public final boolean smallTextSizeEnabled;
    /**
     * Smaller fallback size in pixels, defaulting to the headline1 dimension when the attribute is
     * absent.
     */
    public final float smallTextSize;
    /**
     * Preferred size in pixels, refreshed by setTextSize(float) and setTextAppearance. The
     * two-argument setTextSize used while measuring is not overridden here, so a shrink never
     * overwrites this value.
     */
    public float originalTextSize = getTextSize();

    public CollapseTitleColorTransitionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CollapseTitleView, defStyleAttr, 0);
        smallTextSizeEnabled = a.getBoolean(R.styleable.CollapseTitleView_smallTextSizeEnabled, true);
        smallTextSize = a.getDimensionPixelSize(R.styleable.CollapseTitleView_smallTextSize,
                context.getResources().getDimensionPixelSize(R.dimen.miuix_font_size_headline1));
        a.recycle();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        originalTextSize = getTextSize();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No shrinking when the feature is off or the preferred size is already no larger than the
        // small one, e.g. 40px against 48px.
        if (!smallTextSizeEnabled || originalTextSize <= smallTextSize) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 尝试原始字号
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int lines = layout.getLineCount();

        // 检查每一行是否完整显示
        boolean shouldShrink = false;
        if (getMaxLines() > 0 && lines > getMaxLines()) {
            shouldShrink = true;
        } else {
            for (int i = 0; i < lines; i++) {
                if (layout.getEllipsisCount(i) > 0) {
                    shouldShrink = true;
                    break;
                }
            }
        }

        if (shouldShrink) {
            // 设为小号字体并重新测量
            setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
