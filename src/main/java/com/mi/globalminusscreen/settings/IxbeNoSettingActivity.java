/*
 * Settings screen opened with a simplified flag. launch puts the flag in the intent, and onCreate
 * reads it back (false when absent), sets the layout and action bar title, and records whether the
 * personal assistant is open. That recorded state decides teardown: onDestroy ends the whole
 * process when the assistant was off at creation. onActivityResult only logs the result code for
 * request 100.
 */
package com.mi.globalminusscreen.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.Logger2;

import miuix.appcompat.app.b_2;
import miuix.appcompat.internal.app.widget.o_2;

import app.settings2.PersonalAssistantSettings;

public class IxbeNoSettingActivity extends BaseActivity {

    /**
     * Set in onCreate from the is_simplified_key extra. It is false when there is no intent or no
     * extra.
     */
    public boolean isSimplified = false;
    /**
     * A snapshot taken once in onCreate. A change while the screen is open does not update it, so
     * onDestroy acts on the value read at creation.
     */
    public boolean isPaEnabled = false;
    public static void launch(Context context, boolean simplified) {
        MethodRecorder.i(10799);
        Intent intent = new Intent(context, IxbeNoSettingActivity.class);
        intent.putExtra("is_simplified_key", simplified);
        // NEW_TASK allows a non-Activity Context as caller. CLEAR_TOP removes activities above an
        // existing instance of this screen in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        MethodRecorder.o(10799);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/settings/IxbeNoSettingActivity",
                "onCreate");
        MethodRecorder.i(10800);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/settings/IxbeNoSettingActivity",
                "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            isSimplified = false;
        } else {
            isSimplified = intent.getBooleanExtra("is_simplified_key", false);
        }
        setContentView(R.layout.pa_activity_ixbeno_setting);
        b_2 actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            ((o_2) actionBar).g.setTitle(getString(R.string.options_menu_settings));
            actionBar.r(false);
        }
        isPaEnabled = PersonalAssistantSettings.isPersonalAssistantOpen();
        Logger2.info("IxbeNoSettingActivity", "PersonalAssistant :" + isPaEnabled);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/settings/IxbeNoSettingActivity",
                "onCreate");
        MethodRecorder.o(10800);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/settings/IxbeNoSettingActivity",
                "onDestroy");
        MethodRecorder.i(10803);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/settings/IxbeNoSettingActivity",
                "onDestroy");
        super.onDestroy();
        // killProcess on the own pid normally ends the process before System.exit is reached. The
        // catch only prints a stack trace if either call throws.
        if (!isPaEnabled) {
            try {
                Logger2.info("IxbeNoSettingActivity", "killProcess");
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/settings/IxbeNoSettingActivity",
                "onDestroy");
        MethodRecorder.o(10803);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodRecorder.i(10802);
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are passed only to the superclass.
        if (requestCode == 100) {
            LogAndPrefShortcuts.p(resultCode, " onActivityResult: ", "IxbeNoSettingActivity");
        }
        MethodRecorder.o(10802);
    }
}
