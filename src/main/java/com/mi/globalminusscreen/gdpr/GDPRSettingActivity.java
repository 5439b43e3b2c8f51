/*
 * Displays the activity_gdpr_main layout with a localized title set directly on the action bar. It
 * also records create and destroy lifecycle events and counts options-bar taps in its own static
 * fields to reach DevActivity.
 */
package com.mi.globalminusscreen.gdpr;

import android.os.Bundle;
import android.view.MenuItem;

import app.ads.Strings;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.devmode.DevActivity;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

/**
 * Hosts the GDPR settings layout. Its options bar has the same ten-tap developer shortcut as
 * AboutIxbeNoActivity.
 */
public class GDPRSettingActivity extends BaseActivity {
    /**
     * These are separate from AboutIxbeNoActivity's counters, so taps on the two pages never add
     * up.
     */
    public static long lastClickTime = 0;
    public static int clickCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/gdpr/GDPRSettingActivity", "onCreate");
        MethodRecorder.i(9523);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/gdpr/GDPRSettingActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr_main);
        initActionbar();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/gdpr/GDPRSettingActivity", "onCreate");
        MethodRecorder.o(9523);
    }

    private void initActionbar() {
        // Skipped when there is no app-compat action bar. The cast assumes the concrete
        // implementation class, through which the title string is looked up and set directly.
        miuix.appcompat.app.b_2 actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            miuix.appcompat.internal.app.widget.o_2 actionBarImpl = (miuix.appcompat.internal.app.widget.o_2) actionBar;
            String title = actionBarImpl.b.getString(R.string.gdpr_setting_activity_title);
            actionBarImpl.g.setTitle(title);
            actionBar.r(false);
        }
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/gdpr/GDPRSettingActivity", "onDestroy");
        MethodRecorder.i(9524);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/gdpr/GDPRSettingActivity", "onDestroy");
        super.onDestroy();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/gdpr/GDPRSettingActivity", "onDestroy");
        MethodRecorder.o(9524);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The 1000 ms gap and the run of 10 match AboutIxbeNoActivity's constants. Trace: taps 300
        // ms apart give counts 1, 2 and so on up to 10; the tenth tap opens DevActivity and resets
        // the count to 0. One gap of 1000 ms or more restarts the count at 1. Counting happens
        // only when Strings.isRecordingEnabled returns true.
        if (Strings.isRecordingEnabled(9525, 9526)) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {
                clickCount++;
                if (clickCount == 10) {
                    DevActivity.start(this);
                    clickCount = 0;
                }
            } else {
                clickCount = 1;
            }
            lastClickTime = clickTime;
        }
        MethodRecorder.o(9526);
        // super still handles every item, including the tap that opens DevActivity.
        boolean handled = super.onOptionsItemSelected(item);
        MethodRecorder.o(9525);
        return handled;
    }
}
