/*
 * Provides a divider row that is visible only in card mode. The constructor turns the clickable,
 * card and touch flags off unless XML attributes turn them on. Each bind works out card mode from
 * the theme and hides the row when card mode is off.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

import miuix.core.util.DeviceCapabilityUtils;

public class DividerPreference extends BasePreference {

    public DividerPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.dividerPreferenceStyle);
    }

    public DividerPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles, R.style.Miuix_Preference_DividerPreference);
        // No default style is passed here, so only attributes written in XML can switch the flags
        // on.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BasePreference);

        clickable = a.getBoolean(R.styleable.BasePreference_clickable, false);
        cardEnable = a.getBoolean(R.styleable.BasePreference_cardEnable, false);
        touchAnimationEnable = a.getBoolean(R.styleable.BasePreference_touchAnimationEnable, false);
        a.recycle();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        int[] styleAttr = new int[]{R.attr.preferenceCardStyleEnable};
        TypedArray ta = getContext().obtainStyledAttributes(styleAttr);

        int themeState = ta.getInt(0, 1);
        // Value 2 forces card mode on; 1 turns it on only when the capability level is above 1.
        boolean isCardEnable = themeState == 2 || (DeviceCapabilityUtils.getCapabilityLevel() > 1 && themeState == 1);
        ta.recycle();
        // When card mode is on, the row's visibility is left as it is.
        if (!isCardEnable) {
            itemView.setVisibility(View.GONE);
        }
    }
}
