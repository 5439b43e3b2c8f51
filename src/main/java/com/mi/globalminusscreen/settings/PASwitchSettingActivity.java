/*
 * Shows pa_switch_setting_activity and, when an action bar exists, sets its title from
 * shortcuts_switch_title.
 */
package com.mi.globalminusscreen.settings;

import android.os.Bundle;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import miuix.appcompat.app.b_2;
import miuix.appcompat.internal.app.widget.o_2;

public class PASwitchSettingActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/settings/PASwitchSettingActivity", "onCreate");
        MethodRecorder.i(10858);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/settings/PASwitchSettingActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_switch_setting_activity);
        b_2 appCompatActionBar = getAppCompatActionBar();
        // Without an action bar the layout is still set, but the title step and the r(false) call
        // are skipped.
        if (null != appCompatActionBar) {
            o_2 actionBarImpl = (o_2) appCompatActionBar;
            // The title string is read through field b of the cast action bar and applied through
            // field g.
            String title = actionBarImpl.b.getString(R.string.shortcuts_switch_title);
            actionBarImpl.g.setTitle(title);
            appCompatActionBar.r(false);
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/settings/PASwitchSettingActivity", "onCreate");
        MethodRecorder.o(10858);
    }
}
