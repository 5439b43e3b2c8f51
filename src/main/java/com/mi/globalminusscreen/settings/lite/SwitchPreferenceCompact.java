/*
 * Switch preference that binds a SlidingSwitchCompat and an optional round icon loaded from
 * iconUrl. Each bind stores the switch widget, attaches a PrivacyCheckChangeListener and copies
 * the checked state into it. After that, setChecked pushes each new value to both the preference
 * and the stored widget.
 */
package com.mi.globalminusscreen.settings.lite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.mibefen.sdk.R;
import com.mi.selletec.ui.globalsearch.privacy.PrivacyCheckChangeListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.slidingwidget.widget.SlidingSwitchCompat;

public class SwitchPreferenceCompact extends SwitchPreference {
    /**
     * Set to true in the only constructor and final, so onClick() always calls through to super.
     */
    public final boolean clickable;
    public SlidingSwitchCompat switchWidget;
    /**
     * When this is null or empty, binding leaves the icon view's visibility as the layout or an
     * earlier bind set it.
     */
    public String iconUrl;

    public SwitchPreferenceCompact(Context context) {
        super(context, null);
        clickable = true;
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        MethodRecorder.i(10851);
        super.onBindViewHolder(holder);
        // The id is resolved through the imported com.mibefen.sdk R. The cast throws if the view
        // has another type.
        switchWidget = (SlidingSwitchCompat) holder.findViewById(R.id.switchWidget);
        switchWidget.setOnPerformCheckedChangeListener(new PrivacyCheckChangeListener(this, PrivacyCheckChangeListener.TYPE_CHANGE_PRO_SWITCH_PREF));
        // Copies the stored checked state so the widget matches the preference on every bind.
        switchWidget.setChecked(isChecked());
        ImageView icon = (ImageView) holder.findViewById(android.R.id.icon);
        if (!TextUtils.isEmpty(iconUrl)) {
            icon.setVisibility(View.VISIBLE);
            MethodRecorder.i(5160);
            org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.loadRoundedImage(iconUrl, icon, 0, 28);
            MethodRecorder.o(5160);
        }

        MethodRecorder.o(10851);
    }

    @Override
    public final void onClick() {
        MethodRecorder.i(10852);
        if (clickable) {
            super.onClick();
        }
        MethodRecorder.o(10852);
    }

    @Override public final void setChecked(boolean checked) {
        MethodRecorder.i(10853);
        super.setChecked(checked);
        // Before the first bind, switchWidget is null and only the preference state changes; the
        // next bind copies that state to the widget.
        if (switchWidget != null) {
            switchWidget.setChecked(checked);
        }
        MethodRecorder.o(10853);
    }
}
