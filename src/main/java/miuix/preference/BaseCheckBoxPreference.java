/*
 * Provides a checkbox preference with four behaviour flags: clickable, touch animation, card style
 * and accessibility. Each flag is read from XML attributes or from defaults. Every constructor
 * ends with initAttributes, so the flags are set before any bind. canSelect, isCardEnable and
 * isActive report the flags, and onBindViewHolder applies clickability to the row.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import miuix.core.util.DeviceCapabilityUtils;
import theme.ThemeAttrResolver;

public class BaseCheckBoxPreference extends CheckBoxPreference implements CheckablePreferenceOption, ActiveState {
    public boolean clickable;
    public boolean touchAnimationEnable;
    public boolean cardEnable;
    public boolean accessibilityEnable;

    public BaseCheckBoxPreference(@NonNull Context context) {
        // With no attrs, initAttributes applies the default flag values.
        super(context);
        initAttributes(null);
    }

    public BaseCheckBoxPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BaseCheckBoxPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        // Falls back to 1 when the theme does not define the attribute.
        int defaultCardState = ThemeAttrResolver.resolveInt(getContext(), R.attr.preferenceCardStyleEnable, 1);
        // 2 always enables the card style, 1 only when the capability level is above 1
        boolean defaultCardEnable = defaultCardState == 2 || (DeviceCapabilityUtils.getCapabilityLevel() > 1 && defaultCardState == 1);
        // Without XML attributes, all flags take their defaults; with them, each attribute may
        // override its own default, and cardEnable falls back to the theme-derived value.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BasePreference);
            clickable = a.getBoolean(R.styleable.BasePreference_clickable, true);
            touchAnimationEnable = a.getBoolean(R.styleable.BasePreference_touchAnimationEnable, true);
            cardEnable = a.getBoolean(R.styleable.BasePreference_cardEnable, defaultCardEnable);
            accessibilityEnable = a.getBoolean(R.styleable.BasePreference_accessibilityEnable, true);
            // The TypedArray must be returned after its values are copied into the fields.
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
        // Selection is allowed exactly when the touch animation flag is on.
        return touchAnimationEnable;
    }

    @Override
    public final boolean isCardEnable() {
        return cardEnable;
    }

    @Override
    public final boolean isActive() {
        // The accessibility flag doubles as the active state.
        return accessibilityEnable;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // This runs on every bind because RecyclerView reuses item views, which may still carry
        // another row's clickable state.
        holder.itemView.setClickable(clickable);
    }
}
