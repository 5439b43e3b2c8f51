package miuix.appcompat.internal.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import miuix.appcompat.R;

/**
 * TextView that records whether its color list defines a distinct enabled-selected color.
 */
public class ColorTransitionTextView extends TextView {

    public ColorStateList textColors;
    public int normalColor;
    public boolean colorChanged = false;

    public ColorTransitionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        updateTextColors();
    }

    /**
     * Once set to true, colorChanged is never cleared by later calls, even if the new colors
     * match.
     */
    public final void updateTextColors() {
        textColors = getTextColors();
        // Uses the light action bar title color when the list has no entry for the enabled state.
        normalColor = textColors.getColorForState(ENABLED_STATE_SET, getResources().getColor(R.color.miuix_appcompat_action_bar_title_text_color_light));
        int selectedColor = textColors.getColorForState(ENABLED_SELECTED_STATE_SET, normalColor);
        // Be convenient to check if the color is changed since
        // Selected color is assigned to be normal color if color of ENABLED_SELECTED_STATE_SET is not defined.
        if (normalColor != selectedColor) {
            colorChanged = true;
        }
    }

    @Override
    public void setTextColor(ColorStateList textColor) {
        super.setTextColor(textColor);
        updateTextColors();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing to do here.
        super.onDraw(canvas);
    }
    @Override
    public void setSelected(boolean selected) {
        // Make textview can not be Selected. Then the color always be normal color.
        super.setSelected(false);
    }
}
