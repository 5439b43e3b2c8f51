/*
 * Base view model holding one MutableLiveData, reachable through two fields, and a lazily created
 * value whose initializer runs on first access.
 */
package com.mi.globalminusscreen.service.screentime.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.f1_2;

import kotlin.Lazy;
import kotlin.LazyKt;

public class ScreenTimeViewModel extends ViewModel {
    public final MutableLiveData mutableState;
    public final MutableLiveData liveState;
    public final Lazy lazyData;

    public ScreenTimeViewModel() {
        new MutableLiveData();
        mutableState = new MutableLiveData();
        // liveState is the same instance as mutableState, so a value set through either is seen by
        // observers of both.
        liveState = mutableState;
        lazyData = LazyKt.lazy(new f1_2(5));
    }
}
