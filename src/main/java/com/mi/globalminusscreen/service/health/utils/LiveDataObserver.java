/*
 * Receives LiveData changes and routes each one to one of four handlers picked by mode. Mode 0
 * pushes step totals to step-info listeners or a broadcast. Mode 1 refreshes a detail fragment's
 * date controls and summary texts. Mode 2 shows a goal and flushes the shared dispatcher. Any
 * other mode completes a FutureResult that another thread waits on. Modes 0 and 1 expect a
 * StepTotal and mode 2 an ExerciseGoal, while the last mode passes any value through. Mode and
 * target are fixed at construction, and the last mode removes the observer after its first value.
 */
package com.mi.globalminusscreen.service.health.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.impl.model.y_2;

import util.cache.KeyValueStore;

import julianday.JulianDayCounter;

import detail.DetailSummaryHolder;

import app.dispatch.TaskRunner;

import app.widget.RecorderUtils;

import app.background.ResponseHandler;

import app.future.FutureResult;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.StepInfoItem;
import com.mi.globalminusscreen.service.health.base.BaseDetailFragment;
import com.mi.globalminusscreen.service.health.database.StepInfo;
import com.mi.globalminusscreen.service.health.steps.DetailData;
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;
import com.mi.globalminusscreen.service.health.steps.StepTotal;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One observer class with four roles chosen by mode. The target must be a StepsUpdateHelper for 0,
 * a BaseDetailFragment for 1, a y_2 for 2, and a TaskRunner (kind 25) otherwise. Any other target type
 * fails with ClassCastException on the first change.
 */
public final class LiveDataObserver implements Observer {
    public final int mode;
    public final Object target;

    public LiveDataObserver(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0: {
                // A null total is allowed here. It skips the log and leads to a null step info in
                // both delivery paths below.
                StepTotal total = (StepTotal) obj;
                MethodRecorder.i(11626);
                if (total != null) {
                    StepsUpdateHelper.logDebug(" mStepTotalObserver:onChanged steps = " + total.getSteps());
                }
                ResponseHandler dispatcher = (ResponseHandler) ((StepsUpdateHelper) this.target).manager;
                MethodRecorder.i(11165);
                StepsUpdateHelper.logDebug("updateLiveDataStepTotal 1");
                // The dispatcher's callback map holds the registered StepInfo listeners. Whether
                // that map is empty decides between a broadcast and direct calls.
                ConcurrentHashMap listeners = (ConcurrentHashMap) dispatcher.callback;
                if (listeners.isEmpty()) {
                    // nobody listens directly, so the update goes out as a broadcast
                    StepsUpdateHelper.logDebug("updateLiveDataStepTotal 2");
                    Intent intent = new Intent("health.action.APPWIDGET_HEALTH_UPDATE");
                    // setPackage limits the broadcast to receivers in this app's own package.
                    intent.setPackage(PAApplication.getInstance().getPackageName());
                    Bundle bundle = new Bundle();
                    if (total == null) {
                        StepsUpdateHelper.logDebug("updateLiveDataStepTotal 3");
                        // The key is still sent with a null value. dispatcher.holder keeps its
                        // earlier value in this case.
                        bundle.putSerializable("updateStepInfo", null);
                    } else {
                        StepsUpdateHelper.logDebug("updateLiveDataStepTotal 4");
                        // A new StepInfo replaces dispatcher.holder each time, so an object sent
                        // earlier is not changed. Only steps and energy are copied, not distance
                        // or duration.
                        StepInfo info = new StepInfo();
                        dispatcher.holder = info;
                        info.steps = total.getSteps();
                        ((StepInfo) dispatcher.holder).energy = total.getConsumption();
                        bundle.putSerializable("updateStepInfo", (StepInfo) dispatcher.holder);
                    }
                    intent.putExtras(bundle);
                    PAApplication.getInstance().sendBroadcast(intent);
                    MethodRecorder.o(11165);
                } else {
                    // On a null total, every listener is told null and dispatcher.holder is left
                    // unchanged.
                    if (total == null) {
                        StepsUpdateHelper.logDebug("updateLiveDataStepTotal 5");
                        for (StepInfoItem.StepInfoListener listener : (Collection<StepInfoItem.StepInfoListener>) listeners.values()) {
                            listener.onStepInfoChanged(null);
                        }
                    } else {
                        StepsUpdateHelper.logDebug("updateLiveDataStepTotal 6");
                        // Same conversion as the broadcast path. Every listener receives the same
                        // StepInfo object.
                        StepInfo info = new StepInfo();
                        dispatcher.holder = info;
                        info.steps = total.getSteps();
                        ((StepInfo) dispatcher.holder).energy = total.getConsumption();
                        for (StepInfoItem.StepInfoListener listener : (Collection<StepInfoItem.StepInfoListener>) listeners.values()) {
                            listener.onStepInfoChanged((StepInfo) dispatcher.holder);
                        }
                    }
                    MethodRecorder.o(11165);
                }
                MethodRecorder.o(11626);
                return;
            }
            case 1: {
                StepTotal total = (StepTotal) obj;
                MethodRecorder.i(11180);
                if (total != null) {
                    StepsUpdateHelper.logAll("BaseDetailFragment", " onChanged: " + total.toString());
                }
                BaseDetailFragment fragment = (BaseDetailFragment) this.target;
                DetailData detailData = fragment.detailData;
                // The total is stored even when it is null, replacing the previous one before any
                // view work.
                detailData.stepTotal = total;
                String chartTitle = detailData.chartTitle;
                // The day's title goes on the date label (nothing else sets its text).
                fragment.dateLabel.setText(chartTitle);
                JulianDayCounter chartRange = fragment.dateController;
                // 0 is View.VISIBLE and 8 is View.GONE. The right arrow shows only while the
                // range end is not after today (showControls' rule).
                if (chartRange.endDay <= chartRange.today) {
                    fragment.dateRightButton.setVisibility(View.VISIBLE);
                } else {
                    fragment.dateRightButton.setVisibility(View.GONE);
                }
                // It shows only for a non-zero offset from today's page, where its long press
                // jumps back.
                if (fragment.fragmentOffset != 0) {
                    fragment.dateRightButton.setVisibility(View.VISIBLE);
                } else {
                    fragment.dateRightButton.setVisibility(View.GONE);
                }
                StepTotal stepTotal = detailData.stepTotal;
                // Header and chart refresh only once summaryHolder exists. The summary texts also
                // need a non-null total, so a null total leaves them showing their previous
                // values.
                if (fragment.summaryHolder != null) {
                    fragment.refreshHeader();
                    fragment.refreshChart();
                }
                if (stepTotal != null && fragment.summaryHolder != null) {
                    DetailSummaryHolder holder = fragment.summaryHolder;
                    MethodRecorder.i(11184);
                    BaseDetailFragment owner = holder.fragment;
                    // Steps are formatted with the fragment's locale, so the digits follow that
                    // locale.
                    String steps = String.format(owner.locale, "%1$d", Integer.valueOf(stepTotal.getSteps()));
                    holder.stepsText.setText(steps);
                    long duration = stepTotal.getDuration();
                    // touches DateUtils so its static state is initialized
                    KeyValueStore julianCache = DateUtils.JULIAN_CACHE;
                    MethodRecorder.i(11622);
                    // hours, minutes and seconds of the duration
                    int[] durationParts = new int[3];
                    // A zero or negative duration leaves all three parts at 0, which the display
                    // below shows as 0 seconds.
                    if (duration <= 0L) {
                        MethodRecorder.o(11622);
                    } else {
                        // Worked example: 3,725,000 ms gives 3725 s and 62 min, so hours 1,
                        // minutes 2 and seconds 5.
                        int totalSeconds = (int) (duration / 1000L);
                        int totalMinutes = totalSeconds / 60;
                        durationParts[0] = totalMinutes / 60;
                        durationParts[1] = totalMinutes % 60;
                        durationParts[2] = totalSeconds % 60;
                        MethodRecorder.o(11622);
                    }
                    int hours = durationParts[0];
                    int minutes = durationParts[1];
                    int seconds = durationParts[2];
                    TextView firstValueText = holder.firstValueText;
                    // All four duration views are made visible first, so each branch below only
                    // hides the ones it does not use.
                    firstValueText.setVisibility(View.VISIBLE);
                    TextView firstUnitText = holder.firstUnitText;
                    firstUnitText.setVisibility(View.VISIBLE);
                    TextView secondValueText = holder.secondValueText;
                    secondValueText.setVisibility(View.VISIBLE);
                    TextView secondUnitText = holder.secondUnitText;
                    secondUnitText.setVisibility(View.VISIBLE);
                    Locale locale = owner.locale;
                    // Two slots show at most two units. Under a minute, seconds show alone. Under
                    // an hour, minutes and seconds show. When minutes are 0, hours show alone.
                    // Otherwise hours and minutes show and seconds are dropped, so the example
                    // above shows 1 hour 2 minutes.
                    if (hours == 0) {
                        if (minutes == 0) {
                            secondValueText.setText(String.format(locale, "%1$d ", Integer.valueOf(seconds)));
                            secondUnitText.setText(R.string.health_unit_second);
                            firstValueText.setVisibility(View.GONE);
                            firstUnitText.setVisibility(View.GONE);
                        } else {
                            firstValueText.setText(String.format(locale, "%1$d ", Integer.valueOf(minutes)));
                            firstUnitText.setText(R.string.health_unit_minute);
                            secondValueText.setText(String.format(locale, " %1$d ", Integer.valueOf(seconds)));
                            secondUnitText.setText(R.string.health_unit_second);
                        }
                    } else if (minutes == 0) {
                        firstValueText.setText(String.format(locale, "%1$d ", Integer.valueOf(hours)));
                        firstUnitText.setText(R.string.health_unit_hour);
                        secondValueText.setVisibility(View.GONE);
                        secondUnitText.setVisibility(View.GONE);
                    } else {
                        firstValueText.setText(String.format(locale, "%1$d ", Integer.valueOf(hours)));
                        firstUnitText.setText(R.string.health_unit_hour);
                        secondValueText.setText(String.format(locale, " %1$d ", Integer.valueOf(minutes)));
                        secondUnitText.setText(R.string.health_unit_minute);
                    }
                    // The cast drops fractional metres, so 999.9 shows as 999 m.
                    int distance = (int) stepTotal.getDistance();
                    TextView distanceText = holder.distanceText;
                    TextView distanceUnitText = holder.distanceUnitText;
                    // Only distances above 1000 m switch units; exactly 1000 stays in metres. For
                    // example, 1550 rounds to 16 tenths, and the division by 10 gives 1.6.
                    if (distance > 1000) {
                        distanceText.setText(String.format(locale, "%.1f ",
                                Float.valueOf(Math.round(distance / 100.0F) / 10.0F)));
                        distanceUnitText.setText(R.string.health_unit_km);
                    } else {
                        distanceText.setText(String.format(locale, "%1$d ", Integer.valueOf(distance)));
                        distanceUnitText.setText(R.string.health_unit_meter);
                    }
                    distanceUnitText.setVisibility(View.VISIBLE);
                    // Consumption is truncated to an int as well. That int picks the plural form
                    // and is also its format argument.
                    int consumption = (int) stepTotal.getConsumption();
                    Object[] formatArgs = new Object[1];
                    Resources resources = owner.getResources();
                    formatArgs[0] = consumption;
                    // The two spans below start at the number's digit count, for example 3 for
                    // 250, and run to the end of the label. Flag 33 is
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    SpannableString consumptionLabel = new SpannableString(resources.getQuantityString(R.plurals.unit_kilo_calorie, consumption, formatArgs));
                    // the unit after the number gets its own size and color
                    consumptionLabel.setSpan(new AbsoluteSizeSpan((int) owner.getResources().getDimension(R.dimen.dimen_12)),
                            ("" + consumption).length(), consumptionLabel.length(), 33);
                    consumptionLabel.setSpan(new ForegroundColorSpan(owner.getResources().getColor(R.color.black_50)),
                            ("" + consumption).length(), consumptionLabel.length(), 33);
                    holder.consumptionText.setText(consumptionLabel);
                    MethodRecorder.o(11184);
                }
                MethodRecorder.o(11180);
                return;
            }
            case 2: {
                ExerciseGoal goal = (ExerciseGoal) obj;
                MethodRecorder.i(11179);
                y_2 goalBinder = (y_2) this.target;
                // A null goal only sets visibility to GONE and skips the formatting and the
                // dispatcher flush.
                if (goal == null) {
                    ((TextView) goalBinder.a).setVisibility(View.GONE);
                } else {
                    ((TextView) goalBinder.a).setVisibility(View.VISIBLE);
                }
                if (goal != null) {
                    Object[] formatArgs = new Object[1];
                    int value = goal.getValue();
                    MethodRecorder.i(11174);
                    StepsUpdateHelper.logDebug("BaseDetailFragment bindGoalValue: goal = " + value);
                    Resources resources = ((BaseDetailFragment) goalBinder.c).requireContext().getResources();
                    formatArgs[0] = value;
                    // The goal value picks the plural form and also fills the format, so 1 and
                    // 8000 can use different wording.
                    String quantityString = resources.getQuantityString(R.plurals.goal_format_with_unit, value, formatArgs);
                    ((TextView) goalBinder.a).setText(quantityString);
                    // Each non-null goal also has the shared dispatcher (created first if the
                    // helper has none) send the current step info to its listeners.
                    StepsUpdateHelper helper = StepsUpdateHelper.getInstance();
                    MethodRecorder.i(11592);
                    StepsUpdateHelper.logAll("StepsUtil", " initializeStepInfoItem ");
                    if (helper.manager == null) {
                        helper.manager = ResponseHandler.getInstance();
                    }
                    ((ResponseHandler) helper.manager).flush();
                    MethodRecorder.o(11592);
                    MethodRecorder.o(11174);
                }
                MethodRecorder.o(11179);
                return;
            }
            default: {
                StepsUpdateHelper.logDebug(RecorderUtils.newRecordedBuilder(11748, "LiveDataHelper:onChanged = ").append(obj.toString()).toString());
                TaskRunner helper = (TaskRunner) this.target;
                // The TaskRunner's target is the FutureResult to fill, and its argument is the
                // observed LiveData. The observer removes itself from that LiveData after the
                // hand-off, so a later value never overwrites the result.
                FutureResult result = (FutureResult) helper.target;
                MethodRecorder.i(11744);
                Object lock = result.lock;
                try {
                    // hands the value over to a thread waiting on the lock
                    synchronized (lock) {
                        // done is set before notifyAll inside the lock. A thread that starts
                        // waiting late still sees the flag instead of missing the value.
                        result.result = obj;
                        result.done = true;
                        result.lock.notifyAll();
                        MethodRecorder.i(11745);
                        MethodRecorder.o(11745);
                    }
                } finally {
                    MethodRecorder.o(11744);
                }
                ((LiveData) helper.argument).removeObserver(this);
                MethodRecorder.o(11748);
                return;
            }
        }
    }
}
