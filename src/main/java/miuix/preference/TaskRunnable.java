package miuix.preference;

import android.app.Activity;
import android.content.IntentSender;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.mi.selletec.ui.globalsearch.settings.SettingSearchContentFragment;
import com.mi.globalminusscreen.service.health.utils.StepsUtil;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.plugin.PluginListener;
import com.miui.zeus.monitor.crash.CrashMonitorService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import apm.ApmClient;
import app.ixnefen.AppState;
import apm.ReportUploader;
import assistant.AssistantStateHolder;
import charsets.ByteCharsets;
import function.ValueConsumer;
import logfiles.LogFileFilter;
import logfiles.ReportFiles;
import logtask.ContentLogTask;
import logtask.FileLogTask;
import logtask.LogTask;
import logtask.LogTaskResponse;
import network.ApiResponse;
import report.ReportRequest;
import task.Cancelable;
import app.util4.Logger2;

import kotlin.Result;


import miuix.flexible.view.HyperCellLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Runnable carries many unrelated deferred actions. kind picks the branch and fixes the
 * runtime types of first and second, so a wrong pairing fails with ClassCastException inside
 * run().
 */
public final class TaskRunnable implements Runnable {
    // Selects which deferred action this runnable performs.
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int classId, Object f0, Object f1) {
        this.kind = classId;
        this.first = f0;
        this.second = f1;
    }

    /**
     * The argument order is swapped relative to the other constructor: f0 becomes second and f1
     * becomes first. The boolean is ignored and only selects this overload.
     */
    public TaskRunnable(Object f0, int classId, Object f1, boolean unused) {
        this.kind = classId;
        this.second = f0;
        this.first = f1;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DropDownItemSelectedListener listener2 = (DropDownItemSelectedListener)this.first;
                String value = (String)this.second;
                // An unchanged value skips the change listener. setValue runs only if
                // callChangeListener accepts the new value.
                if (!value.equals(listener2.preference.value) && listener2.preference.callChangeListener(value)) {
                    listener2.preference.setValue(value);
                }
                return;
            }
            case 1: {
                DropDownPreference preference = (DropDownPreference)this.first;
                PreferenceViewHolder holder = (PreferenceViewHolder)this.second;
                // Refreshing the cell text is optional. The selection listener below is attached
                // in every case, including a null holder.
                if (holder != null) {
                    View view = holder.itemView;
                    if (view != null && view instanceof HyperCellLayout && preference.showValueInCell) {
                        TextView textView = (TextView)view.findViewById(android.R.id.text1);
                        if (textView != null) {
                            textView.setText((CharSequence)preference.spinner.getSelectedItem());
                        }
                    }
                }
                preference.spinner.setOnItemSelectedListener(preference.itemSelectedListener);
                return;
            }
            case 2: {
                SettingSearchContentFragment fragment = (SettingSearchContentFragment)this.first;
                PreferenceAdapter adapter = fragment.preferenceAdapter;
                if (adapter == null) {
                    return;
                }
                RecyclerView mRecyclerView = fragment.recyclerView;
                // Only one highlight at a time. Nothing happens while highlightPosition holds
                // anything other than -1, or while there is no RecyclerView.
                if (adapter.highlightPosition == -1 && mRecyclerView != null) {
                    String key = (String)this.second;
                    if (!TextUtils.isEmpty(key)) {
                        // Linear search for the first entry in adapter.i whose r equals key. No
                        // match leaves the list and its listeners untouched.
                        int totalCount = adapter.i.size();
                        int index = -1;
                        for (int i = 0; i < totalCount; i++)
                            if (TextUtils.equals(key, ((Preference)adapter.i.get(i)).getKey())) {
                                index = i;
                                break;
                            }
                        if (index < 0) {
                            return;
                        }
                        // Both touch listeners are created once per adapter and reused on later
                        // runs.
                        if (adapter.touchListener == null) {
                            adapter.touchListener = new AdapterTouchListener(adapter);
                        }
                        if (adapter.itemTouchListener == null) {
                            adapter.itemTouchListener = new RecyclerTouchListener(adapter);
                        }
                        mRecyclerView.setOnTouchListener(adapter.touchListener);
                        mRecyclerView.addOnItemTouchListener(adapter.itemTouchListener);
                        View targetView = mRecyclerView.getLayoutManager().getChildAt(index);
                        if (targetView != null) {
                            Rect visibleRect = new Rect();
                            targetView.getGlobalVisibleRect(visibleRect);
                            // A fully visible row is highlighted at once. A clipped row, or one
                            // not found as a child, is scrolled to instead, with its index handed
                            // to an AdapterScrollListener.
                            if (visibleRect.height() >= targetView.getHeight()) {
                                adapter.highlightPosition = index;
                                adapter.notifyItemChanged(index);
                                return;
                            }
                        }
                        mRecyclerView.smoothScrollToPosition(index);
                        mRecyclerView.addOnScrollListener(new AdapterScrollListener(adapter, index));
                        return;
                    }
                }
                return;
            }
            case 3:
                Toast.makeText((CrashMonitorService)this.first, (String)this.second, Toast.LENGTH_LONG).show();
                return;
            case 5:
                ((ValueConsumer)this.second).accept(this.first);
                return;
            case 7:
                ((Drawable.Callback)this.first).invalidateDrawable((Drawable)this.second);
                break;
            case 11: {
                io.sentry.hints.h compositeCallback = new io.sentry.hints.h(19);
                ReportUploader aPMManager = (ReportUploader)this.second;
                ReportRequest request = (ReportRequest)this.first;
                aPMManager.upload(request, compositeCallback);
                return;
            }
            case 12: {
                ApiResponse response = (ApiResponse)this.second;
                AssistantStateHolder stateHolder = (AssistantStateHolder)this.first;
                stateHolder.onResponse(response, false);
                return;
            }
            case 13: {
                MethodRecorder.i(487);
                Cancelable listener3 = (Cancelable)this.first;
                // A callback cancelled before this runs receives neither onSuccess nor onFail.
                // MethodRecorder.i and .o use the same id on both paths.
                if (!listener3.isCanceled())
                    listener3.onSuccess(this.second);
                MethodRecorder.o(487);
                return;
            }
            case 14: {
                MethodRecorder.i(485);
                Cancelable callback = (Cancelable)this.first;
                if (!callback.isCanceled())
                    callback.onFail((Throwable)this.second);
                MethodRecorder.o(485);
                return;
            }
            case 15: {
                StepsUtil stepsUtil = (StepsUtil)this.first;
                MethodRecorder.i(15139);
                try {
                    Logger2.debug("Update-Manager", " Starting the auto update :");
                    Activity activity = (Activity)((WeakReference)stepsUtil.mActivity).get();
                    // The activity is held weakly. The update flow starts only while the activity
                    // is alive, not finishing and not destroyed; otherwise this run does nothing.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                        ((AppUpdateManager)stepsUtil.mUpdateManager).startUpdateFlowForResult((AppUpdateInfo)this.second, 0, activity, stepsUtil.mHostId);
                } catch (IntentSender.SendIntentException e2) {
                    // SendIntentException is logged and swallowed, and MethodRecorder.o still runs
                    // afterwards.
                    e2.printStackTrace();
                    Logger2.debug("Update-Manager", "SendIntentException.");
                }
                MethodRecorder.o(15139);
                return;
            }
            default: {
                ApmClient listener = (ApmClient)this.first;
                ArrayList<LogTask> eventList = ((LogTaskResponse)this.second).tasks;
                ReportUploader aPMManager = listener.uploader;
                PluginListener pluginListener = listener.pluginListener;
                // An empty task list uploads nothing.
                if (eventList.size() == 0)
                    return;
                // Read once for the whole loop. Tasks of type 2 are skipped while this is false.
                boolean isEnabled = ByteCharsets.isAllowed(AppState.instance.settings);
                for (LogTask logTask : eventList) {
                    if (logTask.type == 2 && !isEnabled) {
                        continue;
                    }
                    if (logTask instanceof FileLogTask) {
                        FileLogTask pluginTask = (FileLogTask)logTask;
                        synchronized (ReportFiles.LOCK) {}
                        if (TextUtils.isEmpty(null)) {
                            continue;
                        }
                        File directory = new File((String)null);
                        if (directory.exists() && directory.isDirectory()) {
                            File[] files = directory.listFiles(new LogFileFilter(pluginTask));
                            if (files != null && files.length != 0) {
                                JSONObject object;
                                try {
                                    object = new JSONObject();
                                    JSONObject taskObject = new JSONObject();
                                    taskObject.put("id", pluginTask.id);
                                    object.put("log_task", taskObject);
                                } catch (JSONException e) {
                                    continue;
                                }
                                ReportRequest request = new ReportRequest(true);
                                request.content = object;
                                request.type = 102;
                                request.files = files;
                                aPMManager.upload(request, new io.sentry.hints.h(pluginTask));
                            }
                        }
                    } else if (logTask instanceof ContentLogTask) {
                        ContentLogTask pluginTask = (ContentLogTask)logTask;
                        String command = pluginTask.command;
                        // A task with an empty command is skipped entirely, and no report is sent
                        // for it.
                        if (TextUtils.isEmpty(command)) {
                            continue;
                        }
                        // The command reaches the plugin listener before the report is built, so
                        // it runs even if building the JSON fails below.
                        pluginListener.onLog(command);
                        JSONObject object;
                        try {
                            object = new JSONObject();
                            JSONObject taskObject = new JSONObject();
                            taskObject.put("id", pluginTask.id);
                            JSONObject content = new JSONObject();
                            if (content.length() == 0) {
                                content.put("IxneFen\u81ea\u52a8\u586b\u5145",
                                        "\u7aef\u4fa7\u65e0\u6709\u6548\u6570\u636e\u4e0a\u62a5");
                            }
                            taskObject.put("content", content);
                            object.put("log_task", taskObject);
                        } catch (JSONException e) {
                            // A JSON error drops only this task's report. The loop carries on with
                            // the next task.
                            continue;
                        }
                        ReportRequest request = new ReportRequest(true);
                        request.content = object;
                        request.type = 102;
                        // Each content task is uploaded as its own type 102 report.
                        aPMManager.upload(request, new app.support3.AppHelper(16));
                    }
                }
                return;
            }
        }
    }
}
