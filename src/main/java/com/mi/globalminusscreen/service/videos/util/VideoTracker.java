/*
 * Reports a video item's exposure or click on two channels. The first is a list of GET URLs handed
 * as one batch to AnalyticsTracker.trackListAsync. The second is a list of POST records, each sent
 * by a VideoTrackPostConsumer. Each channel is skipped when its list is null or empty, so an item
 * may report through either, both or neither. The paired MethodRecorder i and o calls close in the
 * reverse order of opening.
 */
package com.mi.globalminusscreen.service.videos.util;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.util4.Logger2;

public abstract class VideoTracker {
    public static final void trackItemClick(ArrayList<String> arrayList, ArrayList<ServerVideoItems.DocsBean.PostTrackData> arrayList2) {
        MethodRecorder.i(4134);
        MethodRecorder.i(4170);
        // A null or empty list is skipped without logging, so only non-empty batches are counted
        // in the debug line.
        if (arrayList != null && !arrayList.isEmpty()) {
            Logger2.debug("Videos-Tracking", "trackItemClick: GET " + arrayList.size());
            AnalyticsTracker.trackListAsync(PAApplication.getInstance(), arrayList, false);
        }
        if (arrayList2 != null && !arrayList2.isEmpty()) {
            Logger2.debug("Videos-Tracking", "trackItemClick: POST " + arrayList2.size());
            arrayList2.forEach(new VideoTrackPostConsumer(1));
        }
        MethodRecorder.o(4170);
        MethodRecorder.o(4134);
    }

    public static final void trackItemExpose(ServerVideoItems.DocsBean docsBean) {
        MethodRecorder.i(4133);
        MethodRecorder.i(4169);
        // docsBean itself must be non-null, because only its two lists are null-checked. Each
        // getter is called again at each use rather than being read once.
        if (docsBean.getShowTrackUrl() != null && !docsBean.getShowTrackUrl().isEmpty()) {
            Logger2.debug("Videos-Tracking", "trackItemExpose: GET " + docsBean.getShowTrackUrl().size());
            AnalyticsTracker.trackListAsync(PAApplication.getInstance(), docsBean.getShowTrackUrl(), false);
        }
        if (docsBean.getShowTrack() != null && !docsBean.getShowTrack().isEmpty()) {
            Logger2.debug("Videos-Tracking", "trackItemExpose: POST " + docsBean.getShowTrack().size());
            docsBean.getShowTrack().forEach(new VideoTrackPostConsumer(0));
        }
        MethodRecorder.o(4169);
        MethodRecorder.o(4133);
    }
}
