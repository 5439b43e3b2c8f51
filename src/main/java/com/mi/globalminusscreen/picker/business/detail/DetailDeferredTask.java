/*
 * Packs the arguments for one of two deferred jobs into a Runnable so they can run later: a picker
 * detail data request sent to PickerDetailRepository.runPickerData with a callback, or a widget
 * click-detail report sent to TrackReporter. The constructor that is called sets taskType, and
 * that decides how the shared fields are read. The type 0 constructor stores a callback, a
 * repository and an Integer. The type 1 constructor reuses the same two Object fields for a widget
 * id and a position string, and stores a List in value. run() casts the fields back by taskType,
 * so their runtime types must match the constructor that set it.
 */
package com.mi.globalminusscreen.picker.business.detail;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.utils.CommonUtils;

public final class DetailDeferredTask implements Runnable {

    @NonNull
    public final String requestId;

    @NonNull
    public final String sourceName;

    @NonNull
    public final String sourceId;

    public final Object value;

    @NonNull
    public final String scene;

    @NonNull
    public final String extraInfo;

    /**
     * Holds the DetailParamCallback for type 0 or the widget id String for type 1.
     */
    @NonNull
    public final Object callbackOrList;

    /**
     * Holds the PickerDetailRepository for type 0 or the position String for type 1.
     */
    @NonNull
    public final Object repositoryOrContent;
    // 0: repository request with callback, 1: click report with item list
    public final int taskType;

    public DetailDeferredTask(@NonNull String requestId, @NonNull String sourceName,
                              @NonNull String sourceId, @NonNull String scene, Integer value, @NonNull String extraInfo,
                              @NonNull DetailParamCallback callback, @NonNull PickerDetailRepository repository) {
        taskType = 0;
        this.requestId = requestId;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.value = value;
        this.scene = scene;
        this.extraInfo = extraInfo;
        this.callbackOrList = callback;
        this.repositoryOrContent = repository;
    }

    public DetailDeferredTask(@NonNull String requestId, @NonNull String sourceName,
                              @NonNull String sourceId, @NonNull List value, @NonNull String scene,
                              @NonNull String extraInfo, @NonNull String widgetId, @NonNull String position) {
        taskType = 1;
        this.requestId = requestId;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.value = value;
        this.scene = scene;
        this.extraInfo = extraInfo;
        this.callbackOrList = widgetId;
        this.repositoryOrContent = position;
    }

    @Override
    public final void run() {
        // Only 0 and 1 are set by the constructors, and any value other than 0 takes the report
        // branch.
        switch (taskType) {
            case 0:
                DetailParamCallback callback = (DetailParamCallback) callbackOrList;
                PickerDetailRepository repository = (PickerDetailRepository) repositoryOrContent;
                PickerDetailRepository.runPickerData(requestId, sourceName, sourceId, scene, (Integer) value, extraInfo, callback, repository);
                break;
            default:
                // The same 13127 is passed to newBundle here and to MethodRecorder.o after the
                // report call.
                Bundle bundle = CommonUtils.newBundle(13127);
                // The literal "content" is passed between the widget id and the position. The cast
                // fields work only for objects built by the second constructor.
                TrackReporter.trackWidgetClickDetail(bundle, requestId, sourceName, sourceId, scene, extraInfo, (String) callbackOrList, "content", (String) repositoryOrContent, (List) value);
                MethodRecorder.o(13127);
                break;
        }

    }
}
