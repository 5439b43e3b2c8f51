/*
 * A preference whose title is drawn in a single text color. The color comes from the textColor
 * attribute or, when that is absent, from a blue primary color chosen by light or dark theme.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import theme.ThemeAttrResolver;

public class TextButtonPreference extends BasePreference {
    public final int textColor;

    public TextButtonPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.textButtonPreferenceStyle);
    }

    public TextButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.Miuix_Preference_TextButtonPreference);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextButtonPreference, defStyleAttr, R.style.Miuix_Preference_TextButtonPreference);
        // The theme counts as light when isLightTheme is unset.
        boolean isLightTheme = ThemeAttrResolver.getBoolean(context, android.R.attr.isLightTheme, true);
        int defaultColor = isLightTheme ? context.getResources().getColor(R.color.miuix_color_blue_light_primary_default) : context.getResources().getColor(R.color.miuix_color_blue_dark_primary_default);
        // The color is resolved once in the constructor, so every later bind uses this same value.
        this.textColor = a.getInt(R.styleable.TextButtonPreference_android_textColor, defaultColor);
        a.recycle();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView title = (TextView) holder.itemView.findViewById(16908310);
        // A layout with no view at this id keeps its default color.
        if (title != null) {
            title.setTextColor(this.textColor);
        }
    }
}
