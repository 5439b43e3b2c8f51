/*
 * Reports exposure and click tracking for video feed items over two channels. GET-style URL lists
 * go to AnalyticsTracker.trackListAsync, and POST track entries go one by one to a
 * PostTrackConsumer built with 0 for exposure and 1 for click. Each method skips a channel whose
 * collection is null or empty, so an item may fire both, either or neither.
 */
package com.mi.globalminusscreen.service.videos.util;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import java.util.ArrayList;
import java.util.Collection;

public abstract class VideoTracker2 {
    /**
     * Exposure reads both channels from the item itself, unlike trackItemClick, which gets them
     * from its caller.
     */
    public static final void trackItemExpose(ServerVideoItems.DocsBean item) {
        MethodRecorder.i(6458);
        MethodRecorder.i(6453);
        Collection<String> showTrackUrl = item.getShowTrackUrl();
        if (showTrackUrl != null && !showTrackUrl.isEmpty()) {
            AppLog.debug("Videos-Tracking", "trackItemExpose: GET " + item.getShowTrackUrl().size());
            // The false flag is passed the same way for clicks, so both events go through the same
            // async list call.
            AnalyticsTracker.trackListAsync(PAApplication.getInstance(), item.getShowTrackUrl(), false);
        }
        Collection<ServerVideoItems.DocsBean.PostTrackData> showTrack = item.getShowTrack();
        if (showTrack != null && !showTrack.isEmpty()) {
            AppLog.debug("Videos-Tracking", "trackItemExpose: POST " + item.getShowTrack().size());
            item.getShowTrack().forEach(new PostTrackConsumer(0));
        }
        MethodRecorder.o(6453);
        MethodRecorder.o(6458);
    }

    /**
     * Either list may be null or empty; the matching channel is then skipped and the other still
     * fires.
     */
    public static final void trackItemClick(ArrayList getUrls, ArrayList postData) {
        MethodRecorder.i(6459);
        MethodRecorder.i(6454);
        if (getUrls != null && !getUrls.isEmpty()) {
            AppLog.debug("Videos-Tracking", "trackItemClick: GET " + getUrls.size());
            AnalyticsTracker.trackListAsync(PAApplication.getInstance(), getUrls, false);
        }
        if (postData != null && !postData.isEmpty()) {
            AppLog.debug("Videos-Tracking", "trackItemClick: POST " + postData.size());
            postData.forEach(new PostTrackConsumer(1));
        }
        MethodRecorder.o(6454);
        MethodRecorder.o(6459);
    }
}
