/*
 * Screen listing apps in a ListView, with an empty view shown while the list has no rows. onCreate
 * sets up the list and reads the optional preselected FunctionLaunch from the intent. It then
 * starts an AppPickerLoadTask on the thread pool, which holds the activity only weakly. The task,
 * the adapter and the list view are fields that onDestroy tears down: it cancels the task, empties
 * the adapter's app list and detaches the adapter. MethodRecorder.i/o calls are paired by matching
 * numbers around each section.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import com.google.firebase.crashlytics.internal.send.SwitchingCallback;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import trace.TraceHelper;

public class AppPickerActivity extends BaseActivity {
    public static final int initialValue = 0;
    // ListView使用的Adapter
    public AppPickerAdapter adapterHolder;

    // 异步加载app任务句柄
    public androidx.core.app.AppPickerLoadTask loadTask;

    public ListView listView;

    public FunctionLaunch selectedFunction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/top/shortcuts/AppPickerActivity", "onCreate");
        MethodRecorder.i(14709);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/top/shortcuts/AppPickerActivity",
                "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(com.mi.globalminusscreen.R.layout.activity_app_picker);
        MethodRecorder.i(14710);
        View empty = findViewById(android.R.id.empty);
        listView = (ListView) findViewById(android.R.id.list);
        // The empty view is shown whenever the list has no items, including before any adapter is
        // set.
        listView.setEmptyView(empty);
        SwitchingCallback listener = new SwitchingCallback(28);
        ViewCompat.setOnApplyWindowInsetsListener(listView, listener);
        MethodRecorder.o(14710);
        MethodRecorder.i(14712);
        Bundle extras = getIntent().getExtras();
        // With no extras or no "key_function_selected" key, selectedFunction stays null.
        if (extras != null) {
            if (extras.containsKey("key_function_selected")) {
                selectedFunction = extras.getParcelable("key_function_selected");
            }
        }
        MethodRecorder.o(14712);
        MethodRecorder.i(14711);
        androidx.core.app.AppPickerLoadTask task = new androidx.core.app.AppPickerLoadTask();
        // The task reaches the activity only through this WeakReference, so a running load does
        // not keep a destroyed activity reachable.
        task.pickerRef = new WeakReference<>(this);
        loadTask = task;
        // THREAD_POOL_EXECUTOR lets this load run in parallel instead of queuing behind other
        // tasks on AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Ends the trace begun in onCreate and closes the 14711 and 14709 sections opened above,
        // in place of separate MethodRecorder.o calls.
        TraceHelper.endTrace(14711, 2, 14709, "com/mi/globalminusscreen/service/top/shortcuts/AppPickerActivity",
                "onCreate");
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/top/shortcuts/AppPickerActivity", "onDestroy");
        MethodRecorder.i(14716);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/top/shortcuts/AppPickerActivity",
                "onDestroy");
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) may interrupt the background work; nulling the field makes a repeated
            // teardown skip this branch.
            loadTask.cancel(true);
            loadTask = null;
        }
        if (adapterHolder != null) {
            // Empties the adapter's app list so no rows remain backed by it.
            adapterHolder.apps.clear();
            adapterHolder = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/top/shortcuts/AppPickerActivity",
                "onDestroy");
        MethodRecorder.o(14716);
    }
}
