/*
 * Provides an image view whose height follows its drawable's aspect ratio at whatever width it is
 * given.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class WrapHeightImageView extends AppCompatImageView {

    public WrapHeightImageView(@NonNull Context context) {
        super(context);
    }

    public WrapHeightImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapHeightImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Ignores the height spec when a drawable is set and computes height = ceil(width × intrinsic
     * height / intrinsic width); for example, width 300 and a 400×200 drawable give 150. Without a
     * drawable, normal measuring applies.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightSize = (int) Math.ceil((float) widthSize * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
