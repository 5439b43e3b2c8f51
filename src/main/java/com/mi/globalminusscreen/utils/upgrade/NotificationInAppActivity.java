/*
 * Builds a StepsUpdateHelper in onCreate and finishes on a result for request code 100 or on back.
 * In onDestroy it calls clearRef on the helper and drops it. The activity is passed into the
 * helper, so the helper keeps that reference until onDestroy runs. onCreate and onDestroy record
 * their steps with EventRecorder, MethodRecorder and LifeCycleRecorder, and each MethodRecorder.i
 * call is paired with a MethodRecorder.o before the method returns.
 */
package com.mi.globalminusscreen.utils.upgrade;

import android.content.Intent;
import android.os.Bundle;

import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import util.AppLog;

/**
 * Holds a StepsUpdateHelper for its lifetime. It closes itself when request code 100 returns or
 * back is pressed.
 */
public class NotificationInAppActivity extends BaseActivity {
    /**
     * Set in onCreate and set back to null in onDestroy after clearRef, so it is null before
     * onCreate and after onDestroy.
     */
    public StepsUpdateHelper updateHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/utils/upgrade/NotificationInAppActivity", "onCreate");
        MethodRecorder.i(16322);
        // The trace begins before super.onCreate and ends after the helper is built, so the span
        // covers the whole setup.
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/utils/upgrade/NotificationInAppActivity",
                "onCreate");
        super.onCreate(savedInstanceState);
        AppLog.logDebug("Update-Activity", " onCreate: ");
        // The helper receives this activity; onDestroy later calls clearRef on it before dropping
        // the field.
        updateHelper = new StepsUpdateHelper(this);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/utils/upgrade/NotificationInAppActivity", "onCreate");
        MethodRecorder.o(16322);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodRecorder.i(16323);
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logDebug("Update-Activity", " onActivityResult: requestCode = " + requestCode + ",resultCode = " + resultCode);
        // Any other request code is only logged and the activity stays open.
        if (requestCode == 100) {
            finish();
        }
        MethodRecorder.o(16323);
    }

    @Override
    public final void onBackPressed() {
        MethodRecorder.i(16324);
        super.onBackPressed();
        // finish is called after super.onBackPressed, so the activity is finished whatever the
        // base class does with back.
        finish();
        MethodRecorder.o(16324);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/utils/upgrade/NotificationInAppActivity", "onDestroy");
        MethodRecorder.i(16325);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/utils/upgrade/NotificationInAppActivity",
                "onDestroy");
        super.onDestroy();
        AppLog.logDebug("Update-Activity", " onDestroy: ");
        // The null check makes a repeated onDestroy, or one after onCreate failed before the
        // assignment, skip clearRef.
        if (updateHelper != null) {
            updateHelper.clearRef();
            updateHelper = null;
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/utils/upgrade/NotificationInAppActivity", "onDestroy");
        MethodRecorder.o(16325);
    }
}
