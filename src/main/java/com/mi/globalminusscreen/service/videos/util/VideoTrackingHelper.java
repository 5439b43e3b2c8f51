/*
 * Sends third-party tracking beacons for video feed items. GET beacons go as URL lists through
 * AnalyticsTracker asynchronously, while POST beacons are handed one entry at a time to a
 * PostTrackConsumer. Exposure reads both lists from a DocsBean, and clicks receive them as two
 * separate lists. A list that is null or empty is skipped, so either kind can be sent alone.
 */
package com.mi.globalminusscreen.service.videos.util;

import app.util5.AppLogger;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Collection;

public abstract class VideoTrackingHelper {

    public static final void trackItemExpose(ServerVideoItems.DocsBean doc) {
        MethodRecorder.i(7037);
        MethodRecorder.i(7040);
        Collection<String> showTrackUrl = (Collection) doc.getShowTrackUrl();
        // Null and empty are both treated as nothing to send, and the debug line records only the
        // count.
        if (showTrackUrl != null && !showTrackUrl.isEmpty()) {
            AppLogger.debug("Videos-Tracking", "trackItemExpose: GET " + doc.getShowTrackUrl().size());
            AnalyticsTracker.trackListAsync(PAApplication.getInstance(), doc.getShowTrackUrl(), false);
        }

        Collection<ServerVideoItems.DocsBean.PostTrackData> showTrack = (Collection) doc.getShowTrack();
        if (showTrack != null && !showTrack.isEmpty()) {
            AppLogger.debug("Videos-Tracking", "trackItemExpose: POST " + doc.getShowTrack().size());
            // The consumer is built with 0 for exposure and 1 for clicks, so the same consumer
            // type serves both events.
            doc.getShowTrack().forEach(new PostTrackConsumer(0));
        }
        MethodRecorder.o(7040);
        MethodRecorder.o(7037);
    }

    public static final void trackItemClick(ArrayList get, ArrayList post) {
        MethodRecorder.i(7038);
        MethodRecorder.i(7041);
        if (get != null && !get.isEmpty()) {
            AppLogger.debug("Videos-Tracking", "trackItemClick: GET " + get.size());
            // The false flag matches the one used for exposure GET beacons, so both events
            // dispatch URL lists the same way.
            AnalyticsTracker.trackListAsync(PAApplication.getInstance(), get, false);
        }
        if (post != null && !post.isEmpty()) {
            AppLogger.debug("Videos-Tracking", "trackItemClick: POST " + post.size());
            post.forEach(new PostTrackConsumer(1));
        }
        MethodRecorder.o(7041);
        MethodRecorder.o(7038);
    }

}
