/*
 * A frame layout for a preference category that, once inflated, applies the theme's traditional
 * category background unless card style applies.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import miuix.core.util.DeviceCapabilityUtils;

public class PreferenceCategoryLayout extends FrameLayout {
    public PreferenceCategoryLayout(@NonNull Context context) {
        super(context);
    }

    public PreferenceCategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceCategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.preferenceCardStyleEnable, R.attr.preferenceTraditionalCategoryBackground});
        int enable = typedArray.getInt(0, 1);
        // Card style applies when the theme's card flag is 2, or when it is 1 and the API level is
        // above 1; the background is set only in the other cases. The flag defaults to 1, so flag
        // 1 at level 1 gets the background and flag 1 at level 2 does not.
        if (enable != 2 && (DeviceCapabilityUtils.getApiLevel() <= 1 || enable != 1)) {
            setBackground(typedArray.getDrawable(1));
        }
        typedArray.recycle();
    }
}
