/*
 * Posts one tracking record: each accepted PostTrackData is sent to its own URL with a body map of
 * the form {"data": [record data]}. VideoTracker creates it with type 0 for exposures and type 1
 * for clicks.
 */
package com.mi.globalminusscreen.service.videos.util;

import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.function.Consumer;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;


public final class VideoTrackPostConsumer implements Consumer {

    /**
     * Selects only which MethodRecorder id brackets the post: 0 gives 4172 and any other value
     * gives 4173. The request sent is the same in both cases.
     */
    public final int type;

    public VideoTrackPostConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object obj) {
        int type = this.type;
        // The cast throws ClassCastException for any element that is not a PostTrackData.
        ServerVideoItems.DocsBean.PostTrackData postTrackData = (ServerVideoItems.DocsBean.PostTrackData) obj;
        switch (type) {
            case 0:
                MethodRecorder.i(4172);
                VideosTracker.postTrackingData(postTrackData.getUrl(), MapsKt.hashMapOf(new Pair("data", CollectionsKt.listOf(postTrackData.getData()))));
                MethodRecorder.o(4172);
                return;
            default:
                MethodRecorder.i(4173);
                VideosTracker.postTrackingData(postTrackData.getUrl(), MapsKt.hashMapOf(new Pair("data", CollectionsKt.listOf(postTrackData.getData()))));
                MethodRecorder.o(4173);
                return;
        }
    }
}
