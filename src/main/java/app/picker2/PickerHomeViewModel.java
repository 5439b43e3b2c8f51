/*
 * ViewModel whose construction and clearing only record MethodRecorder ids and, when debug logging
 * is enabled, write a debug line.
 */
package app.picker2;

import androidx.lifecycle.MutableLiveData;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel;

/**
 * ViewModel that holds the loadState and categoryState live-data holders; nothing is posted to them here.
 */
public final class PickerHomeViewModel extends ScreenTimeBaseViewModel {
    /**
     * Both fields use the raw MutableLiveData type, so observers receive Object values and must
     * cast them.
     */
    public final MutableLiveData loadState = new MutableLiveData();
    public final MutableLiveData categoryState = new MutableLiveData();

    public PickerHomeViewModel() {
        MethodRecorder.i(2);
        if (Logger2.isDebugEnabled()) {
            // A failure while logging is caught and printed, so it cannot abort construction.
            try {
                Logger2.debug("PickerHomeViewModel", "init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodRecorder.o(2);
    }

    @Override
    public void onCleared() {
        MethodRecorder.i(8364);
        // The superclass clears its own state before this method logs.
        super.onCleared();
        // The inner id 2 is the same id the constructor uses, here nested inside 8364.
        MethodRecorder.i(2);
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("PickerHomeViewModel", "onCleared");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodRecorder.o(2);
        MethodRecorder.o(8364);
    }
}
