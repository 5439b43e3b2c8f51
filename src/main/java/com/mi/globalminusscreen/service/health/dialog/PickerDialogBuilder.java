package com.mi.globalminusscreen.service.health.dialog;

import androidx.camera.camera2.internal.compat.c_2;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Makes PickerDialog instances. Its params are expected to be PickerDialog.PickerDialogParams,
 * since setPickerValues casts to that type.
 */
public final class PickerDialogBuilder extends c_2 {
    public PickerDialogBuilder(Object params, int variant) {
        super(params, variant);
    }

    // Copies the values into the picker params.
    public final void setPickerValues(int[] values) {
        MethodRecorder.i(11677);
        MethodRecorder.i(11170);
        // A null array yields an empty array, not null, in values.
        int length = values != null ? values.length : 0;
        MethodRecorder.o(11170);
        // The values are copied one by one into a new array, so later writes to the given array
        // do not reach the params.
        int[] copy = new int[length];
        for (int i = 0; i < length; i++) {
            MethodRecorder.i(11171);
            int value = values[i];
            MethodRecorder.o(11171);
            copy[i] = value;
        }
        PickerDialog.PickerDialogParams params = (PickerDialog.PickerDialogParams) C();
        MethodRecorder.i(11684);
        params.values = copy;
        MethodRecorder.o(11684);
        MethodRecorder.o(11677);
    }

    /**
     * Returns this with no other effect, so chained setup calls keep working.
     */
    @Override
    public final c_2 v() {
        MethodRecorder.i(11675);
        MethodRecorder.o(11675);
        return this;
    }

    /**
     * Each call makes a new PickerDialog.
     */
    @Override
    public final CommonDialog w() {
        MethodRecorder.i(11676);
        PickerDialog build = new PickerDialog();
        MethodRecorder.o(11676);
        return build;
    }
}
