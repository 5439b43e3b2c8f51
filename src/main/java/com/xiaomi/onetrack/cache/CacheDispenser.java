/*
 * Replays stored event batches from EventCacheManager into live trackers, one batch at a time.
 * Before each batch it adds up the main and daemon queue memory: above 10 MiB it stops, and
 * otherwise it picks a sleep interval between events from that total. Each event goes to the first
 * listener whose configuration matches the event's, and the call made depends on the event's type.
 * After a batch is sent its ids are deleted. The loop ends on the last batch, an empty store, a
 * failed delete, an interrupt or an exception, and run() then always clears the shared
 * dispense-running flag.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.api.Tracker;
import com.mi.globalminusscreen.utils.LogUtils;
import app.util4.Logger2;

import java.util.Iterator;
import java.util.Map;

class CacheDispenser implements Runnable {
    private static final String TAG = "TrackThreadManager";

    final TrackThreadManager threadManager;

    public CacheDispenser(TrackThreadManager trackthreadmanager) {
        threadManager = trackthreadmanager;
    }

    /**
     * Throttles harder as the queues fill. Above 5 MiB up to 10 MiB gives 100 ms, above 2 MiB up
     * to 5 MiB gives 50 ms, and anything else gives 20 ms. For example, 3145728 bytes gives 50 ms.
     * Totals above 10 MiB never get here, because dispenseCache returns first.
     */
    private long getDispenseInterval(long queueBytes) {
        if (queueBytes > 5242880L && queueBytes <= 10485760L) return 100L;
        if (queueBytes > 2097152L && queueBytes <= 5242880L)  return 50L;
        return 20L;
    }

    // Dispenses cached batches one after another until none are left or the queues are too full.
    private void dispenseCache() {
        try {
            while (true) {
                // Memory is read again before every batch, not before every event, so the throttle
                // and the 10 MiB cutoff only apply at batch boundaries.
                long queueBytes = TrackThreadManager.getMainQueueUsedMem().get() + TrackThreadManager.getDaemonQueueUsedMem().get();
                if (queueBytes > 10485760L) {
                    Logger2.info(TAG, "queue memory exceeds 10M, stop dispenseCacheRunnable");
                    return;
                }
                // A null batch means no stored events remain.
                CacheBatch cacheBatch = EventCacheManager.getInstance().restoreEvents();
                if (cacheBatch == null) {
                    Logger2.info(TAG, "cacheRunnableRecords is null, return");
                    return;
                }
                // One interval is used for the whole batch, based on memory measured at the start
                // of the batch.
                long interval = getDispenseInterval(queueBytes);
                Iterator<EventInfo> iterator = cacheBatch.events.iterator();
                while (iterator.hasNext()) {
                    EventInfo eventInfo = iterator.next();
                    Tracker oneTrack = null;
                    // The first listener with a consistent configuration wins. If none matches,
                    // the event is skipped but its id is still deleted with the batch.
                    for (TrackThreadManager.TrackListenerEntry tle : TrackThreadManager.getListeners(threadManager)) {
                        if (Configuration.isConfigConsistent(TrackThreadManager.TrackListenerEntry.getConfiguration(tle), eventInfo.getConfiguration())) {
                            oneTrack = TrackThreadManager.TrackListenerEntry.getOneTrack(tle);
                            break;
                        }
                    }
                    if (oneTrack == null) {
                        Logger2.info(TAG, "oneTrackImp no match,continue");
                    } else {
                        // A type with no case here makes no call, but the sleep below still runs.
                        switch (eventInfo.getType()) {
                            case TRACK:
                                oneTrack.track(eventInfo.getPage(), eventInfo.getParams());
                                break;
                            case TRACK_PLUGIN_EVENT:
                                oneTrack.trackPluginEvent(eventInfo.getLabel(), eventInfo.getPage(), eventInfo.getParams());
                                break;
                            case TRACK_EVENT_FROM_H5:
                                oneTrack.trackEventFromH5(eventInfo.getReferrer());
                                break;
                            case TRACK_EVENT_FOR_PREVENT_OOM:
                                oneTrack.trackEventForPreventOom(eventInfo.getPage(), eventInfo.getReferrer());
                                break;
                            case SAVE_PAGE_END_DATA:
                                try {
                                    Map<String, Object> params = eventInfo.getParams();
                                    String pageClassName = (String) params.get("pageClassName");
                                    long duration = 0L;
                                    Object dur = params.get("duration");
                                    // Duration stays 0 when it is missing or is not a Number.
                                    if (dur instanceof Number) duration = ((Number) dur).longValue();
                                    oneTrack.savePageEndData(pageClassName, duration);
                                } catch (Throwable t) {
                                    Logger2.error(TAG, "dispenseCacheRunnable savePageEndData throwable" + t.getMessage());
                                }
                                break;
                            case TRACK_PAGE_START_AUTO:
                                try {
                                    Map<String, Object> params = eventInfo.getParams();
                                    // A value of the wrong type throws here. The throwable is
                                    // caught and logged, and only this event is lost.
                                    oneTrack.trackPageStartAuto((String) params.get("pageClassName"), (Boolean) params.get("isAppStart"));
                                } catch (Throwable t) {
                                    Logger2.error(TAG, "dispenseCacheRunnable trackPageStartAuto throwable" + t.getMessage());
                                }
                                break;
                            case TRACK_PAGE_END_AUTO:
                                try {
                                    Map<String, Object> params = eventInfo.getParams();
                                    oneTrack.trackPageEndAuto((Boolean) params.get("isAppEnd"));
                                } catch (Throwable t) {
                                    Logger2.error(TAG, "dispenseCacheRunnable trackPageEndAuto throwable" + t.getMessage());
                                }
                                break;
                        }
                        // The sleep runs only after events that found a tracker, so unmatched
                        // events are skipped with no delay.
                        try {
                            Thread.sleep(interval);
                        } catch (InterruptedException ie) {
                            LogUtils.infoWithThrowable(TAG, "延迟分发被中断", ie);
                            // Restores the interrupt flag and leaves without deleting the batch,
                            // so its stored ids are not removed.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }
                // Zero deleted rows ends the run instead of going on to restore another batch.
                if (EventCacheManager.getInstance().deleteEvents(cacheBatch.ids) == 0) {
                    Logger2.error(TAG, "delete DB failed!", new Throwable());
                    return;
                }
                // isLast ends the loop without one more restore call.
                if (cacheBatch.isLast) {
                    Logger2.info(TAG, "No more records for cacheRunnable");
                    return;
                }
            }
        } catch (Exception e) {
            Logger2.info(TAG, "startDispense Exception e:" + e.getMessage());
        }
    }

    @Override
    public void run() {
        try {
            dispenseCache();
        } finally {
            TrackThreadManager.setDispenseRunning(false);
        }
    }
}
