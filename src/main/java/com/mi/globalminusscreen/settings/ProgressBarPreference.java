/*
 * Declares a Preference whose rows use the progress-bar layout set in its constructors; binding
 * adds nothing beyond what the base Preference does.
 */
package com.mi.globalminusscreen.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Preference row using the pa_setting_progress_bar_view_preference layout. Only the two- and
 * three-argument constructors set it.
 */
public class ProgressBarPreference extends Preference {

    /**
     * Passes only context and attrs to super, so defStyleAttr and defStyleRes have no effect here.
     */
    public ProgressBarPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs);
    }

    public ProgressBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodRecorder.i(10949);
        setLayoutResource(R.layout.pa_setting_progress_bar_view_preference);
        MethodRecorder.o(10949);
    }

    public ProgressBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodRecorder.i(10949);
        setLayoutResource(R.layout.pa_setting_progress_bar_view_preference);
        MethodRecorder.o(10949);
    }

    /**
     * The layout's views are bound only the way the base Preference binds them; nothing here
     * touches them.
     */
    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        MethodRecorder.i(10950);
        super.onBindViewHolder(holder);
        MethodRecorder.o(10950);
    }
}
