/*
 * A date-picker dialog that shows a SpinnerDatePicker in a custom layout and returns the chosen
 * day under "select_time". The shared calendar holds the selection: onBindViews seeds it from
 * selectedTime and attaches the date-change listener, and onDialogResult reads it. Range and
 * selection are saved in onSaveInstanceState and reapplied in onViewCreated, which relies on
 * onBindViews having found the picker during onCreateView.
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.ClickDispatcher;

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.mi.globalminusscreen.service.health.widget.SpinnerDatePicker;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.Calendar;

public class JumpToDateDialog extends CommonDialog<DialogParams> {
    /**
     * Holds the current selection in milliseconds, read for the result and for saved state.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Initial time shown when the views are bound, in milliseconds since the epoch.
     */
    public long selectedTime;
    /**
     * Used only when it has exactly two entries, minimum then maximum.
     */
    public long[] dateRange;
    public boolean jumpButtonVisible;
    public SpinnerDatePicker datePicker;
    /**
     * True between onBindViews and onDestroyView.
     */
    public boolean viewReady;
    public TextView jumpButton;
    /**
     * One-shot flag that makes a non-positive result still report the current time once.
     */
    public boolean sendCurrentTime;

    public JumpToDateDialog() {
    }

    @Override
    public final void onBindViews(View view) {
        MethodRecorder.i(11694);
        super.onBindViews(view);
        viewReady = true;
        datePicker = view.findViewById(R.id.datePicker);
        jumpButton = view.findViewById(R.id.date_picker_jump);
        jumpButton.setVisibility(jumpButtonVisible ? View.VISIBLE : View.GONE);
        jumpButton.setOnClickListener(new ClickDispatcher(this, 12));
        long[] dr = getDateRange();
        datePicker.setDateRange(dr[0], dr[1]);
        long now = selectedTime;
        calendar.setTimeInMillis(now);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The content description is the resource format string filled with the selected date.
        datePicker.setContentDescription(DateUtils.formatDate(getResources().getString(R.string.date_picker_description_format), calendar.getTimeInMillis()));
        datePicker.setOnDateChangedListener(new SearchResultListener(this, 9));
        MethodRecorder.o(11694);
    }

    @Override
    public final void onDialogResult(int resultCode) {
        MethodRecorder.i(11693);
        super.onDialogResult(resultCode);
        if (resultCode == DialogInterface.BUTTON_POSITIVE) {
            Bundle result = new Bundle();
            MethodRecorder.i(11691);
            long timeInMillis = calendar.getTimeInMillis();
            MethodRecorder.o(11691);
            result.putLong("select_time", timeInMillis);
            setResultBundle(result);
        } else if (sendCurrentTime) {
            Bundle result = new Bundle();
            result.putLong("select_time", System.currentTimeMillis());
            setResultBundle(result);
            sendCurrentTime = false;
        }
        MethodRecorder.o(11693);
    }

    /**
     * Returns the configured range when it has two entries, otherwise a default from 1 January
     * 1900 to 31 December 2100. The lower bound keeps the current time of day because that
     * calendar is not cleared, while clear() makes the upper bound local midnight at the start of
     * 31 December 2100.
     */
    public final long[] getDateRange() {
        MethodRecorder.i(11696);
        if (dateRange != null && dateRange.length == 2) {
            MethodRecorder.o(11696);
            return dateRange;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, 1900);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            long minTimeMillis = calendar.getTimeInMillis();
            calendar.clear();
            calendar.set(Calendar.YEAR, 2100);
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            long maxTimeMillis = calendar.getTimeInMillis();
            long[] range = new long[]{minTimeMillis, maxTimeMillis};
            MethodRecorder.o(11696);
            return range;
        }
    }

    @Override
    public final void onDestroyView() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/service/health/dialog/JumpToDateDialog", "onDestroyView");
        MethodRecorder.i(11695);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/service/health/dialog/JumpToDateDialog",
                "onDestroyView");
        super.onDestroyView();
        viewReady = false;
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/service/health/dialog/JumpToDateDialog",
                "onDestroyView");
        MethodRecorder.o(11695);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        MethodRecorder.i(11692);
        super.onSaveInstanceState(outState);
        MethodRecorder.i(11691);
        long timeInMillis = calendar.getTimeInMillis();
        MethodRecorder.o(11691);
        outState.putLong("select_time", timeInMillis);
        outState.putLong("min_time", getDateRange()[0]);
        outState.putLong("max_time", getDateRange()[1]);
        MethodRecorder.o(11692);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MethodRecorder.i(11690);
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            dateRange = new long[2];
            dateRange[0] = savedInstanceState.getLong("min_time");
            dateRange[1] = savedInstanceState.getLong("max_time");
            datePicker.setDateRange(dateRange[0], dateRange[1]);
            long targetTime = savedInstanceState.getLong("select_time");
            calendar.setTimeInMillis(targetTime);
            datePicker.updateDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }

        MethodRecorder.o(11690);
    }
}
