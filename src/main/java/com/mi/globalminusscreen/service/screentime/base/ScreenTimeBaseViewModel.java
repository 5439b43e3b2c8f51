/*
 * Base ViewModel that exposes one UI-state LiveData under two fields and builds its coroutine
 * exception handler lazily.
 */
package com.mi.globalminusscreen.service.screentime.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineExceptionHandler;

public class ScreenTimeBaseViewModel extends ViewModel {
    public final MutableLiveData<Object> _uiState;
    public final MutableLiveData<Object> mutableState;
    public final Lazy lazyValue;

    public ScreenTimeBaseViewModel() {
        // Constructed but not kept
        new MutableLiveData<Object>();
        this._uiState = new MutableLiveData<>();
        // Both fields reference the same object, so a value set through _uiState reaches observers
        // of mutableState.
        this.mutableState = this._uiState;
        // The handler that AbsDetailViewModel.loadData launches with: it logs a failed load.
        this.lazyValue = LazyKt.lazy(() -> new BaseViewModelExceptionHandler(CoroutineExceptionHandler.Key));
    }
}
