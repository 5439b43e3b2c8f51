/*
 * Connects a picker data request to an AdResponse for one channel and one from value. On success
 * it queries the home list and records the request time; on a result callback it either serves
 * cached home templates or completes the response directly.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.dispatch.AdResponse;

import java.util.Collection;

public final class PickerDataLoadListener implements PickerDataManager.OnRequestListener {
    public final PickerDataManager dataManager;
    public final String channel;
    public final int from;
    public final AdResponse callback;

    public PickerDataLoadListener(PickerDataManager pickerDataManager, String channel, int from, AdResponse adResponse) {
        this.dataManager = pickerDataManager;
        this.channel = channel;
        this.from = from;
        this.callback = adResponse;
    }

    @Override
    public final void onResult(boolean isCache) {
        MethodRecorder.i(8621);
        AdResponse adResponse = this.callback;
        // A cache result is passed on only when templates for the channel are already held;
        // otherwise the response completes with false. A non-cache result completes with true
        // without querying.
        if (isCache) {
            PickerDataManager pickerDataManager = this.dataManager;
            String key = this.channel;
            if (PickerDataManager.isNonEmpty((Collection) pickerDataManager.homeTemplatesByChannel.get(key))) {
                PickerDataManager.queryHomeList(pickerDataManager, key, this.from, adResponse);
            } else {
                adResponse.onComplete(false);
            }
        } else {
            adResponse.onComplete(true);
        }
        MethodRecorder.o(8621);
    }

    @Override
    public final void onSuccess() {
        MethodRecorder.i(8620);
        AdResponse adResponse = this.callback;
        PickerDataManager pickerDataManager = this.dataManager;
        PickerDataManager.queryHomeList(pickerDataManager, this.channel, this.from, adResponse);
        // The request time is stamped after the home list query starts, and only on success, so
        // the result path never updates it.
        pickerDataManager.lastRequestTime = System.currentTimeMillis();
        MethodRecorder.o(8620);
    }
}
