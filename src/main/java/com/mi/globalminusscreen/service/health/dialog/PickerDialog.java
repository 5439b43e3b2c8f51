/*
 * A number-picker dialog that offers the ints in PickerDialogParams.values and returns the chosen
 * one under "sel_val". Picker positions 0 to n-1 map to values by index, and each value is
 * displayed as its decimal text. Views are found in onBindViews and set up in onViewCreated. A
 * saved "sel_idx" is turned back into selectedValue, which onViewCreated applies through
 * selectPickerValue and then resets. params must be a PickerDialogParams, or getPickerParams
 * throws.
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.widget.NumberPickerView;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.Objects;

import androidx.camera.camera2.internal.compat.c_2;

public class PickerDialog extends CommonDialog<DialogParams> {
    /**
     * Set once onViewCreated finishes setting up the picker, and cleared in onDestroy.
     */
    public boolean ready;
    /**
     * Pending value to preselect, with -1 meaning none; it is also the fallback result when no
     * picker is bound.
     */
    public int selectedValue = -1;
    public NumberPickerView picker;

    public PickerDialog() {
    }

    @Override
    public final c_2 createFactory() {
        MethodRecorder.i(11717);
        PickerDialogBuilder builder = new PickerDialogBuilder(this.getPickerParams(), 5);
        MethodRecorder.o(11717);
        return builder;
    }

    @Override
    public final void onBindViews(View view) {
        MethodRecorder.i(11718);
        super.onBindViews(view);
        this.picker = view.findViewById(R.id.number_picker);
        MethodRecorder.o(11718);
    }


    @Override
    public final void onDialogResult(int resultCode) {
        MethodRecorder.i(11716);
        super.onDialogResult(resultCode);
        if (resultCode == DialogInterface.BUTTON_POSITIVE) {
            Bundle result = new Bundle();
            MethodRecorder.i(11725);
            int selected;
            if (this.picker != null) {
                MethodRecorder.i(11727);
                int pickedIndex = this.picker != null ? this.picker.getPickedIndexRelativeToRaw() : 0;
                MethodRecorder.o(11727);
                PickerDialogParams params = this.getPickerParams();
                MethodRecorder.i(11683);
                int[] values = Objects.requireNonNull(params.values);
                MethodRecorder.o(11683);
                selected = pickedIndex < values.length ? values[pickedIndex] : this.selectedValue;
            } else {
                selected = this.selectedValue;
            }
            MethodRecorder.o(11725);
            result.putInt("sel_val", selected);
            this.setResultBundle(result);
        }

        MethodRecorder.o(11716);
    }

    /**
     * A null params throws NullPointerException with "param is null", and params of any other
     * DialogParams type throw an illegal-state error.
     */
    public final PickerDialogParams getPickerParams() {
        MethodRecorder.i(11722);
        MethodRecorder.i(11671);
        DialogParams params = Objects.requireNonNull(this.params, "param is null");
        MethodRecorder.o(11671);
        if (params instanceof PickerDialogParams) {
            PickerDialogParams pickerParams = (PickerDialogParams) params;
            MethodRecorder.o(11722);
            return pickerParams;
        } else {
            throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalState(11722, "picker dialog params not set");
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        MethodRecorder.i(11715);
        super.onSaveInstanceState(outState);
        MethodRecorder.i(11727);
        int pickedIndex = this.picker != null ? this.picker.getPickedIndexRelativeToRaw() : 0;
        MethodRecorder.o(11727);
        outState.putInt("sel_idx", pickedIndex);
        MethodRecorder.o(11715);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MethodRecorder.i(11719);
        super.onViewCreated(view, savedInstanceState);
        PickerDialogParams params = this.getPickerParams();
        MethodRecorder.i(11683);
        int[] values = Objects.requireNonNull(params.values);
        MethodRecorder.o(11683);
        if (savedInstanceState != null) {
            this.selectedValue = values[savedInstanceState.getInt("sel_idx", -1)];
        }

        MethodRecorder.i(11724);
        String[] pickerDispValues = new String[values.length];

        int i;
        for (i = 0; i < pickerDispValues.length; ++i) {
            pickerDispValues[i] = String.valueOf(values[i]);
        }

        if (this.picker != null) {
            this.picker.setDisplayedValues(pickerDispValues);
            this.picker.setMinValue(0);
            this.picker.setMaxValue(pickerDispValues.length - 1);
        }
        MethodRecorder.o(11724);

        MethodRecorder.i(11720);
        this.picker.setOnValueChangedListener(new SearchResultListener(this, 10));
        MethodRecorder.o(11720);
        // The pending value is applied once, set as the content description, then reset to -1.
        if (this.selectedValue != -1) {
            this.selectPickerValue(this.selectedValue);
            this.picker.setContentDescription("" + this.selectedValue);
            this.selectedValue = -1;
        }

        this.ready = true;
        MethodRecorder.o(11719);
    }

    /**
     * A value above the entry at the picker's max index clamps to that index; otherwise the first
     * equal entry is selected. With {10, 20, 30}, 40 selects index 2, 20 selects index 1, and 25
     * leaves the picker unchanged.
     */
    public final void selectPickerValue(int value) {
        MethodRecorder.i(11723);
        if (this.picker == null) {
            MethodRecorder.o(11723);
            return;
        }

        PickerDialogParams params = this.getPickerParams();
        MethodRecorder.i(11683);
        int[] viewValues = Objects.requireNonNull(params.values);
        MethodRecorder.o(11683);
        int maxIndex = this.picker.getMaxValue();
        if (viewValues[maxIndex] < value) {
            this.picker.setValue(this.picker.getMaxValue());
        } else {
            int i = 0;
            int[] candidates = viewValues;
            int count = viewValues.length;

            for (int index = 0; index < count; ++index) {
                int v = candidates[index];
                if (v == value) {
                    this.picker.setValue(i);
                    break;
                }

                ++i;
            }
        }

        MethodRecorder.o(11723);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/service/health/dialog/PickerDialog", "onDestroy");
        MethodRecorder.i(11721);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/service/health/dialog/PickerDialog", "onDestroy");
        super.onDestroy();
        // Cleared after super.onDestroy has removed the shared dispatcher.
        this.ready = false;
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/service/health/dialog/PickerDialog", "onDestroy");
        MethodRecorder.o(11721);
    }

    /**
     * Adds the list of selectable ints, which must be non-null when parcelled.
     */
    public static class PickerDialogParams extends DialogParams {
        public static final Parcelable.Creator<PickerDialogParams> CREATOR = new PickerDialogParamsCreator();
        public int[] values;

        public PickerDialogParams(String tag) {
            super(tag);
        }

        public PickerDialogParams(Parcel in) {
            super(in);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            MethodRecorder.i(11685);
            super.writeToParcel(dest, flags);
            dest.writeInt(this.values.length);
            dest.writeIntArray(this.values);
            MethodRecorder.o(11685);
        }
    }
}
