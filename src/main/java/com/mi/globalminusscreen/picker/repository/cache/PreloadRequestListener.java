/*
 * Request listener that, after a PickerDataManager request, delivers the channel data for the key
 * or reports completion through the callback. onResult chooses the outcome from the request flag,
 * the load type and whether the manager holds channel data for the key. onSuccess always delivers
 * and then records the request time on the manager.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Collection;

public final class PreloadRequestListener implements PickerDataManager.OnRequestListener {
    public final String key;
    public final int mode;
    public final int loadType;
    public final com.bumptech.glide.load.engine.SearchRequestResult callback;
    public final PickerDataManager manager;

    public PreloadRequestListener(PickerDataManager manager,
                                  String key, int mode, com.bumptech.glide.load.engine.SearchRequestResult completeCallback, int loadType) {
        this.manager = manager;
        this.key = key;
        this.mode = mode;
        this.callback = completeCallback;
        this.loadType = loadType;
    }

    @Override
    public final void onResult(boolean isRequest) {
        MethodRecorder.i(10122);
        com.bumptech.glide.load.engine.SearchRequestResult callback = this.callback;
        // If no request was made, or the load type is anything but 1, this counts as completion
        // with i(true); for example, isRequest true with loadType 2 still gives true.
        if (!isRequest || loadType != 1) {
            callback.i(true);
        } else if (PickerDataManager.isNotEmpty((Collection) manager.homeListByChannel.get(key))) {
            PickerDataManager.deliverChannelData(manager, key, mode, callback);
        } else {
            callback.i(false);
        }
        MethodRecorder.o(10122);
    }

    @Override
    public final void onSuccess() {
        MethodRecorder.i(10121);
        PickerDataManager.deliverChannelData(manager, key, mode, this.callback);
        // The time is stamped after delivery, so it marks when the last successful request was
        // handled.
        manager.lastRequestTime = System.currentTimeMillis();
        MethodRecorder.o(10121);
    }
}
