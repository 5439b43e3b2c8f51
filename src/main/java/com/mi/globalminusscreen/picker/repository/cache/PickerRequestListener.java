/*
 * Bridges a picker data request to a callback for one channel key and span type. On success it
 * starts loading the templates asynchronously and records the request time on the repository. On a
 * result it answers the callback directly, except for an empty result from source 1.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import androidx.camera.core.r1_2;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Collection;

public final class PickerRequestListener implements PickerDataManager.OnRequestListener {
    public final PickerDataManager repository;
    public final String key;
    public final int spanType;
    public final r1_2 callback;
    public final int source;

    public PickerRequestListener(PickerDataManager repository, String key, int spanType, r1_2 callback, int source) {
        this.repository = repository;
        this.key = key;
        this.spanType = spanType;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final void onResult(boolean isResultEmpty) {
        MethodRecorder.i(13385);
        final r1_2 callback = this.callback;
        // For an empty result from source 1, templates already held for the key are still loaded.
        // With none held, the callback gets false; every other case gets true.
        if (isResultEmpty && source == 1) {
            if (PickerDataManager.isNotEmpty((Collection) repository.channelTemplates.get(key))) {
                PickerDataManager.loadTemplatesAsync(repository, key, spanType, callback);
            } else {
                callback.m(false);
            }
        } else {
            callback.m(true);
        }
        MethodRecorder.o(13385);
    }

    @Override
    public final void onSuccess() {
        MethodRecorder.i(13384);
        final r1_2 callback = this.callback;
        PickerDataManager.loadTemplatesAsync(repository, key, spanType, callback);
        // lastRequestTime is updated only on success, after the template load has been started.
        repository.lastRequestTime = System.currentTimeMillis();
        MethodRecorder.o(13384);
    }
}
