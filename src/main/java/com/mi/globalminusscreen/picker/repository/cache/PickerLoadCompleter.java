/*
 * Continues or ends a picker widget search for one product once a picker data request finishes.
 * onSuccess passes productId, sourceTag, type and the e_2 completer to
 * manager.searchPickerWidgets; onResult passes a RuntimeException to completer.f.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.miui.ixnefen.block.core.MethodRecorder;

import androidx.work.impl.model.e_2;

public final class PickerLoadCompleter implements PickerDataManager.OnRequestListener {

    public final HomeTrackInfoCache manager;
    public final int type;
    public final e_2 completer;
    public final String productId;
    public final String sourceTag;


    public PickerLoadCompleter(HomeTrackInfoCache manager, String productId, String sourceTag, int type,
                        e_2 completer) {
        this.manager = manager;
        this.productId = productId;
        this.sourceTag = sourceTag;
        this.type = type;
        this.completer = completer;
    }


    @Override
    public void onSuccess() {
        MethodRecorder.i(13126);
        manager.searchPickerWidgets(productId, sourceTag, type, completer);
        MethodRecorder.o(13126);
    }

    @Override
    public void onResult(boolean success) {
        MethodRecorder.i(13127);
        // The success flag is not read, so even onResult(true) ends the completer with this
        // exception.
        final RuntimeException exception = new RuntimeException("request picker failed");
        completer.f(exception);
        MethodRecorder.o(13127);
    }
}
