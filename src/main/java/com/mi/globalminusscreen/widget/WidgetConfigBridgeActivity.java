/*
 * A pass-through activity for a widget's configuration screen. It reads an action code, a host id
 * and a widget id from its launch intent and opens the widget's configure activity with request
 * code 100. createIntent builds that launch intent. Whatever result comes back, onActivityResult
 * finishes this activity.
 */
package com.mi.globalminusscreen.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.Logger2;

import app.widget.WidgetAppWidgetHost;

/**
 * This activity is launched via a {@link Intent} created from {@link #createIntent}. The
 * "extra_action" extra determines what this activity should do.
 *
 * Action 1 launches an app widget config UI with the given app widget host and appWidgetId.
 * Once a result is received from the config UI, this activity finishes by itself.
 */
public class WidgetConfigBridgeActivity extends BaseActivity {

    /**
     * Created lazily on the first configWidget call and reused for the lifetime of this activity
     * instance.
     */
    public WidgetAppWidgetHost appWidgetHelper;

    /**
     * Always requests action 1 with host id 2048. NEW_TASK lets callers start it from a
     * non-Activity context.
     */
    public static final Intent createIntent(int appWidgetId, Context context) {
        MethodRecorder.i(17282);
        if (context == null) {
            throw LogAndPrefShortcuts.illegalArgument(17282, "context == null");
        }
        Intent intent = new Intent(context, WidgetConfigBridgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_action", 1);
        intent.putExtra("extra_appwidget_host_id", 2048);
        intent.putExtra("extra_appwidget_id", appWidgetId);
        MethodRecorder.o(17282);
        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/widget/WidgetConfigBridgeActivity", "onCreate");
        MethodRecorder.i(17283);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/widget/WidgetConfigBridgeActivity", "onCreate");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // -1 is the default when the extra is absent, and that case just finishes.
        int action = intent.getIntExtra("extra_action", -1);
        switch (action) {
            case 1:
                // 1000 is only a fallback: intents from createIntent always carry 2048.
                int appWidgetHostId = intent.getIntExtra("extra_appwidget_host_id", 1000);
                int appWidgetId = intent.getIntExtra("extra_appwidget_id", -1);
                configWidget(appWidgetHostId, appWidgetId);
                break;
            case -1:
                // No action given, just finish
               finish();
               break;
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/widget/WidgetConfigBridgeActivity", "onCreate");
        MethodRecorder.o(17283);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodRecorder.i(17286);
        super.onActivityResult(requestCode, resultCode, data);
        // The branches only make recorder calls. Every result code, including ones other than OK
        // and CANCELED, reaches finish() below.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                MethodRecorder.i(17285);
                MethodRecorder.o(17285);
            }
        } else if (resultCode == RESULT_CANCELED) {
            MethodRecorder.i(17285);
            MethodRecorder.o(17285);
        }
        finish();
        MethodRecorder.o(17286);
    }

    private void configWidget(int appWidgetHostId, int appWidgetId) {
        MethodRecorder.i(17284);
        // -1 is the default used when the id extra is missing.
        if (appWidgetId == -1) {
            Logger2.error("com.mi.globalminusscreen.widget.WidgetConfigBridgeActivity", "invalid appWidgetId: " + appWidgetId);
            MethodRecorder.o(17284);
            return;
        }

        if (appWidgetHelper == null) {
            // Built on the application context, so the host object does not hold a reference to
            // this activity.
            appWidgetHelper = new WidgetAppWidgetHost(getApplicationContext(), appWidgetHostId);
        }
        // Request code 100 is the value onActivityResult compares against.
        appWidgetHelper.startAppWidgetConfigureActivityForResult(
                this, appWidgetId, 0, 100, null);
        MethodRecorder.o(17284);
    }
}
