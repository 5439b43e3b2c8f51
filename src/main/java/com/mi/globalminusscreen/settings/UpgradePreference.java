/*
 * Text preference with an extra widget that shows a new-version marker only when the remotely
 * configured latest APK version code is higher than the fixed code 20260722 used in the check
 * below.
 */
package com.mi.globalminusscreen.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import logging.WidgetLog;

import miuix.preference.TextPreference;

import app.config2.RemoteConfigManager;

public class UpgradePreference extends TextPreference {
    private static final String TAG = "UpgradePreference";

    public UpgradePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodRecorder.i(10817);
        setWidgetLayoutResource(R.layout.upgrade_new_version_preference);
        MethodRecorder.o(10817);
    }

    public UpgradePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodRecorder.i(10817);
        setWidgetLayoutResource(R.layout.upgrade_new_version_preference);
        MethodRecorder.o(10817);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        MethodRecorder.i(10818);
        super.onBindViewHolder(holder);
        TextView newVersionInfoView = (TextView) holder.itemView.findViewById(
                R.id.upgrade_new_version_text_view);
        // The view comes from the widget layout; if it is absent, nothing is read or shown.
        if (newVersionInfoView != null) {
            long serverLatest = RemoteConfigManager.getInstance().getApkLatestVersionCode();
            WidgetLog.debug(TAG,
                    "apk Version: current = 20260722  firebase config =  " + serverLatest);
            // Example: a remote value of 20260801 makes the marker VISIBLE, while 20260722 or
            // lower, including 0, makes it GONE.
            newVersionInfoView.setVisibility(serverLatest > 20260722L ? View.VISIBLE : View.GONE);
        }
        MethodRecorder.o(10818);
    }
}
