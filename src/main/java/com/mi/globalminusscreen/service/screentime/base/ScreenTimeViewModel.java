package com.mi.globalminusscreen.service.screentime.base;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.w0_2;
import androidx.room.f1_2;

import kotlin.f_2;
import kotlin.h;

public class ScreenTimeViewModel extends w0_2 {
    public final f0_2 mutableState;
    public final f0_2 liveState;
    public final f_2 lazyData;

    public ScreenTimeViewModel() {
        new f0_2();
        mutableState = new f0_2();
        // liveState is the same object as mutableState, so anything written through mutableState
        // is seen through liveState.
        liveState = mutableState;
        lazyData = h.c(new f1_2(5));
    }
}
