/*
 * ViewModel that builds one y_2 and exposes its a and b fields, cast to MutableLiveData, as
 * firstLiveData and secondLiveData, so both refer to the very objects held in liveDataPair. Field
 * initializers run before the constructor body, so liveDataPair already exists when read.
 */
package com.mi.globalminusscreen.service.utilities;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.work.impl.model.y_2;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class UtilitiesViewModel extends ViewModel {

    public final y_2 liveDataPair = new y_2(4);

    public final MutableLiveData firstLiveData;
    public final MutableLiveData secondLiveData;

    public UtilitiesViewModel() {
        MethodRecorder.i(3735);
        MutableLiveData first = (MutableLiveData) liveDataPair.a;
        MethodRecorder.o(3735);
        firstLiveData = first;
        MethodRecorder.i(3736);
        MutableLiveData second = (MutableLiveData) liveDataPair.b;
        MethodRecorder.o(3736);
        secondLiveData = second;
    }
}
