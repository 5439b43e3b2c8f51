package com.mi.globalminusscreen.service.utilities;

import androidx.lifecycle.f0;
import androidx.lifecycle.v0_2;
import androidx.work.impl.model.y_2;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class UtilitiesViewModel extends v0_2 {

    public final y_2 liveDataPair = new y_2(4);

    public final f0 firstLiveData;
    public final f0 secondLiveData;

    /**
     * Both fields are read once from liveDataPair's a and b here. Because they are final, they
     * keep those references for the model's lifetime.
     */
    public UtilitiesViewModel() {
        MethodRecorder.i(3735);
        f0 first = (f0) liveDataPair.a;
        MethodRecorder.o(3735);
        firstLiveData = first;
        MethodRecorder.i(3736);
        f0 second = (f0) liveDataPair.b;
        MethodRecorder.o(3736);
        secondLiveData = second;
    }
}
