/*
 * Rebuilds PickerDialogParams from a parcel: base fields come through the Parcel constructor, then
 * a count, then an int array that goes into values.
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class PickerDialogParamsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        MethodRecorder.i(11711);
        PickerDialog.PickerDialogParams pickerDialogParams = new PickerDialog.PickerDialogParams(parcel);
        int size = parcel.readInt();
        int[] values = new int[size];
        pickerDialogParams.values = values;
        // Parcel.readIntArray reads its own stored length and throws if that differs from
        // values.length. The parcel must therefore carry the count and then an array of exactly
        // that length. A negative count fails earlier, at the allocation.
        parcel.readIntArray(values);
        MethodRecorder.o(11711);
        return pickerDialogParams;
    }

    @Override
    public final Object[] newArray(int size) {
        MethodRecorder.i(11712);
        PickerDialog.PickerDialogParams[] pickerDialogParamsArr = new PickerDialog.PickerDialogParams[size];
        MethodRecorder.o(11712);
        return pickerDialogParamsArr;
    }
}
