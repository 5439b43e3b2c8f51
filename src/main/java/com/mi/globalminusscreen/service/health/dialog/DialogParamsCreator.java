/*
 * Parcelable creator for DialogParams. createFromParcel hands the whole parcel to the
 * DialogParams(Parcel) constructor, which must read fields in the order they were written.
 * newArray returns an array of the given size filled with nulls.
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class DialogParamsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        MethodRecorder.i(11697);
        DialogParams dialogParams = new DialogParams(parcel);
        MethodRecorder.o(11697);
        return dialogParams;
    }

    @Override
    public final Object[] newArray(int size) {
        MethodRecorder.i(11698);
        DialogParams[] dialogParamsArr = new DialogParams[size];
        MethodRecorder.o(11698);
        return dialogParamsArr;
    }
}
