/*
 * Adds four behaviour flags to a plain preference, read from XML attributes or theme-derived
 * defaults by initAttributes at the end of every constructor. The flags are clickable, touch
 * animation, card style and accessibility. CheckablePreferenceOption and ActiveState read them,
 * and each bind sets the row's clickability. isCardEnable is not final, so subclasses can report
 * card mode from their own field.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import miuix.core.util.DeviceCapabilityUtils;
import theme.ThemeAttrResolver;

public class BasePreference extends Preference implements CheckablePreferenceOption, ActiveState {
    public boolean clickable;
    public boolean touchAnimationEnable;
    public boolean cardEnable;
    public boolean accessibilityEnable;

    public BasePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BasePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        // The theme value defaults to 1; 2 forces card style on, and 1 defers to the device
        // capability level.
        int defaultCardState = ThemeAttrResolver.resolveInt(getContext(), R.attr.preferenceCardStyleEnable, 1);
        // 2 always enables the card style, 1 only when the capability level is above 1
        boolean defaultCardEnable = defaultCardState == 2 || (DeviceCapabilityUtils.getCapabilityLevel() > 1 && defaultCardState == 1);
        // Attributes read here are only defaults; subclass constructors running after super may
        // overwrite them.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BasePreference);
            clickable = a.getBoolean(R.styleable.BasePreference_clickable, true);
            touchAnimationEnable = a.getBoolean(R.styleable.BasePreference_touchAnimationEnable, true);
            cardEnable = a.getBoolean(R.styleable.BasePreference_cardEnable, defaultCardEnable);
            accessibilityEnable = a.getBoolean(R.styleable.BasePreference_accessibilityEnable, true);
            // Values are copied before the TypedArray is recycled.
            a.recycle();
        } else {
            clickable = true;
            touchAnimationEnable = true;
            cardEnable = defaultCardEnable;
            accessibilityEnable = true;
        }
    }

    @Override
    public boolean canSelect() {
        return touchAnimationEnable;
    }

    @Override
    public boolean isCardEnable() {
        // Overridable so a subclass such as GalleryPreference can report card mode from its own
        // field.
        return cardEnable;
    }

    @Override
    public final boolean isActive() {
        return accessibilityEnable;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Reapplied on each bind because recycled item views may keep a different clickable state.
        holder.itemView.setClickable(clickable);
    }
}
