/*
 * Hosts the main settings screen: onCreate sets the layout and titles the action bar. Both
 * lifecycle callbacks are bracketed by event, method and trace recorders that open before the
 * super call and close after the body.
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

public class PASettingActivity extends BaseActivity {

    public static final int defaultState = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/settings/PASettingActivity", "onCreate");
        MethodRecorder.i(10807);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/settings/PASettingActivity", "onCreate");
        // super.onCreate runs before setContentView so that the activity window is set up before
        // the layout is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_setting);
        b_2 actionBar = getAppCompatActionBar();
        // Without an action bar the title step is skipped; the layout is already in place.
        if (actionBar != null) {
            ((o_2) actionBar).g.setTitle(getString(R.string.options_menu_settings));
            actionBar.r(false);
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/settings/PASettingActivity", "onCreate");
        MethodRecorder.o(10807);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/settings/PASettingActivity", "onDestroy");
        MethodRecorder.i(10808);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/settings/PASettingActivity", "onDestroy");
        super.onDestroy();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/settings/PASettingActivity", "onDestroy");
        MethodRecorder.o(10808);
    }
}
