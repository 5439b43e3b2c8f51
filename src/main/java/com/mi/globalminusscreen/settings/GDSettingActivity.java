/*
 * Hosts the search-engine settings screen: onCreate sets its layout and titles the action bar.
 * Each lifecycle callback is wrapped in the event, method and trace recorders.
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

public class GDSettingActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The recorders open before super.onCreate and close in reverse order after the body, so
        // the trace spans the whole setup.
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/settings/GDSettingActivity", "onCreate");
        MethodRecorder.i(10815);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/settings/GDSettingActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_global_googleg_setting);
        b_2 actionBar = getAppCompatActionBar();
        // When there is no action bar the title step is skipped and the screen still loads.
        if (actionBar != null) {
            // The title goes through the g field of the cast action bar, using a string resolved
            // through its b field.
            o_2 actionBarImpl = (o_2) actionBar;
            actionBarImpl.g.setTitle(actionBarImpl.b.getString(R.string.search_engine));
            actionBar.r(false);
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/settings/GDSettingActivity", "onCreate");
        MethodRecorder.o(10815);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/settings/GDSettingActivity", "onDestroy");
        MethodRecorder.i(10816);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/settings/GDSettingActivity", "onDestroy");
        // onDestroy has no teardown of its own; it only wraps super.onDestroy in the same recorder
        // bracket.
        super.onDestroy();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/settings/GDSettingActivity", "onDestroy");
        MethodRecorder.o(10816);
    }
}
