/*
 * Parcelable.Creator that rebuilds saved picker state objects from a Parcel through their Parcel
 * constructor.
 */
package com.mi.globalminusscreen.service.health.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        MethodRecorder.i(11871);
        SpinnerDatePicker$AbstractDatePickerDelegate$SavedState savedState = new SpinnerDatePicker$AbstractDatePickerDelegate$SavedState(parcel);
        MethodRecorder.o(11871);
        return savedState;
    }

    @Override
    public final Object[] newArray(int size) {
        MethodRecorder.i(11872);
        // Returns an array of the requested size with every slot null, as the Parcelable contract
        // expects when arrays are unparcelled.
        SpinnerDatePicker$AbstractDatePickerDelegate$SavedState[] savedStates = new SpinnerDatePicker$AbstractDatePickerDelegate$SavedState[size];
        MethodRecorder.o(11872);
        return savedStates;
    }
}
