/*
 * Broadcast receiver with two roles, chosen by the type fixed at construction, both acting on a
 * shared CricketDataManager. Type 0 reads a favourite-series extra and stores the sending widget
 * id and series on the manager, where CricketWidgetProvider.updateWidget later reads them when it
 * fetches data. Any other type reacts only to the cricket config update action and posts a
 * CricketRemoteConfigLoader task. Each branch is bracketed by event, method and trace recorder
 * calls that must stay paired.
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

public final class CricketDataReceiver extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive: 0 handles a changed favourite tournament, and every other
     * value handles config updates.
     */
    public final int type;
    /**
     * Shared manager: type 0 writes its mAppWidgetId and currentSeries, and the other type hands
     * it to the config loader.
     */
    public final CricketDataManager dataManager;

    public CricketDataReceiver(CricketDataManager dataManager, int type) {
        this.type = type;
        this.dataManager = dataManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0:
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$2", "onReceive");
                MethodRecorder.i(13811);
                LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$2",
                        "onReceive");
                boolean hasFavSeries;
                MethodRecorder.i(13647);
                // Checks for a null intent and missing extras before looking up key_fav_series; if
                // the key is absent, nothing on the manager changes.
                if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("key_fav_series")) {
                    hasFavSeries = true;
                } else {
                    hasFavSeries = false;
                }
                MethodRecorder.o(13647);
                if (hasFavSeries) {
                    new ArrayList<>();
                    // Defaults to -1 when the extra is absent; updateWidget compares this id with
                    // the widget it refreshes and resets it to -1 once it has been used.
                    dataManager.mAppWidgetId = intent.getIntExtra("appWidgetId", -1);
                    // The series stays on the manager until a matching widget update takes it or a
                    // later broadcast overwrites it.
                    dataManager.currentSeries = intent.getExtras().getString("key_fav_series");
                    LogAndPrefShortcuts.v(new StringBuilder("mTournamentChangedReceiver mSelectedTournament = "),
                            dataManager.currentSeries, "Cricket-DataManager");
                }
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$2",
                        "onReceive");
                MethodRecorder.o(13811);
                break;
            default:
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$3", "onReceive");
                MethodRecorder.i(13812);
                LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$3",
                        "onReceive");
                // Other actions reaching this receiver only produce the trace calls and no work.
                if ("com.mi.globalminusscreen.cricket_config_update".equals(intent.getAction())) {
                    long currentTimeMillis = System.currentTimeMillis();
                    MethodRecorder.i(13786);
                    // The loader gets the manager and a true flag and is handed to TaskExecutor
                    // instead of running inline in onReceive.
                    TaskExecutor.postTask(new CricketRemoteConfigLoader(dataManager, true));
                    MethodRecorder.o(13786);
                }
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/cricket/CricketDataManager$3",
                        "onReceive");
                MethodRecorder.o(13812);
                break;
        }
    }
}
