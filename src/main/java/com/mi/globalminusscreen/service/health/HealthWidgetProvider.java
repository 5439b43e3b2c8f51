/*
 * Drives the step-count home-screen widget. updateWidget builds the layout and, when the steps
 * privacy agreement is accepted, hands it to a background WidgetUpdateTask; otherwise it renders
 * the opt-in state at once. Step data arrives through the health update broadcast, or through
 * onStepInfoChanged and onStepGoalChanged once registerListener has put this provider into the
 * ResponseHandler callback map. Each path stores the value in mStepInfo or mStepGoal and calls
 * refresh, which posts a DispatchRunnable, while updateStepViews turns the cached values into
 * texts and a progress ring. onReceive also forwards widget clicks to ItemClickHandler and rebinds
 * the steps observer on resume and on clock changes.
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
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.database.StepInfo;
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;
import com.mi.globalminusscreen.service.health.steps.IStepRepository;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.background.DispatchRunnable;
import app.background.ResponseHandler;
import app.background.ExerciseViewModel;
import app.background.WidgetUpdateTask;

import app.privonex.widget.MaMlPageController;

import app.service.ItemClickHandler;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import app.util6.FloatingWindowUtils;

import app.utils.CommonUtils;


/**
 * The widget for health
 */

public class HealthWidgetProvider extends BaseAppWidgetProvider implements StepInfoItem.StepInfoListener {

    /**
     * A goal of 0 counts as unset. onStepGoalChanged replaces it with 8000.
     */
    public static final int INITIAL_STATE = 0;

    /**
     * Starts as the application instance and is replaced by the context of each onWidgetIdsUpdated
     * and onReceive call; updateStepViews falls back to the application instance if it is null.
     */
    public Context mContext = PAApplication.getInstance();

    /**
     * Latest step data, taken from the update broadcast extra or from onStepInfoChanged; null is
     * rendered as zero steps and zero energy.
     */
    public StepInfo mStepInfo;

    /**
     * Goal in steps; updateStepViews uses 8000 when this is null or its value is 0.
     */
    public IntHolder mStepGoal;

    /**
     * Recreated on each updateWidget call and read only by onStepGoalChanged, so a zero goal
     * reaches the repository only after updateWidget has run on this instance.
     */
    public ExerciseViewModel mStepController;

    public ResponseHandler listenerRegistry;

    @Override
    public final void onWidgetIdsUpdated(Context context, int[] appWidgetIds) {
        MethodRecorder.i(11764);
        StepsUpdateHelper.logDebug("Widget-Health onUpdate ");
        // Stored here so that registerListener finds it; registerListener fetches it itself if
        // this method has not run yet.
        listenerRegistry = ResponseHandler.getInstance();
        mContext = context;
        // The time receiver is registered only after the privacy agreement is accepted; onDisabled
        // unregisters it.
        if (CommonUtils.hasStepsPrivacyAgreed()) {
            MaMlPageController.getInstance(context).registerTimeReceiver();
        }
        MethodRecorder.o(11764);
    }

    @Override
    public final void updateWidget(
            final Context context,
            final AppWidgetManager appWidgetManager,
            final int appWidgetId) {
        MethodRecorder.i(11763);
        RemoteViews views = new RemoteViews(PAApplication.getInstance().getPackageName(), R.layout.view_health_minus_widget);
        mStepController = new ExerciseViewModel();
        // With the agreement accepted, the opt-in button and mask are hidden and the content is
        // shown. The rest of the work moves to WidgetUpdateTask, which gets the views, the widget
        // id, the context and the manager, and this path returns without calling updateAppWidget
        // here.
        if (CommonUtils.hasStepsPrivacyAgreed()) {
            StepsUpdateHelper.logDebug("Widget-Health updateAppWidget 1");
            views.setViewVisibility(R.id.need_user_open_btn, View.GONE);
            views.setViewVisibility(R.id.border_mask, View.GONE);
            views.setViewVisibility(R.id.pace_widget_container, View.VISIBLE);
            TaskExecutor.execute(new WidgetUpdateTask(this, views, appWidgetId, context, appWidgetManager, 0));
            MethodRecorder.o(11763);
            return;
        }
        StepsUpdateHelper.logDebug("Widget-Health updateAppWidget 2");
        views.setViewVisibility(R.id.need_user_open_btn, View.VISIBLE);
        views.setViewVisibility(R.id.border_mask, View.VISIBLE);
        views.setViewVisibility(R.id.pace_widget_container, View.GONE);
        // Without the agreement, updateStepViews takes its opt-in branch and sets the same
        // visibilities again; the click intents must be bound before updateAppWidget pushes the
        // views.
        updateStepViews(views, mStepInfo, mStepGoal);
        StepsUpdateHelper.logDebug("Widget-Health updateAppWidget:" + appWidgetId);
        bindClickActions(appWidgetId, context, views);

        // Tell the AppWidgetManager to perform an update on the current app widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
        MethodRecorder.o(11763);
    }

    public final void bindClickActions(int appWidgetId, Context context, RemoteViews views) {
        MethodRecorder.i(11772);
        // Each target gets its own number, 1 through 6, as the last argument. The setup action is
        // bound to both the opt-in button and the mask, and the blank action to both the container
        // and the blank area; all of them come back through onReceive.
        PendingIntent setupClick =
                AppUtils.createPendingIntent(context,
                    AppUtils.createWidgetIntent(context, getClass(), appWidgetId, "health.action.HEALTH_SETUP_CLICK"), 1);
        views.setOnClickPendingIntent(R.id.need_user_open_btn, setupClick);
        PendingIntent permissionClick =
                AppUtils.createPendingIntent(context,
                    AppUtils.createWidgetIntent(context, getClass(), appWidgetId, "health.action.HEALTH_SETUP_CLICK"), 2);
        views.setOnClickPendingIntent(R.id.border_mask, permissionClick);
        PendingIntent blankClickBackGround =
                AppUtils.createPendingIntent(context,
                    AppUtils.createWidgetIntent(context, getClass(), appWidgetId, "health.action.HEALTH_BLANK_CLICK"), 3);
        views.setOnClickPendingIntent(R.id.pace_widget_container, blankClickBackGround);
        PendingIntent blankClickExercise =
                AppUtils.createPendingIntent(context,
                    AppUtils.createWidgetIntent(context, getClass(), appWidgetId, "health.action.HEALTH_BLANK_CLICK"), 4);
        views.setOnClickPendingIntent(R.id.health_widget_blank, blankClickExercise);
        PendingIntent detailBtnClick =
                AppUtils.createPendingIntent(context,
                    AppUtils.createWidgetIntent(context,
                    getClass(), appWidgetId, "health.action.HEALTH_DETAIL_BTN_CLICK"), 5);
        views.setOnClickPendingIntent(R.id.step_detail_btn, detailBtnClick);
        PendingIntent setgoalClick =
                AppUtils.createPendingIntent(context,
                    AppUtils.createWidgetIntent(context,
                    getClass(), appWidgetId, "health.action.HEALTH_SET_GOAL_CLICK"), 6);
        views.setOnClickPendingIntent(R.id.step_set_goal_progress_bar, setgoalClick);
        MethodRecorder.o(11772);
    }

    public final void registerListener() {
        MethodRecorder.i(11767);
        if (listenerRegistry == null) {
            listenerRegistry = ResponseHandler.getInstance();
        }
        MethodRecorder.i(11168);
        ((ConcurrentHashMap) listenerRegistry.callback).putIfAbsent("HealthWidgetProvider", this);
        MethodRecorder.o(11168);
        MethodRecorder.o(11767);
    }

    @Override
    public final void onDisabled(Context context) {
        MethodRecorder.i(11766);
        // Runs when the last widget of this provider is removed. It undoes the observer
        // registration made on the resume and clock actions, and removes the time receiver
        // registered in onWidgetIdsUpdated.
        StepsUpdateHelper.getInstance().unregisterObserver();
        MaMlPageController.getInstance(context).unregisterTimeReceiver();
        MethodRecorder.o(11766);
    }

    @Override
    public final void onEnabled(Context context) {
        MethodRecorder.i(11765);
        MethodRecorder.o(11765);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/health/HealthWidgetProvider", "onReceive");
        MethodRecorder.i(11771);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/health/HealthWidgetProvider", "onReceive");
        // The base class runs first, so the standard widget broadcasts it handles still reach it
        // before the actions matched here.
        super.onReceive(context, intent);
        mContext = context;
        String action = intent.getAction();
        if (Logger2.isDebugEnabled()) {
            StepsUpdateHelper.logDebug("Widget-Health onReceive : action = " + action);
            StepsUpdateHelper.logDebug("Widget-Health onReceive:" + intent
                    .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
        // Actions not listed here get no work beyond the base class handling.
        switch (intent.getAction()) {
            case "health.action.APPWIDGET_HEALTH_UPDATE":
                registerListener();
                // The extra may be absent; mStepInfo then becomes null and the next render shows
                // zeros.
                mStepInfo = (StepInfo) intent.getSerializableExtra("updateStepInfo");
                if (Logger2.isDebugEnabled()) {
                    if (mStepInfo != null) {
                        StepsUpdateHelper.logDebug("Widget-Health" + mStepInfo.steps);
                    } else {
                        StepsUpdateHelper.logDebug("Widget-Health mStepInfo == null");
                    }
                }
                refresh();
                break;
            // Sent by ExerciseDetailActivity.onStop when the detail screen stops.
            case "health.action.APPWIDGET_HEALTH_RESUME":
                StepsUpdateHelper.getInstance().registerObserver();
                break;
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
                // Unregistering before registering rebinds the observer after a clock, date or
                // time-zone change instead of stacking a second registration; nothing happens
                // before the privacy agreement is accepted.
                if (CommonUtils.hasStepsPrivacyAgreed()) {
                    StepsUpdateHelper.getInstance().unregisterObserver();
                    StepsUpdateHelper.getInstance().registerObserver();
                }
                break;
            case "miui.appwidget.action.APPWIDGET_UPDATE":
                // The widget ids come from the intent and go through onUpdate, as with a standard
                // update broadcast.
                final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                break;
            case "health.action.HEALTH_BLANK_CLICK":
            case "health.action.HEALTH_DETAIL_BTN_CLICK":
            case "health.action.HEALTH_SETUP_CLICK":
            case "health.action.HEALTH_SET_GOAL_CLICK":
                // A repeated tap is dropped; the early return repeats the trace-end calls so they
                // still pair with the trace-begin at the start of the method.
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/health/HealthWidgetProvider",
                            "onReceive");
                    MethodRecorder.o(11771);
                    return;
                }
                // Otherwise the click intent, with its action and widget id, is forwarded to
                // ItemClickHandler.
                app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);
                break;
            case "health.action.APPWIDGET_HEALTH_SET_LISTENER":
                registerListener();
                break;
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/health/HealthWidgetProvider", "onReceive");
        MethodRecorder.o(11771);
    }

    public final void updateStepViews(
            RemoteViews views,
            StepInfo stepInfo,
            IntHolder stepGoal) {
        MethodRecorder.i(11770);
        StepsUpdateHelper.logDebug("Widget-Health updateViewVisibility ");

        if (mContext == null) {
            mContext = PAApplication.getInstance();
        }
        Locale locale = Locale.getDefault();
        // Content is shown only when the device supports phone step counting and the privacy
        // agreement is accepted; if either is missing, the opt-in button and mask stay visible.
        if (DeviceFeatureUtils.isPhoneStepSupported(mContext) && CommonUtils.hasStepsPrivacyAgreed()) {
            StepsUpdateHelper.logDebug("Widget-Health updateViewVisibility 1");
            views.setViewVisibility(R.id.need_user_open_btn, View.GONE);
            views.setViewVisibility(R.id.border_mask, View.GONE);
            views.setViewVisibility(R.id.pace_widget_container, View.VISIBLE);
            // The ring is reset to 0 of 100 before any data is read, so the null-data branch also
            // starts from an empty ring.
            views.setProgressBar(
                    R.id.step_circle_progress_bar,
                    100,
                    0,
                    false);
            int goal = 8000;
            if (stepGoal != null && stepGoal.value != 0) {
                goal = stepGoal.value;
            }
            if (stepInfo == null) {

                StepsUpdateHelper.logDebug("Widget-Health updateViewVisibility 11");
                views.setTextViewText(R.id.step_text, String
                    .format(locale, "%1$d", 0));
                views.setTextViewText(R.id.step_number, String
                    .format(locale, "%1$d", 0));
                views.setTextViewText(R.id.step_goal, "/" + String.format(locale, "%1$d", goal));

                views.setProgressBar(
                        R.id.step_circle_progress_bar,
                        100,
                        0,
                        false);
                views.setTextViewText(R.id.step_circle_text, "0");
            } else {
                StepsUpdateHelper.logDebug("Widget-Health updateViewVisibility 12");
                String stepGoalText;

                // Integer division truncates and nothing caps the result: 5300 steps against 8000
                // gives 530000 / 8000 = 66, and 12000 steps gives 150.
                int percent = stepInfo.steps * 100 / goal;

                views.setProgressBar(
                        R.id.step_circle_progress_bar,
                        100,
                        percent,
                        false);
                stepGoalText = mContext.getResources().getString(R.string.pace_goal_finish, percent);
                views.setTextViewText(R.id.step_circle_text, stepGoalText);
                // Above 50 percent the ring text turns white; the color is set only in this case.
                if (percent > 50) {
                    views.setTextColor(R.id.step_circle_text, mContext.getResources().getColor(R.color.white));
                }
                views.setTextViewText(R.id.step_number, String.format(
                        locale, "%1$d", stepInfo.steps));
                views.setTextViewText(R.id.step_goal, "/" + String
                        .format(locale, "%1$d", goal));

                float energy = stepInfo.energy;
                MethodRecorder.i(11773);
                // round to two decimal places
                float energyGai = (float) (Math.round(energy * 100.0) / 100.0);
                MethodRecorder.o(11773);
                views.setTextViewText(R.id.step_text, String
                        .format(locale, "%1$d", (int) energyGai));
            }
        } else {
            StepsUpdateHelper.logDebug("Widget-Health updateViewVisibility 2");
            views.setViewVisibility(R.id.pace_widget_container, View.GONE);
            views.setViewVisibility(R.id.need_user_open_btn, View.VISIBLE);
            views.setViewVisibility(R.id.border_mask, View.VISIBLE);
        }
        MethodRecorder.o(11770);
    }

    public final void refresh() {
        MethodRecorder.i(11769);
        // Rendering is not done inline: a DispatchRunnable built with this provider is posted
        // through TaskExecutor, and every caller updates mStepInfo or mStepGoal before calling
        // this.
        TaskExecutor.post(new DispatchRunnable(this, 0));
        MethodRecorder.o(11769);
    }

    @Override
    public final void onStepInfoChanged(StepInfo stepInfo) {
        MethodRecorder.i(11775);
        StepsUpdateHelper.logDebug("Widget-Health updateStepInfo 1");
        mStepInfo = stepInfo;
        refresh();
        MethodRecorder.o(11775);
    }

    @Override
    public final void onStepGoalChanged(IntHolder stepGoal) {
        MethodRecorder.i(11776);
        StepsUpdateHelper.logDebug("Widget-Health updateStepGoal");
        mStepGoal = stepGoal;
        // A null goal is replaced by a fresh holder, which then goes through the same zero check
        // below.
        if (mStepGoal == null) {
            mStepGoal = new IntHolder('\0', 8);
        }
        // A zero goal becomes 8000 locally. It is stored as ExerciseGoal(1, 8000) only when
        // updateWidget has created mStepController and that controller has a repository; otherwise
        // only this cached value changes.
        if (mStepGoal.value == INITIAL_STATE) {
            mStepGoal.value = 8000;
            MethodRecorder.i(11777);
            if (mStepController != null) {
                ExerciseGoal exerciseGoal =
                        new ExerciseGoal(1, 8000);
                MethodRecorder.i(11340);
                IStepRepository repository = mStepController.stepRepository;
                if (repository != null) {
                    repository.setStepGoal(exerciseGoal);
                }
                MethodRecorder.o(11340);
            }
            MethodRecorder.o(11777);
        }
        refresh();
        MethodRecorder.o(11776);
    }
}
