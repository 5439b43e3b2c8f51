/*
 * Drives a step-count home-screen widget whose layout is pa_app_widget_health_2x1. updateWidget
 * builds fresh RemoteViews on each call. With step privacy agreed, it hands them to a
 * Widget2x1UpdateTask on TaskExecutor; otherwise it shows the disabled tip and pushes the views at
 * once. Step data and goal reach the provider through the listener callbacks or the
 * APPWIDGET_HEALTH_UPDATE broadcast and are cached in mStepInfo and mStepGoal. requestRefresh then
 * submits a MultiTaskRunnable carrying this provider, and updateViewContent turns the cached
 * values into text and visibility. onReceive routes each broadcast action to listener
 * registration, observer re-registration, click handling or update tracking.
 */
package com.mi.globalminusscreen.service.health;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.viewpager2.widget.IntHolder;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.health.database.StepInfo;
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;
import com.mi.globalminusscreen.service.health.steps.IStepRepository;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.service.track.MultiTaskRunnable;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;
import com.xiaomi.miglobaladsdk.R;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.background.ExerciseViewModel;
import app.background.ResponseHandler;
import app.background.Widget2x1UpdateTask;

import app.dispatch.TaskRunner;

import app.privonex.widget.MaMlPageController;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import app.util6.FloatingWindowUtils;

import app.utils.CommonUtils;


public class HealthWidgetProvider_2x1 extends BaseAppWidgetProvider implements StepInfoItem.StepInfoListener {

    public static final int INITIAL_VALUE = 0;

    /**
     * Starts as the application context and is replaced by the context handed to
     * onWidgetIdsUpdated and onReceive; updateViewContent falls back to the application again if
     * it is ever null.
     */
    public Context mContext = PAApplication.getInstance();
    public ResponseHandler mProviderRegistry;
    public ExerciseViewModel mHealthRepository;

    /**
     * Latest step data; it may be null, in which case updateViewContent draws 0 steps.
     */
    public StepInfo mStepInfo;
    /**
     * Cached goal; a null holder or a value of 0 is shown as 8000.
     */
    public IntHolder mStepGoal;

    @Override
    public final void onStepInfoChanged(StepInfo stepInfo) {
        MethodRecorder.i(11930);
        StepsUpdateHelper.logAll("Widget-Health_2x1", "updateStepInfo");
        // Passes false so the refresh rewrites only the step count and leaves the goal text
        // untouched.
        mStepInfo = stepInfo;
        requestRefresh(false);
        MethodRecorder.o(11930);
    }

    @Override
    public final void onStepGoalChanged(IntHolder stepMode) {
        MethodRecorder.i(11931);
        StepsUpdateHelper.logDebug(" updateStepGoal ");
        mStepGoal = stepMode;
        // A null goal is replaced with a new holder so the value check below cannot throw.
        if (mStepGoal == null) {
            mStepGoal = new IntHolder('\0', 8);
        }
        // A zero goal falls back to 8000 and is also written to the repository, so a value of 0
        // becomes a stored goal of 8000 before the refresh.
        if (mStepGoal.value == 0) {
            mStepGoal.value = 8000;
            syncStepGoal(8000);
        }
        // Passes true so updateViewContent also rewrites step_target.
        requestRefresh(true);
        MethodRecorder.o(11931);
    }

    /**
     * Wraps the step count in an ExerciseGoal and hands it to the repository's stepRepository.
     * This does nothing until updateWidget has created mHealthRepository, or while its
     * stepRepository is null.
     */
    private void syncStepGoal(int goalSteps) {
        MethodRecorder.i(11932);
        if (mHealthRepository != null) {
            final ExerciseGoal exerciseGoal = new ExerciseGoal(1, goalSteps);
            ExerciseViewModel healthRepository = mHealthRepository;
            MethodRecorder.i(11340);
            IStepRepository stepRepository = healthRepository.stepRepository;
            if (stepRepository != null) {
                stepRepository.setStepGoal(exerciseGoal);
            }
            MethodRecorder.o(11340);
        }
        MethodRecorder.o(11932);
    }

    @Override
    public final void onWidgetIdsUpdated(Context context, int[] appWidgetIds) {
        MethodRecorder.i(11919);
        StepsUpdateHelper.logAll("Widget-Health_2x1", " onUpdate ");
        // Fetches the ResponseHandler singleton here so registerStepListener finds it already set.
        mProviderRegistry = ResponseHandler.getInstance();
        mContext = context;
        // The time receiver is registered only after the user agrees to step privacy; onDisabled
        // unregisters it.
        if (CommonUtils.hasStepsPrivacyAgreed()) {
            MaMlPageController.getInstance(context).registerTimeReceiver();
        }
        MethodRecorder.o(11919);
    }

    @Override
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        MethodRecorder.i(11918);
        final String packageName = PAApplication.getInstance().getPackageName();
        final RemoteViews remoteViews = new RemoteViews(packageName, R.layout.pa_app_widget_health_2x1);
        // Each call replaces the repository that syncStepGoal writes to.
        mHealthRepository = new ExerciseViewModel();
        if (CommonUtils.hasStepsPrivacyAgreed()) {
            StepsUpdateHelper.logAll("Widget-Health_2x1", " updateAppWidget 1");
            remoteViews.setViewVisibility(R.id.disable_tips, View.GONE);
            remoteViews.setViewVisibility(R.id.ll_top, View.VISIBLE);
            // On the agreed path, filling and pushing the views is left to the background task, so
            // this method returns before the widget changes.
            TaskExecutor.execute(new Widget2x1UpdateTask(this, remoteViews, context, appWidgetId, appWidgetManager, 0));
        } else {
            StepsUpdateHelper.logAll("Widget-Health_2x1", " updateAppWidget 2");
            remoteViews.setViewVisibility(R.id.disable_tips, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ll_top, View.GONE);
            // With privacy not agreed, updateViewContent takes its own else branch and reapplies
            // the same visibility, so no step numbers are drawn here.
            updateViewContent(remoteViews, mStepInfo, mStepGoal, false);
            setClickIntent(appWidgetId, context, remoteViews);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
        MethodRecorder.o(11918);
    }

    /**
     * Attaches a broadcast PendingIntent to iv_background; the intent targets this provider class
     * with the widget id and HEALTH_2_1_CLICK, so taps come back through onReceive.
     */
    public final void setClickIntent(int appWidgetId, Context context, RemoteViews remoteViews) {
        MethodRecorder.i(11928);
        if (Logger2.isDebugEnabled()) {
            StepsUpdateHelper.logDebug("Widget-Health_2x1 setOnClick ");
        }
        Intent clickIntent = AppUtils.buildActionIntent(context, getClass(), appWidgetId, "health.action.HEALTH_2_1_CLICK");
        PendingIntent clickPendingIntent = AppUtils.getBroadcastIntent(context, clickIntent, 1);
        remoteViews.setOnClickPendingIntent(R.id.iv_background, clickPendingIntent);
        MethodRecorder.o(11928);
    }

    /**
     * Registers the provider under a fixed key with putIfAbsent. Repeated calls leave the map
     * unchanged, and the first instance stored stays the one that receives step callbacks.
     */
    public final void registerStepListener() {
        MethodRecorder.i(11923);
        if (mProviderRegistry == null) {
            mProviderRegistry = ResponseHandler.getInstance();
        }
        ResponseHandler providerRegistry = mProviderRegistry;
        MethodRecorder.i(11168);
        ((ConcurrentHashMap) providerRegistry.callback).putIfAbsent("HealthWidgetProvider_2x1", this);
        MethodRecorder.o(11168);
        MethodRecorder.o(11923);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        MethodRecorder.i(11922);
        super.onDeleted(context, appWidgetIds);
        // Reports a widget_uninstall event after the base class has handled the removal.
        TrackReporter.trackCardAsync("widget_name", "HealthWidgetProvider_2x1", "widget_uninstall");
        MethodRecorder.o(11922);
    }

    @Override
    public final void onDisabled(Context context) {
        MethodRecorder.i(11921);
        StepsUpdateHelper.logAll("Widget-Health_2x1", "onDisabled");
        StepsUpdateHelper.getInstance().unregisterObserver();
        MaMlPageController.getInstance(context).unregisterTimeReceiver();
        MethodRecorder.o(11921);
    }

    @Override
    public final void onEnabled(Context context) {
        MethodRecorder.i(11920);
        MethodRecorder.o(11920);
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/health/HealthWidgetProvider_2x1", "onReceive");
        MethodRecorder.i(11927);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/health/HealthWidgetProvider_2x1",
                "onReceive");
        super.onReceive(context, intent);
        mContext = context;
        String action = intent.getAction();

        if (Logger2.isDebugEnabled()) {
            StepsUpdateHelper.logDebug("Widget-Health_2x1 onReceive : action = " + action);
            StepsUpdateHelper.logDebug("Widget-Health_2x1 onReceive:" + intent.getIntExtra("appWidgetId", -1));
        }

        // The switch runs on the action String, so an intent without an action throws
        // NullPointerException here.
        switch (intent.getAction()) {
            case "health.action.HEALTH_2_1_CLICK":
                if (FloatingWindowUtils.isDoubleClick()) {
                    // A repeated tap is dropped, but the trace and the MethodRecorder pair are
                    // closed first so they stay balanced on this early return.
                    LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/health/HealthWidgetProvider_2x1",
                            "onReceive");
                    MethodRecorder.o(11927);
                    return;
                }

                if (Logger2.isDebugEnabled()) {
                    StepsUpdateHelper.logDebug("Widget-Health_2x1 HEALTH_2_1_CLICK " + intent.getIntExtra("appWidgetId", -1));
                }

                // The click itself is handled by a TaskRunner posted to TaskExecutor, so the
                // receiver returns without waiting for it.
                TaskExecutor.post(new TaskRunner(intent, 20, context, false));
                break;
            case "miui.appwidget.action.APPWIDGET_UPDATE": {
                // This action carries its widget ids in an extra and is routed into onUpdate by
                // hand, then tracked as a widget show.
                int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                TrackReporter.trackCardAsync("widget_name", "HealthWidgetProvider_2x1", "desktop_widget_show");
                break;
            }
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                TrackReporter.trackCardAsync("widget_name", "HealthWidgetProvider_2x1", "desktop_widget_show");
                break;
            case "health.action.APPWIDGET_HEALTH_SET_LISTENER":
                registerStepListener();
                break;
            case "health.action.APPWIDGET_HEALTH_RESUME":
                StepsUpdateHelper.getInstance().registerObserver();
                break;
            case "health.action.APPWIDGET_HEALTH_UPDATE":
                // Registers first so later step callbacks reach this provider, then takes the step
                // data from the intent. A missing extra leaves mStepInfo null, which is drawn as
                // 0.
                registerStepListener();
                mStepInfo = (StepInfo) intent.getSerializableExtra("updateStepInfo");
                if (Logger2.isDebugEnabled()) {
                    if (mStepInfo != null) {
                        StepsUpdateHelper.logDebug("Widget-Health_2x1" + mStepInfo.steps);
                    } else {
                        StepsUpdateHelper.logDebug("Widget-Health_2x1" + " mStepInfo == null");
                    }
                }
                requestRefresh(false);
                break;
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
                // After a time, date or time-zone change, the step observer is restarted by
                // unregistering and registering it again, but only when privacy has been agreed.
                if (CommonUtils.hasStepsPrivacyAgreed()) {
                    StepsUpdateHelper.getInstance().unregisterObserver();
                    StepsUpdateHelper.getInstance().registerObserver();
                }
                break;
            default:
                break;
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/health/HealthWidgetProvider_2x1", "onReceive");
        MethodRecorder.o(11927);
    }

    /**
     * Only fills the given RemoteViews and never pushes them. Numbers are shown only when the
     * phone supports step counting and privacy is agreed; otherwise the disabled tip replaces the
     * top row.
     */
    public final void updateViewContent(RemoteViews remoteViews, StepInfo stepInfo, IntHolder stepMode, boolean isGoalRefresh) {
        int INITIAL_VALUE = 0;
        MethodRecorder.i(11926);

        if (Logger2.isDebugEnabled()) {
            StepsUpdateHelper.logAll("Widget-Health_2x1", " updateViewVisibility isGoalRefresh = " + isGoalRefresh);
        }

        if (mContext == null) {
            mContext = PAApplication.getInstance();
        }
        Context context = mContext;
        // Formatting with the default locale lets the digits follow the user's locale; for
        // example, 5234 steps shows as "5234" under an English locale.
        Locale defaultLocale = Locale.getDefault();
        if (DeviceFeatureUtils.isPhoneStepSupported(context)
                && CommonUtils.hasStepsPrivacyAgreed()) {
            if (Logger2.isDebugEnabled()) {
                StepsUpdateHelper.logDebug("Widget-Health_2x1" + " updateViewVisibility 1");
            }
            remoteViews.setViewVisibility(R.id.disable_tips, View.GONE);
            remoteViews.setViewVisibility(R.id.ll_top, View.VISIBLE);
            int currentSteps = INITIAL_VALUE;
            if (stepInfo != null) {
                currentSteps = stepInfo.steps;
            }
            remoteViews.setTextViewText(R.id.step, String.format(defaultLocale, "%1$d", currentSteps));
            if (Logger2.isDebugEnabled()) {
                StepsUpdateHelper.logDebug("Widget-Health_2x1" + " updateViewVisibility currentStep = " + currentSteps);
            }
            // When false, step_target is not written, so it keeps whatever these RemoteViews
            // already hold.
            if (isGoalRefresh) {
                int currentGoal = INITIAL_VALUE;
                if (stepMode != null) {
                    currentGoal = stepMode.value;
                }

                // A missing holder or a goal of 0 shows 8000, matching the default set in
                // onStepGoalChanged.
                if (currentGoal == 0) {
                    currentGoal = 8000;
                }

                remoteViews.setTextViewText(R.id.step_target, String.format(defaultLocale, "%1$d", currentGoal));
                if (Logger2.isDebugEnabled()) {
                    StepsUpdateHelper.logDebug("Widget-Health_2x1" + " updateViewVisibility currentGoal = " + currentGoal);
                }
            }
        } else {
            if (Logger2.isDebugEnabled()) {
                StepsUpdateHelper.logDebug("Widget-Health_2x1" + " updateViewVisibility 2");
            }
            remoteViews.setViewVisibility(R.id.ll_top, View.GONE);
            remoteViews.setViewVisibility(R.id.disable_tips, View.VISIBLE);
        }
        MethodRecorder.o(11926);
    }

    /**
     * Submits the refresh asynchronously, and the flag decides whether the goal text is redrawn.
     */
    public final void requestRefresh(boolean isGoalRefresh) {
        MethodRecorder.i(11925);
        TaskExecutor.submit(new MultiTaskRunnable(3, this, isGoalRefresh));
        MethodRecorder.o(11925);
    }
}
