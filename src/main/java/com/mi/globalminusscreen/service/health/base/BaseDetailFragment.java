/*
 * Abstract base for a detail screen that pages through dated charts and edits a daily step goal.
 * onCreateView wires the views to this fragment's click and long-click handlers, gets
 * ExerciseViewModel, feeds its step goal into goalLiveData and opens the pager on its last page.
 * It then takes a date controller from the subclass and refreshes it. The arrows move
 * currentPosition, the pager and the controller's startDay together, and a long press on the right
 * arrow resets all three to the last page and today. The goal picker is built on its first show,
 * and a chosen goal comes back through onResult and goes to the view model's step repository.
 */
package com.mi.globalminusscreen.service.health.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.impl.MultiObserver;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.model.y_2;

import com.mibefen.sdk.R;
import com.mi.globalminusscreen.picker.base.gesture.KeyDispatchHelper;
import com.mi.globalminusscreen.service.health.detail.daily.DailyChartFragment;
import com.mi.globalminusscreen.service.health.detail.daily.ExerciseDailyFragment;
import com.mi.globalminusscreen.service.health.dialog.DialogFactory2;
import com.mi.globalminusscreen.service.health.dialog.DialogResultCallback;
import com.mi.globalminusscreen.service.health.dialog.PickerDialog;
import com.mi.globalminusscreen.service.health.dialog.PickerDialogBuilder;
import com.mi.globalminusscreen.service.health.steps.DetailData;
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;
import com.mi.globalminusscreen.service.health.steps.IStepRepository;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.mi.globalminusscreen.service.health.utils.LiveDataObserver;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.background.ExerciseViewModel;
import app.health.detail.DetailPageChangeListener;
import app.health.detail.DetailPagerAdapter;
import app.health.detail.DetailViewBinder;
import app.health.detail.ExerciseGoalObserver;
import detail.DetailSummaryHolder;
import julianday.JulianDayCounter;
import app.recommend.ViewClickListener;
import app.tracking.util.AbstractTrackingDecoder;
import app.util3.AppUtils;
import app.wrapper.ObjectHolder;

import java.util.Locale;

public abstract class BaseDetailFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener, IPromptEventListener, DialogResultCallback {

    /**
     * Key under which onSaveInstanceState writes fragmentOffset and onCreateView reads it back.
     */
    private static final String EXTRA_FRAGMENT_OFFSET = "fragment_offset";

    public DetailViewBinder headerViewHolder;
    /** The header's value slots that the step-total observer (actionListener) fills. */
    public DetailSummaryHolder summaryHolder;
    /**
     * Null until near the end of onCreateView; onClick, onLongClick and showControls use it
     * without a null check, so they rely on the view having been created.
     */
    public JulianDayCounter dateController;

    /**
     * Restored from the saved bundle in onCreateView, or left at 0 when there is none, and written
     * back in onSaveInstanceState; nothing else in this class changes it.
     */
    public int fragmentOffset;
    /**
     * Starts at defaultPosition; the left arrow decrements it and the right arrow increments it
     * before the pager moves, and a long press resets it.
     */
    public int currentPosition; // pager page position index
    /**
     * Index of the last page, getPageCount() - 1; with 7 pages it is 6, so the screen opens on the
     * newest page.
     */
    public int defaultPosition;
    public int currentDay = DateUtils.getTodayJulianDay();
    public final int minDate = DateUtils.toJulianDay(1900, 1, 1);

    public TextView dateLabel;

    public ViewPager pager;
    public AppCompatImageView dateLeftButton;
    public AppCompatImageView dateRightButton;

    public ExerciseViewModel viewModel;
    public y_2 headerController;

    public PickerDialog goalPicker;
    /**
     * Built in onCreateView with the view model's step goal as its source; it gets an observer
     * only when the picker is first built.
     */
    public MediatorLiveData goalLiveData;
    public MediatorLiveData stepLiveData;
    /**
     * When non-null as the picker shows, this value is preselected in it; this class only reads
     * it.
     */
    public Integer pendingGoal;

    public final Locale locale = Locale.getDefault();
    public final DetailPageChangeListener pageChangeListener = new DetailPageChangeListener(this);
    public final LiveDataObserver actionListener = new LiveDataObserver(this, 1);
    /**
     * Registered while the goal picker shows: a home or recents press dismisses the picker.
     */
    public final KeyDispatchHelper homeKeyReceiver = new KeyDispatchHelper(keyCode -> {
        // A broadcast can arrive while no picker has been built; dismissAllowingStateLoss lets the
        // dismissal go through even after the fragment's state has been saved.
        if (goalPicker != null) {
            goalPicker.dismissAllowingStateLoss();
        }
    });
    public DetailData detailData;

    /**
     * Handles only request code 100, the code showGoalPicker gives the goal picker, and only with
     * RESULT_OK; any other code, a cancel or another result is ignored.
     */
    @Override
    public void onResult(int requestCode, int result, Bundle extras) {
        if (requestCode == 100) {
            if (result == Activity.RESULT_OK) {
                // extras must be non-null here; a missing "sel_val" falls back to 1000, the
                // smallest value the picker offers. Without a repository the goal is dropped with
                // no error.
                int value = extras.getInt("sel_val", 1000);
                ExerciseGoal goal = new ExerciseGoal(1, value);
                ExerciseViewModel viewModel = this.viewModel;
                MethodRecorder.i(11340);
                IStepRepository stepRepository = viewModel.stepRepository;
                if (stepRepository != null) {
                    stepRepository.setStepGoal(goal);
                }
                MethodRecorder.o(11340);
            }
        }
    }

    public abstract JulianDayCounter createDateController();

    public abstract DailyChartFragment createChartFragment();

    /**
     * Read in onCreateView before any view is set up; the last index becomes the default page, so
     * it must be at least 1 for that page to exist.
     */
    public abstract int getPageCount();

    public abstract void loadData();

    public abstract void refreshChart();

    public abstract void refreshHeader();

    /**
     * Gets -1 from the left arrow, 1 from the right arrow and 0 from the long-press reset; it runs
     * after the pager moves and before the controller's startDay changes.
     */
    public abstract void onPageChanged(int pagerDelta);

    public abstract void showDatePicker();

    /**
     * Builds the picker on first use, then on every call shows it, registers the home-key receiver
     * and applies pendingGoal; with a pending goal it must run on the main thread or it throws.
     */
    public final void showGoalPicker() {
        if (goalPicker == null) {
            goalPicker = (PickerDialog) DialogFactory2.createDialog(getContext(),
                    "exercise_goal_picker");
            MethodRecorder.i(11717);
            PickerDialogBuilder builder = new PickerDialogBuilder(goalPicker.getPickerParams(), 5);
            MethodRecorder.o(11717);
            // goal steps from 1000 to 100000 in steps of 1000
            MethodRecorder.i(11368);
            int[] values = new int[100];
            for (int index = 0; index < 100; index++) {
                values[index] = index * 1000 + 1000;
            }
            MethodRecorder.o(11368);
            builder.setPickerValues(values);
            goalPicker = (PickerDialog) builder.o();
            MethodRecorder.i(11657);
            // Must match the 100 that onResult checks, or the chosen value is never stored.
            goalPicker.requestCode = 100;
            MethodRecorder.o(11657);

            // Attached only on the first build, with this fragment as lifecycle owner, so later
            // shows do not add it again.
            goalLiveData.observe(this, new MultiObserver(this, 9));
        }
        goalPicker.showDialog(getChildFragmentManager());

        // Runs on every show; a failure to register is only logged, so the picker stays on screen.
        try {
            IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            Context mContext = getContext();
            if (mContext != null) {
                AbstractTrackingDecoder.registerExportedReceiver(mContext, this.homeKeyReceiver, intentFilter);
            }
        } catch (Exception e) {
            AppUtils.logException(e, new StringBuilder("registerHomeKeyReceiver e"), "BaseDetailFragment");
        }

        Integer pendingGoal = this.pendingGoal;
        if (pendingGoal != null) {
            PickerDialog picker = this.goalPicker;
            int value = pendingGoal;
            MethodRecorder.i(11726);
            MethodRecorder.i(11601);
            MethodRecorder.i(11599);
            // Off the main thread the exception built by illegalState is thrown and the pending
            // goal is not applied.
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            MethodRecorder.o(11599);
            if (!onMainThread) {
                throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalState(11601, "must call in main thread");
            }
            MethodRecorder.o(11601);
            // apply directly once the picker is ready, otherwise keep it for later
            if (picker.ready && picker.picker != null) {
                picker.selectPickerValue(value);
            } else {
                picker.selectedValue = value;
            }
            MethodRecorder.o(11726);
        }
    }

    /**
     * The right arrow reappears only when the controller's endDay is on or before today; with
     * endDay equal to today it is shown, with endDay one day later it keeps whatever visibility it
     * had.
     */
    @Override
    public final void showControls() {
        JulianDayCounter dateController = this.dateController;
        if (dateController.endDay <= dateController.today) {
            dateRightButton.setVisibility(View.VISIBLE);
        }
        dateLeftButton.setVisibility(View.VISIBLE);
        dateLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideControls() {
        dateRightButton.setVisibility(View.GONE);
        dateLeftButton.setVisibility(View.GONE);
        dateLabel.setVisibility(View.GONE);
    }

    /**
     * Each arrow moves the pager one page, tells the subclass the delta, and shifts the
     * controller. Left moves startDay back by step before passing it on, and right advances it by step.
     * Keep these three in step when changing either branch.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.day_left:
                // Prefix decrement: with currentPosition 4 the field becomes 3 and the pager is
                // sent to 3.
                pager.setCurrentItem(--currentPosition);
                onPageChanged(-1);
                // The compound assignment updates the field first and passes the new value;
                // startDay 100 with step 7 becomes 93 and setStartDay(93) runs.
                dateController.setStartDay(dateController.startDay -= dateController.step);
                TrackReporter.trackElementClick("dateleft");
                TrackReporter.trackEventAsyncByName(ExerciseDailyFragment.fromName);
                return;
            case R.id.day_right:
                pager.setCurrentItem(++currentPosition);
                onPageChanged(1);
                JulianDayCounter jdc = dateController;
                jdc.setStartDay(jdc.startDay += jdc.step);
                TrackReporter.trackElementClick("dateright");
                TrackReporter.trackEventAsyncByName(ExerciseDailyFragment.fromName);
                return;
            case R.id.daily_date_picker:
                showDatePicker();
                TrackReporter.trackElementClick("changedate");
                TrackReporter.trackEventAsyncByName(ExerciseDailyFragment.fromName);
                return;
            case R.id.exercise_goal_picker:
                showGoalPicker();
                TrackReporter.trackElementClick("changegoal");
                TrackReporter.trackEventAsyncByName(ExerciseDailyFragment.fromName);
                return;
            // step_img and calories_img also send their clicks here but match no case, so they do
            // nothing.
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pa_fragment_base_detail, container, false);

        if (savedInstanceState != null) {
            fragmentOffset = savedInstanceState.getInt(EXTRA_FRAGMENT_OFFSET, 0);
        }
        // Set before the pager exists so the setCurrentItem call below opens on the last page.
        defaultPosition = getPageCount() - 1;
        currentPosition = defaultPosition;

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        if (com.bumptech.glide.AppExtensions.isLayoutRtl(getActivity().getResources())) {
            toolbar.setNavigationIcon(R.drawable.ic_health_back_rtl);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_health_back);
        }
        toolbar.setNavigationContentDescription(getResources()
                .getString(R.string.health_detail_back));
        toolbar.setNavigationOnClickListener(new ViewClickListener(this, 2));
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.health_detail_title);

        rootView.findViewById(R.id.step_img).setOnClickListener(this);
        rootView.findViewById(R.id.calories_img).setOnClickListener(this);
        rootView.findViewById(R.id.exercise_goal_picker).setOnClickListener(this);

        dateLeftButton = rootView.findViewById(R.id.day_left);
        dateLeftButton.setOnClickListener(this);
        detailData = new DetailData();
        dateRightButton = rootView.findViewById(R.id.day_right);
        dateRightButton.setOnClickListener(this);
        dateRightButton.setOnLongClickListener(this);

        if (com.bumptech.glide.AppExtensions.isLayoutRtl(getActivity().getResources())) {
            dateRightButton.setBackgroundResource(R.drawable.health_day_arrow_start);
            dateLeftButton.setBackgroundResource(R.drawable.health_day_arrow_end);
        } else {
            dateRightButton.setBackgroundResource(R.drawable.health_day_arrow_end);
            dateLeftButton.setBackgroundResource(R.drawable.health_day_arrow_start);
        }

        pager = rootView.findViewById(R.id.chart_pages);

        dateLabel = rootView.findViewById(R.id.daily_date_picker);
        dateLabel.setOnClickListener(this);

        headerViewHolder = new DetailViewBinder(this, rootView);
        summaryHolder = new DetailSummaryHolder(this, headerViewHolder);

        // Scoped to this fragment and made by the application's AndroidViewModelFactory, so the
        // same instance comes back for this fragment across configuration changes.
        viewModel = (new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity()
                .getApplication()))).get(ExerciseViewModel.class);

        // A MediatorLiveData follows its sources only while it has an active observer, so the goal
        // source is not followed until showGoalPicker observes it.
        goalLiveData = new MediatorLiveData();
        goalLiveData.addSource(viewModel.getStepGoal(),
                new ExerciseGoalObserver(goalLiveData));

        headerController = new y_2(this, rootView);

        DetailPagerAdapter adapter = new DetailPagerAdapter(this,
                getChildFragmentManager());
        // The adapter is set before setCurrentItem so the index refers to its pages, and the
        // listener is added afterwards so the initial positioning reports no page change.
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
        pager.addOnPageChangeListener(pageChangeListener);

        dateController = createDateController();
        dateController.listener = new ObjectHolder(this);
        dateController.refresh();

        return rootView;
    }

    /**
     * Returns true for every view, so each long press is consumed even when it is not on the right
     * arrow.
     */
    @Override
    public final boolean onLongClick(View view) {
        if (view.getId() == R.id.day_right) {
            currentPosition = defaultPosition;
            pager.setCurrentItem(currentPosition);
            onPageChanged(0);

            dateController.setStartDay(DateUtils.getTodayJulianDay());
        }
        return true;
    }

    /**
     * The offset is saved as is. For example, 3 is saved as 3, and onCreateView restores 3.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_FRAGMENT_OFFSET, fragmentOffset);
    }
}
