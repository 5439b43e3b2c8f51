// Stand-in for the maker's miuix floating action button, as the platform's ImageView.
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionButton extends android.widget.ImageView {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIconColor(int color) {
        setColorFilter(color);
    }

    // The button's laid-out size in px (its width; the button is round).
    public static int getButtonSize(FloatingActionButton button) {
        return button.getWidth();
    }
}
