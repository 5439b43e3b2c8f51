/*
 * Handles two kinds of broadcasts in one class, chosen by the type passed at construction. Type 0
 * reads a favourite-series selection and its widget id from the intent extras into the
 * CricketDataManager. Every other type reacts only to the cricket config update action by handing
 * a CricketConfigFetchTask to TaskExecutor. Each branch wraps its work in begin and end trace
 * calls labelled with its own name string.
 */
package com.mi.globalminusscreen.service.cricket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;

import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.ArrayList;

import app.util4.TaskExecutor;

public final class CricketEventReceiver extends BroadcastReceiver {
    /**
     * 0 selects series-selection handling; any other value selects config-update handling.
     */
    public final int type;

    public final CricketDataManager manager;

    public CricketEventReceiver(CricketDataManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (type) {
            case 0:
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$2", "onReceive");
                MethodRecorder.i(8804);
                LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$2",
                        "onReceive");
                MethodRecorder.i(8793);
                // Null checks on the intent and its extras come before containsKey; if the key is
                // absent, the manager is left untouched.
                boolean hasTournamentChanged = intent != null && intent.getExtras() != null
                        && intent.getExtras().containsKey("key_fav_series");
                MethodRecorder.o(8793);
                if (hasTournamentChanged) {
                    new ArrayList<>();
                    // Falls back to -1 when the intent carries no widget id.
                    manager.mAppWidgetId = intent.getIntExtra("appWidgetId", -1);
                    // May still be null if the key is mapped to null or to a non-string value.
                    manager.currentSeries = intent.getExtras().getString("key_fav_series");
                    LogAndPrefShortcuts.v(new StringBuilder("mTournamentChangedReceiver mSelectedTournament = "),
                            manager.currentSeries, "Cricket-DataManager");
                }
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$2",
                        "onReceive");
                MethodRecorder.o(8804);
                break;
            default:
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$3", "onReceive");
                MethodRecorder.i(8657);
                LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$3",
                        "onReceive");
                // The constant is on the left, so a null action simply compares false; other
                // actions are ignored.
                if ("com.mi.globalminusscreen.cricket_config_update".equals(intent.getAction())) {
                    System.currentTimeMillis();
                    MethodRecorder.i(8618);
                    // notifyChange is true here, unlike a plain load; the fetch is handed to
                    // TaskExecutor rather than run inside onReceive.
                    TaskExecutor.execute(new CricketConfigFetchTask(manager, true));
                    MethodRecorder.o(8618);
                }
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$3",
                        "onReceive");
                MethodRecorder.o(8657);
                break;
        }
    }
}
