/*
 * Drives a day-by-day steps detail screen. It gates the screen on the steps privacy agreement,
 * tracks the shown Julian day in currentDay, and maps pager moves, the jump-to-date dialog and the
 * chart title onto that day. Dialog answers come back through onResult, keyed by request code: 1
 * for privacy, 10 for the date jump and 100 for a goal value. On agreement it sends the health
 * listener broadcast, runs a startup task and stores a default goal; on refusal it finishes the
 * activity. The static isSetGoal and fromName fields are shared by all instances and are
 * overwritten from the arguments in onViewCreated and from StepsUpdateHelper in onResume.
 */
package com.mi.globalminusscreen.service.health.detail.daily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.base.BaseDetailFragment;
import com.mi.globalminusscreen.service.health.database.datasync.IStepDataSync;
import com.mi.globalminusscreen.service.health.dialog.CommonDialog;
import com.mi.globalminusscreen.service.health.dialog.DialogFactory2;
import com.mi.globalminusscreen.service.health.dialog.JumpToDateDialog;
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;
import com.mi.globalminusscreen.service.health.steps.IStepRepository;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.Calendar;

import app.background.ExerciseViewModel;

import app.init2.AppStartupTask;

import app.health.detail.DetailViewBinder;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import androidx.camera.camera2.internal.compat.c_2;

import di.container.ServiceLocator;

import app.utils.CommonUtils;

import julianday.JulianDayCounter;


public class ExerciseDailyFragment extends BaseDetailFragment {
    /**
     * Static, so one value is shared by every instance; when true, the goal picker opens on view
     * creation, and on resume once privacy is agreed.
     */
    public static boolean isSetGoal;
    /**
     * Becomes null when the arguments lack "from_name", since Bundle.getString then returns null.
     */
    public static String fromName = "";
    /**
     * Created on the first showDatePicker call and reused afterwards, so its request code, jump
     * button and date range, including the "today" bound, are fixed at that first call.
     */
    public JumpToDateDialog jumpDialog;
    /**
     * Created in onResume while privacy is not agreed; request code 1 routes its answer to the
     * privacy branch of onResult.
     */
    public CommonDialog privacyDialog;
    public final int dialogStyle;

    public ExerciseDailyFragment() {
        // String resource id later set as the privacy dialog's title.
        dialogStyle = R.string.exercise_privacy_title;
    }

    @Override
    public final JulianDayCounter createDateController() {
        MethodRecorder.i(11350);
        // The counter receives the distance in days from currentDay back to today, e.g. today 105
        // and currentDay 103 give 2.
        JulianDayCounter dateController = new JulianDayCounter(DateUtils.getTodayJulianDay() - this.currentDay);
        MethodRecorder.o(11350);
        return dateController;
    }

    @Override
    public final void loadData() {
        MethodRecorder.i(11352);
        DetailViewBinder detailViewBinder = this.headerViewHolder;
        MethodRecorder.i(11185);
        MethodRecorder.i(11187);
        // Only the first two header labels are set here; this method loads no data.
        detailViewBinder.firstLabel.setText(R.string.step_label_step);
        detailViewBinder.secondLabel.setText(R.string.step_date_tip);
        MethodRecorder.o(11187);
        MethodRecorder.o(11185);
        MethodRecorder.o(11352);
    }

    @Override
    public final void refreshHeader() {
        MethodRecorder.i(11353);
        DetailViewBinder detailViewBinder = this.headerViewHolder;
        MethodRecorder.i(11186);
        MethodRecorder.i(11188);
        detailViewBinder.thirdLabel.setText(R.string.step_label_distance);
        detailViewBinder.fourthLabel.setText(R.string.step_label_calories);
        detailViewBinder.fifthLabel.setText(R.string.step_label_duration);
        // Every value label that stays shown gets the step_date_tip text as a placeholder; the
        // sixth, tenth, eleventh and twelfth are hidden and the seventh is forced visible.
        String emptyValue = detailViewBinder.fragment.getString(R.string.step_date_tip);
        TextView textView = detailViewBinder.sixthLabel;
        textView.setVisibility(View.GONE);
        TextView textView2 = detailViewBinder.tenthLabel;
        textView2.setVisibility(View.GONE);
        TextView textView3 = detailViewBinder.eleventhLabel;
        textView3.setVisibility(View.GONE);
        TextView textView4 = detailViewBinder.seventhLabel;
        textView4.setVisibility(View.VISIBLE);
        textView4.setText(emptyValue);
        detailViewBinder.eighthLabel.setText(emptyValue);
        TextView textView5 = detailViewBinder.twelfthLabel;
        textView5.setVisibility(View.GONE);
        detailViewBinder.ninthLabel.setText(emptyValue);
        MethodRecorder.o(11188);
        MethodRecorder.o(11186);
        MethodRecorder.o(11353);
    }

    @Override
    public final void showDatePicker() {
        MethodRecorder.i(11355);
        if (this.jumpDialog == null) {
            this.jumpDialog = (JumpToDateDialog) DialogFactory2.createDialog(requireActivity(), "jump_to_date");
            MethodRecorder.i(11657);
            // Request code 10 sends the picked date to the date-jump branch of onResult.
            this.jumpDialog.requestCode = 10;
            MethodRecorder.o(11657);
            MethodRecorder.i(11625);
            long minTime = DateUtils.julianDayToCalendar(this.minDate).getTimeInMillis();
            MethodRecorder.o(11625);
            int today = DateUtils.getTodayJulianDay();
            MethodRecorder.i(11625);
            long maxTime = DateUtils.julianDayToCalendar(today).getTimeInMillis();
            MethodRecorder.o(11625);
            MethodRecorder.i(11688);
            // The range runs from minDate to today as epoch milliseconds.
            this.jumpDialog.dateRange = new long[]{minTime, maxTime};
            MethodRecorder.o(11688);
            MethodRecorder.i(11689);
            this.jumpDialog.jumpButtonVisible = true;
            MethodRecorder.o(11689);
        }
        JumpToDateDialog dialog = this.jumpDialog;
        MethodRecorder.i(11625);
        // Recomputed on every call, so the dialog opens on the day currently shown.
        long selectedTime = DateUtils.julianDayToCalendar(this.currentDay).getTimeInMillis();
        MethodRecorder.o(11625);
        MethodRecorder.i(11687);
        MethodRecorder.i(11601);
        MethodRecorder.i(11599);
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        MethodRecorder.o(11599);
        // the default date may only be set on the main thread, and only once
        if (!isMainThread) {
            throw LogAndPrefShortcuts.illegalState(11601, "must call in main thread");
        }
        MethodRecorder.o(11601);
        // While the dialog's view is bound (it seeds the picker from selectedTime when it binds), the
        // current day is not applied and only a warning is logged.
        if (!dialog.viewReady) {
            dialog.selectedTime = selectedTime;
        } else {
            Logger2.warn("JumpToDateDialog", "The dialog has defaultTime already");
        }
        MethodRecorder.o(11687);
        this.jumpDialog.showDialog(getChildFragmentManager());
        MethodRecorder.o(11355);
    }

    @Override
    public final int getPageCount() {
        MethodRecorder.i(11354);
        int minDate = this.minDate;
        int today = DateUtils.getTodayJulianDay();
        MethodRecorder.i(11624);
        MethodRecorder.o(11624);
        // One page per day from minDate through today inclusive, e.g. minDate 100 and today 105
        // give 6 pages.
        int pageCount = (today - minDate) + 1;
        MethodRecorder.o(11354);
        return pageCount;
    }

    @Override
    public final DailyChartFragment createChartFragment() {
        MethodRecorder.i(11351);
        DailyChartFragment createChartFragment = new DailyChartFragment();
        MethodRecorder.o(11351);
        return createChartFragment;
    }

    @Override
    public final void onPageChanged(int pageOffset) {
        MethodRecorder.i(11356);
        // -1 steps back one day, 0 resets to today and 1 steps forward one day; any other offset
        // leaves currentDay unchanged.
        if (pageOffset != -1) {
            if (pageOffset != 0) {
                if (pageOffset == 1) {
                    this.currentDay++;
                }
            } else {
                this.currentDay = DateUtils.getTodayJulianDay();
            }
        } else {
            this.currentDay--;
        }
        MethodRecorder.o(11356);
    }

    @Override
    public final void refreshChart() {
        String formatDate;
        MethodRecorder.i(11349);
        JulianDayCounter dateController = this.dateController;
        int startDay = dateController.startDay;
        // The title reads as today only when the controller's start day equals its today value;
        // otherwise the start day is formatted with the daily header template.
        if (startDay == dateController.today) {
            formatDate = getResources().getString(R.string.steps_detail_today);
        } else {
            long timeInMillis = DateUtils.julianDayToCalendar(startDay).getTimeInMillis();
            formatDate = DateUtils.formatDate(getResources().getString(R.string.feed_header_daily_template), timeInMillis);
        }
        this.detailData.chartTitle = formatDate;
        MethodRecorder.o(11349);
    }

    @Override
    public final void onResume() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/service/health/detail/daily/ExerciseDailyFragment", "onResume");
        MethodRecorder.i(11347);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/service/health/detail/daily/ExerciseDailyFragment", "onResume");
        super.onResume();
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("ExerciseDailyFragment", "onResume");
        }
        // With privacy agreed, the goal flag and source name come from StepsUpdateHelper,
        // replacing what onViewCreated read from the arguments.
        if (CommonUtils.hasStepsPrivacyAgreed()) {
            StepsUpdateHelper.getInstance();
            MethodRecorder.i(11581);
            boolean goalSet = StepsUpdateHelper.isSetGoal;
            MethodRecorder.o(11581);
            isSetGoal = goalSet;
            StepsUpdateHelper.getInstance();
            MethodRecorder.i(11583);
            String name = StepsUpdateHelper.fromName;
            MethodRecorder.o(11583);
            fromName = name;
            if (!isSetGoal) {
                this.headerController.d();
            } else {
                showGoalPicker();
            }
            ((IStepDataSync) ServiceLocator.getInstance().require(IStepDataSync.class)).request(getClass().getName(), false);
            LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/service/health/detail/daily/ExerciseDailyFragment", "onResume");
            MethodRecorder.o(11347);
            // This early return closes the trace on the agreed path, so both paths end
            // LifeCycleRecorder and MethodRecorder exactly once.
            return;
        }
        // privacy not agreed yet: ask first
        MethodRecorder.i(11348);
        if (this.privacyDialog == null) {
            // Built only once and kept, so later resumes show the same dialog instance.
            c_2 dialogBuilder = DialogFactory2.createDialog(requireContext(), "privacy").createFactory();
            dialogBuilder.C().titleRes = this.dialogStyle;
            this.privacyDialog = dialogBuilder.v().o();
            MethodRecorder.i(11657);
            this.privacyDialog.requestCode = 1;
            MethodRecorder.o(11657);
        }
        MethodRecorder.o(11348);
        // Shown again on every resume until privacy is agreed.
        this.privacyDialog.showDialog(getChildFragmentManager());
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/service/health/detail/daily/ExerciseDailyFragment", "onResume");
        MethodRecorder.o(11347);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MethodRecorder.i(11346);
        super.onViewCreated(view, savedInstanceState);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("ExerciseDailyFragment", "onViewCreated");
        }
        Bundle args = getArguments();
        if (args != null) {
            // A missing isSetGoal reads as false.
            isSetGoal = args.getBoolean("isSetGoal", false);
            fromName = args.getString("from_name");
        }
        if (Logger2.isDebugEnabled()) {
            StepsUpdateHelper.logDebug("ExerciseDailyFragment : isSetGoal = " + isSetGoal + ",fromName = " + fromName);
        }
        // When the arguments ask for goal setting, the picker opens here. onResume may open it
        // again if StepsUpdateHelper still reports a goal to set.
        if (isSetGoal) {
            this.headerController.d();
            showGoalPicker();
        }
        MethodRecorder.o(11346);
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Bundle resultData) {
        MethodRecorder.i(11357);
        // Any code other than 1, 10 or 100 falls through with no effect.
        if (requestCode != 1) {
            if (requestCode == 10) {
                MethodRecorder.i(11359);
                // A resultCode of -1 matches Activity.RESULT_OK; any other answer from the date
                // dialog is ignored.
                if (requestCode == 10 && resultCode == -1) {
                    // A missing select_time falls back to the current time, which lands on today.
                    long selectedTime = resultData.getLong("select_time", System.currentTimeMillis());
                    MethodRecorder.i(11616);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(selectedTime);
                    int selectedDay = DateUtils.calendarToJulianDay(calendar);
                    MethodRecorder.o(11616);
                    this.currentDay = selectedDay;
                    int minDate = this.minDate;
                    MethodRecorder.i(11624);
                    // The pager position is the number of days since minDate, e.g. selected day
                    // 103 with minDate 100 gives position 3. currentDay, currentPosition, the
                    // pager and the date controller all move to that same day.
                    int position = selectedDay - minDate;
                    MethodRecorder.o(11624);
                    this.currentPosition = position;
                    this.pager.setCurrentItem(position, false);
                    this.dateController.setStartDay(selectedDay);
                }
                MethodRecorder.o(11359);
            } else if (requestCode == 100 && resultCode == -1) {
                // The picked value arrives under sel_val and defaults to 1000 when absent; it is
                // stored only if the view model holds a repository.
                ExerciseGoal mGoal = new ExerciseGoal(1, resultData.getInt("sel_val", 1000));
                ExerciseViewModel exerciseViewModel = this.viewModel;
                MethodRecorder.i(11340);
                IStepRepository iStepRepository = exerciseViewModel.stepRepository;
                if (iStepRepository != null) {
                    iStepRepository.setStepGoal(mGoal);
                }
                MethodRecorder.o(11340);
            }
        } else if (resultCode == -1) {
            // -1 counts as agreement, while -2 and 0 both count as refusal; any other code does
            // nothing.
            this.headerController.d();
            onPrivacyResult(true);
        } else if (resultCode == -2) {
            onPrivacyResult(false);
        } else if (resultCode == 0) {
            onPrivacyResult(false);
        }
        MethodRecorder.o(11357);
    }

    public final void onPrivacyResult(boolean agreed) {
        MethodRecorder.i(11358);
        if (Logger2.isDebugEnabled()) {
            StepsUpdateHelper.logDebug("ExerciseDailyFragment : dialogButtonClick  agree = " + agreed);
        }
        if (agreed) {
            Intent intent = new Intent("health.action.APPWIDGET_HEALTH_SET_LISTENER");
            // setPackage limits the broadcast to this app's own package.
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
            if (Logger2.isDebugEnabled()) {
                StepsUpdateHelper.logDebug("ExerciseDailyFragment dialogButtonClick : sendBroadcast ACTION_APPWIDGET_HEALTH_SET_LISTENER ");
            }
        }
        // The startup task runs for both answers and carries the agreement flag.
        TaskExecutor.execute(new AppStartupTask(agreed, 1));
        if (!agreed) {
            Activity activity = getActivity();
            // On refusal the host activity is finished, unless it is absent, already finishing or
            // destroyed.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        } else {
            // start with the default step goal
            MethodRecorder.i(11370);
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            ExerciseGoal goal = new ExerciseGoal(1, 8000);
            // This path checks getService for null before use, whereas onResume calls require; the
            // goal is written only if a repository is returned.
            IStepRepository repository = (IStepRepository) serviceLocator.getService(IStepRepository.class);
            if (repository != null) {
                repository.setStepGoal(goal);
            }
            MethodRecorder.o(11370);
        }
        MethodRecorder.o(11358);
    }
}
