/*
 * Listener for a picker data request on one channel. onSuccess queries home data through
 * PickerDataCache and stamps the cache's lastRequestTime. onResult queries again only when hasNew
 * is true, requestType is 1 and the channel's cached home list is not empty; otherwise it passes a
 * boolean to the callback's l.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import androidx.camera.core.s1_2;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Collection;

public final class TemplateRequestCallback implements PickerDataManager.OnRequestListener {
    public final PickerDataCache cache;
    public final String channel;
    public final int templateType;
    public final s1_2 callback;
    public final int requestType;

    public TemplateRequestCallback(
            PickerDataCache cache,
            String channel,
            int templateType,
            s1_2 callback,
            int requestType) {
        this.cache = cache;
        this.channel = channel;
        this.templateType = templateType;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess() {
        MethodRecorder.i(9408);
        PickerDataCache.queryHomeData(cache, channel, templateType, callback);
        cache.lastRequestTime = System.currentTimeMillis();
        MethodRecorder.o(9408);
    }

    @Override
    public void onResult(boolean hasNew) {
        MethodRecorder.i(9409);
        s1_2 cb = callback;
        // For example, hasNew true with requestType 0 passes true to l, while hasNew true, type 1
        // and an empty channel list passes false.
        if (hasNew && requestType == 1) {
            if (PickerDataCache.isNotEmpty((Collection) cache.channelHomes.get(channel))) {
                PickerDataCache.queryHomeData(cache, channel, templateType, cb);
            } else {
                cb.l(false);
            }
        } else {
            cb.l(true);
        }
        MethodRecorder.o(9409);
    }
}
