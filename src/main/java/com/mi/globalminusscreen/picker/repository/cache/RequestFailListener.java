/*
 * Request listener for a picker widget search. A successful data request re-runs
 * searchPickerWidgets with the stored channel, query, from and callback. A result callback always
 * fails the callback with a RuntimeException, whatever its isCache flag says.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.service.top.shortcuts.ShortcutCallback;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class RequestFailListener implements PickerDataManager.OnRequestListener {
    public final PickerDataManager dataManager;
    public final String channel;
    public final String query;
    public final int from;
    public final ShortcutCallback callback;

    public RequestFailListener(PickerDataManager pickerDataManager, String channel, String str, int i, ShortcutCallback shortcutCallback) {
        this.dataManager = pickerDataManager;
        this.channel = channel;
        this.query = str;
        this.from = i;
        this.callback = shortcutCallback;
    }

    @Override
    public final void onResult(boolean isCache) {
        MethodRecorder.i(8499);
        // isCache is ignored, so a cache-only result is reported as a failure just like any other.
        this.callback.onFailure(new RuntimeException("request picker failed"));
        MethodRecorder.o(8499);
    }

    @Override
    public final void onSuccess() {
        MethodRecorder.i(8498);
        // The same callback object is passed on, so the search's own outcome reaches the original
        // caller.
        this.dataManager.searchPickerWidgets(this.channel, this.query, this.from, this.callback);
        MethodRecorder.o(8498);
    }
}
