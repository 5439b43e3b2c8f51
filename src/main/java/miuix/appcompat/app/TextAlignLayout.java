/*
 * LinearLayout that, after each measure, centres its text children horizontally while they fit on
 * one line, and otherwise aligns them to the layout's start side.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import miuix.core.util.DisplayUtils;

public class TextAlignLayout extends LinearLayout {

    public boolean dialogPanelHasCheckbox;

    public TextAlignLayout(Context context) {
        super(context);
    }

    public TextAlignLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAlignLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure runs first, so each TextView has its layout and getLineCount gives
        // its wrapped line count.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean isVerticalAlignText = true;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (isVerticalAlignText && child instanceof TextView) {
                TextView childTextView = (TextView) child;
                // Once one TextView wraps or a checkbox is flagged, the flag stays false and later
                // TextViews keep their gravity. For example, with text children of 1, 3 and 1
                // lines, the first is centred, the second aligned to the side and the third left
                // unchanged.
                isVerticalAlignText = childTextView.getLineCount() <= 1 && !dialogPanelHasCheckbox;
                if (isVerticalAlignText) {
                    childTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    // Right for right-to-left layouts, left otherwise.
                    childTextView.setGravity(DisplayUtils.isLayoutRtl(child) ? Gravity.RIGHT : Gravity.LEFT);
                }
            }
        }
    }

    /**
     * Takes effect only at the next measure, because no layout is requested here.
     */
    public void setDialogPanelHasCheckbox(boolean dialogPanelHasCheckbox) {
        this.dialogPanelHasCheckbox = dialogPanelHasCheckbox;
    }
}
