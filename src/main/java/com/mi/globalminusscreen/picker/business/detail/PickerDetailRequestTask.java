/*
 * Runnable that does one of two jobs, set by which constructor built it. The form taking a List
 * sets kind 1 and reports a widget click-detail event through TrackReporter. The form taking an
 * Integer, a DetailParamCallback and a PickerDetailRepository sets kind 0 and passes its values to
 * PickerDetailRepository.loadDetailParams. The shared fields are typed Object so both forms can
 * store values in them, and run casts them back according to kind.
 */
package com.mi.globalminusscreen.picker.business.detail;

import android.os.Bundle;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.widget.RecorderUtils;

/** Either loads detail params (kind 0) or reports a detail tracking event (kind 1). */
public final class PickerDetailRequestTask implements Runnable {
    /**
     * Holds a String sent to the tracker for kind 1, or the DetailParamCallback for kind 0.
     */
    public final Object callback;
    public final String channel;
    public final String eventName;
    public final int kind;
    public final String actionName;
    public final String source;
    /**
     * Holds a List of tracking data for kind 1, or an Integer for kind 0.
     */
    public final Object payload;
    public final String sourceId;
    /**
     * Holds a String sent to the tracker for kind 1, or the PickerDetailRepository for kind 0.
     */
    public final Object repository;

    public PickerDetailRequestTask(String channel, String source, String sourceId, List payload, String eventName, String actionName, String callback, String repository) {
        this.kind = 1;
        this.channel = channel;
        this.source = source;
        this.sourceId = sourceId;
        this.payload = payload;
        this.eventName = eventName;
        this.actionName = actionName;
        this.callback = callback;
        this.repository = repository;
    }

    public PickerDetailRequestTask(String channel, String source, String sourceId, String eventName, Integer payload, String actionName, DetailParamCallback callback, PickerDetailRepository repository) {
        this.kind = 0;
        this.channel = channel;
        this.source = source;
        this.sourceId = sourceId;
        this.eventName = eventName;
        this.payload = payload;
        this.actionName = actionName;
        this.callback = callback;
        this.repository = repository;
    }

    @Override
    public final void run() {
        // The default branch handles kind 1 and any other non-zero kind. Case 0 is empty and
        // leaves the switch for the loading code below it, so the default branch must return or it
        // would run that code too.
        switch (this.kind) {
            default: {
                Bundle bundle = RecorderUtils.newRecordedBundle(11237);
                // The casts depend on the kind-1 constructor having stored Strings and a List, and
                // "content" is always passed as a fixed argument.
                TrackReporter.trackWidgetClickDetail(bundle, this.channel, this.source, this.sourceId, this.eventName, this.actionName, (String) this.callback, "content", (String) this.repository, (List) this.payload);
                MethodRecorder.o(11237);
                return;
            }
            case 0:
        }
        DetailParamCallback detailParamCallback = (DetailParamCallback) this.callback;
        PickerDetailRepository pickerDetailRepository = (PickerDetailRepository) this.repository;
        // The repository goes in as an argument to a static method rather than serving as the
        // receiver.
        PickerDetailRepository.loadDetailParams(this.channel, this.source, this.sourceId, this.eventName, (Integer) this.payload, this.actionName, detailParamCallback, pickerDetailRepository);
    }
}
