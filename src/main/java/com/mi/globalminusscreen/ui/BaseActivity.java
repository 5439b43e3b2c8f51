/*
 * Base activity that wraps its lifecycle callbacks in paired enter/exit recorder calls. On
 * creation it applies the night navigation bar color, sets up the app SDKs when AppUtils reports
 * it is not yet initialized, and stores a preference flag marking that a first view was created.
 */
package com.mi.globalminusscreen.ui;

import com.bumptech.glide.PrefHelpers;

import android.os.Bundle;

import app.core.CommonUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import miuix.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        MethodRecorder.i(13959);
        try {
            // Any exception from the default back handling is printed and swallowed, so the
            // closing recorder call below still runs.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodRecorder.o(13959);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/ui/BaseActivity", "onCreate");
        MethodRecorder.i(13957);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/ui/BaseActivity", "onCreate");
        super.onCreate(savedInstanceState);
        CommonUtils.applyNightNavigationBarColor(this);

        // SDK setup is repeated here only while AppUtils has not initialized yet.
        if (!AppUtils.hasInitialized()) {
            PAApplication.initSdks();
        }
        MethodRecorder.i(9063);
        // This is written on every onCreate, not only the first, and the value stored is always
        // true.
        PrefHelpers.putBoolean("app_first_view_inited", true);
        MethodRecorder.o(9063);
        // The trace end and the exit recorder call mirror the begin calls at the top, in reverse
        // order.
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/ui/BaseActivity", "onCreate");
        MethodRecorder.o(13957);
    }

    @Override
    public void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/ui/BaseActivity", "onDestroy");
        MethodRecorder.i(13958);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/ui/BaseActivity", "onDestroy");
        super.onDestroy();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/ui/BaseActivity", "onDestroy");
        MethodRecorder.o(13958);
    }
}
