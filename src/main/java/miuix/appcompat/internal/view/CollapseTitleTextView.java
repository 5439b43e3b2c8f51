/*
 * An AppCompat title text view that measures at the caller's preferred text size and drops to a
 * smaller configured size when the title does not fit. Both setTextSize overloads and
 * setTextAppearance record the preferred size. onMeasure changes size through super.setTextSize,
 * so its own shrinking never replaces that record. Each measure restarts from the preferred size,
 * so a title that fits again later grows back.
 */
package miuix.appcompat.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import miuix.appcompat.R;

public class CollapseTitleTextView extends AppCompatTextView {

    public final boolean smallTextSizeEnabled;
    public final float smallTextSize;
    public float originalTextSize = getTextSize();

    public CollapseTitleTextView(@NonNull Context context) {
        this(context, null);
    }

    public CollapseTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses the platform textViewStyle as the default style, so attributes resolve as they
        // would for a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CollapseTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CollapseTitleView, defStyleAttr, 0);
        // Shrinking is on unless the attribute disables it; the small size is in pixels and
        // defaults to the headline1 dimension.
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
    public void setTextSize(int unit, float size) {
        // Stores the result in pixels whatever unit was passed, e.g. 20sp with a scaled density of
        // 3 is recorded as 60.
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        originalTextSize = getTextSize();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!smallTextSizeEnabled || originalTextSize <= smallTextSize) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 尝试原始字号
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int lines = layout.getLineCount();

        // 检查每一行是否完整显示
        boolean shouldShrink = false;
        // A line count above a positive max-lines limit, or any ellipsized line, means the title
        // does not fit at the preferred size.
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
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            // Second measure so the reported dimensions match the smaller text; nothing is
            // rechecked, so the small size is kept even if it still overflows.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
