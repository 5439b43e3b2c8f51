/*
 * Tracks which indicator belongs to a text input layout and switches which indicator view is
 * visible. The constructor takes the layout's context and resolves the error color and error style
 * from the theme. When the theme lacks those attributes, it falls back to fixed resources.
 * setIndicatorState hides the view of the previous state and shows the view of the new one. State
 * 0 has no view, and only state 1 maps to a view, indicatorTextView.
 */
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import miuix.androidbasewidget.R;

public final class IndicatorViewController {
    public final Context context;
    @Nullable
    public ColorStateList errorColorStateList;
    public LinearLayout indicatorContainer;
    public int indicatorLastState;
    @NonNull
    public final TextInputLayout inputLayout;

    public int errorIndicatorIndex;
    public FrameLayout errorFrame;

    public int errorStyleRes;
    /**
     * This holds the state last applied by setIndicatorState, which takes the previous state from
     * its caller rather than reading this field.
     */
    public int indicatorState;

    public boolean indicatorShown;
    @Nullable
    public AppCompatTextView indicatorTextView;
    @Nullable
    public CharSequence indicatorText;
    public int indicatorTextState;

    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorIndex {
    }

    /**
     * Shows the indicator view of the new state and hides the one of the previous state.
     */
    public final void setIndicatorState(int lastState, int state) {
        // When the two states are equal nothing changes, and indicatorState keeps its value.
        if (state == lastState) {
            return;
        }

        if (lastState != state) {
            AppCompatTextView v = null;
            // Only state 1 finds a view, indicatorTextView, which is shown fully opaque. Every
            // other state, or a null indicatorTextView, shows nothing. Example: going from state 0
            // to state 1 makes the text view visible and leaves its text untouched.
            if (state != 0) {
                if (state == 1) {
                    v = indicatorTextView;
                }

                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                    v.setAlpha(1.0f);
                }
            }
            // The previous view becomes INVISIBLE, so it keeps its layout space, and for state 1
            // its text is cleared. Example: going from state 1 to state 0 hides indicatorTextView
            // and empties it.
            if (lastState != 0) {
                v = null;
                if (lastState == 1) {
                    v = indicatorTextView;
                }
                if (v != null) {
                    v.setVisibility(View.INVISIBLE);
                    if (lastState == 1) {
                        v.setText(null);
                    }
                }
            }
            // This is set even when neither state had a view, and indicatorLastState is not
            // updated here.
            indicatorState = state;
        }
    }

    public IndicatorViewController(@NonNull TextInputLayout textInputLayout) {
        context = textInputLayout.getContext();
        inputLayout = textInputLayout;

        context.getResources().getText(R.string.text_input_layout_default_error);
        TypedValue typedValue = new TypedValue();

        // With resolveRefs set to true, a themed attribute yields its resource id. Otherwise
        // R.color.miuix_color_deep_red_light_level1 is used.
        int errorColorResource = context.getTheme().resolveAttribute(R.attr.miuixTextInputLayoutErrorColor,
                typedValue, true) ? typedValue.resourceId : R.color.miuix_color_deep_red_light_level1;

        // The resource is loaded as a ColorStateList, so the theme may point at either a plain
        // color or a selector.
        errorColorStateList = ContextCompat.getColorStateList(textInputLayout.getContext(), errorColorResource);

        typedValue = new TypedValue();
        // Only the resolved style id is stored, with R.style.Widget_TextInputLayout_Error_DayNight
        // as the fallback, and the style is not applied here.
        errorStyleRes = context.getTheme().resolveAttribute(R.attr.miuixTextInputLayoutErrorStyle, typedValue, true) ? typedValue.resourceId : R.style.Widget_TextInputLayout_Error_DayNight;
    }
}
