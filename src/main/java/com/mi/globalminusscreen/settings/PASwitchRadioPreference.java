/*
 * A radio button preference that sends clicks on its text_settings and text_off_on views to one
 * handler. That handler launches IxbeNoSettingActivity with false, but only while the public
 * switchMode flag is true.
 */
package com.mi.globalminusscreen.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import miuix.preference.RadioButtonPreference;

public class PASwitchRadioPreference extends RadioButtonPreference implements View.OnClickListener {
    /**
     * False by default, so clicks do nothing until a caller sets it.
     */
    public boolean switchMode;

    /**
     * Hands only context and attrs to the two-argument super constructor, so defStyleAttr and
     * defStyleRes are not passed on.
     */
    public PASwitchRadioPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
    }

    public PASwitchRadioPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PASwitchRadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onClick(View view) {
        EventRecorder.recordViewClick(view, "onClick");
        MethodRecorder.i(10798);
        // Clicks do nothing unless switchMode is set. When it is set, IxbeNoSettingActivity is
        // launched with false.
        if (switchMode) {
            IxbeNoSettingActivity.launch(getContext(), false);
        }
        MethodRecorder.o(10798);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        MethodRecorder.i(10796);
        super.onBindViewHolder(holder);
        // Listeners are reattached on every bind because recycled views may arrive without them.
        // The bound layout must contain both ids, or the setOnClickListener calls throw.
        View textSettings = holder.findViewById(R.id.text_settings);
        textSettings.setOnClickListener(this);
        View textOffOn = holder.findViewById(R.id.text_off_on);
        textOffOn.setOnClickListener(this);
        MethodRecorder.o(10796);
    }
}
