/*
 * Tracks how much of each trackable view has been seen and turns that into impression batches for
 * analytics. trackView ties each View to an ImpressionTracker held in a weak map. addViewability
 * stores the trackable's json in analyticsStore under its kind and appends a new impression to
 * entityLists under its content hash. updateViewability and updateTimestamp change only the newest
 * impression of a hash. collectAnalytics later walks analyticsStore, finds impressions by the
 * hashCode of each stored json string, completes any open ones and builds one ApiImpressions per
 * kind. clearAll, dispatchAll and reset pause, resume or wipe this state.
 */
package io.branch.search.internal;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.widget.RecorderUtils;
import io.branch.search.internal.analytics.ImpressionLogger;
import io.branch.search.internal.analytics.JsonStore;
import io.branch.search.internal.multiprocess.ListCallback;
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStop.ApiImpressions;
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStop.Encounter;
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStop.ResultImpression;
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStop.SessionImpressions;
import io.branch.search.internal.util.JsonUtils;

public class ViewTracker {
    /**
     * Keys are weakly held, so a View that nothing else references can drop out of the map along
     * with its tracker; writes take viewLock.
     */
    public final Map<View, ImpressionTracker> viewTrackers = new WeakHashMap<>();
    public final Object viewLock = new Object();
    /**
     * Values are lists of impressions, newest at the end; addViewability caps each list at 10 by
     * dropping index 0 before adding.
     */
    public final Map<Integer, List<AnalyticsEntity.Impression>> entityLists = new ConcurrentHashMap<>();
    // lock to synchronize entity adds/updates
    public final Object entityLock = new Object();
    // store for all analytics events that happened
    public final JsonStore analyticsStore = new ImpressionLogger();

    /**
     * returns
     *   true if the item has been fully visible on the screen
     *   false if the item has been partially visible on the screen
     *   null if the item was impossible to find
     */
    public Boolean getFullyViewed(int entityId) {
        // Both an absent key and a present but null or empty list yield null; entityLists can be
        // cleared between containsKey and get, so the second check still matters.
        if (!entityLists.containsKey(entityId)) {
            // we have no entity at all matching this key
            return null;
        }
        List<AnalyticsEntity.Impression> impressions = entityLists.get(entityId);
        if (impressions == null || impressions.isEmpty()) {
            return null;
        }
        // Only the ratio of the impression taken from the end of the list decides the answer:
        // Float.compare gives 0 only for exactly 1f, so a ratio of 1.0 returns true and 0.99
        // returns false.
        AnalyticsEntity.Impression impression = (AnalyticsEntity.Impression) RecorderUtils.getFromEnd(1, impressions);
        switch (Float.compare(impression.getRatio(), 1f)) {
            case 0:
                return true;
            default:
                return false;
        }
    }

    /**
     * Ends the current encounter of every ImpressionTracker that has one.
     */
    public void processViews() {
        // Only trackers reporting an open encounter are ended; unlike clearAll, trackers are
        // neither force-ended nor paused here.
        for (ImpressionTracker tracker: viewTrackers.values()) {
            if (tracker.hasEncounter()) {
                tracker.endEncounter();
            }
        }
    }

    /**
     * Copies the trackable's json into the analytics store under its kind.
     */
    public void recordEvent(Trackable trackable) {
        // A null or empty kind stores nothing; otherwise the kind becomes the api name that
        // collectAnalytics reports this json under.
        String kind = trackable.getKind();
        if (!TextUtils.isEmpty(kind)) {
            analyticsStore.put(kind, trackable.toJson());
        }
    }

    /**
     * A view seen before keeps its tracker and starts a new encounter with the given trackable,
     * ignoring the callback; a new view gets a tracker built with this ViewTracker and the
     * callback.
     */
    public void trackView(View view,
                          Trackable trackable,
                          ListCallback callback) {
        // Case when we've already seen the view before and have an ImpressionTracker obj
        if (viewTrackers.containsKey(view)) {
            viewTrackers.get(view).startEncounter(trackable);
        } else {
            // The tracker is built outside the lock; only the map insertion is guarded by
            // viewLock.
            ImpressionTracker tracker = new ImpressionTracker(view, trackable, this, callback);
            synchronized (viewLock) {
                viewTrackers.put(view, tracker);
            }
        }

    }

    /**
     * Helper method:
     * - end all impressiontrackers
     * - reset entitylists
     */
    public final void clearAll() {
        // Every tracker is ended and paused, but stays in viewTrackers so dispatchAll can resume
        // it; analyticsStore is left intact, and only reset clears it.
        for (ImpressionTracker tracker: viewTrackers.values()) {
            // finish any other existing encounters
            tracker.endEncounter();
            // stop all encounter tracking, but do not lose the trackers
            tracker.pause();
        }
        entityLists.clear();
    }

    /**
     * Only raises the newest impression's ratio: a lower or equal ratio changes nothing. Returns
     * true only when the ratio is raised to exactly 1f, e.g. stored 0.4 and new 1.0 sets 1.0 and
     * returns true, while stored 1.0 and new 1.0 returns false, as does an unknown hash.
     */
    public boolean updateViewability(int entityHashcode, float ratio) {
        List<AnalyticsEntity.Impression> impressions = entityLists.get(entityHashcode);
        if (impressions != null) {
            AnalyticsEntity.Impression impression = (AnalyticsEntity.Impression) RecorderUtils.getFromEnd(1, impressions);
            if (impression.getRatio() < ratio) {
                impression.setRatio(ratio);
                // If viewability is at 1, we are done logging for this impression obj.
                if (Float.compare(ratio, 1f) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads under entityLock so the answer matches a finished addViewability rather than a list
     * being changed.
     */
    public boolean isEntityListEmpty(Trackable trackable) {
        synchronized (entityLock) {
            List<AnalyticsEntity.Impression> impressions = entityLists.get(trackable.contentHash());
            return impressions == null || impressions.isEmpty();
        }
    }


    /**
     * Records the trackable's json, then appends one impression started at the given ratio. With
     * 10 impressions already stored, index 0 is removed, leaving 9, and the new one makes 10
     * again. A first call creates the list, and the put stores it; for an existing list the put
     * re-stores the same object.
     */
    public void addViewability(Trackable trackable, float ratio) {
        synchronized (entityLock) {
            // Update the analyticsStore.
            recordEvent(trackable);
            // Start tracking the impression obj.
            List<AnalyticsEntity.Impression> impressions =
                    entityLists.get(trackable.contentHash());
            // keep at most 10 impressions per entity, dropping the oldest
            if (impressions == null) {
                impressions = new LinkedList<>();
            } else if (impressions.size() >= 10) {
                impressions.remove(0);
            }
            impressions.add(trackable.startImpression(ratio));
            entityLists.put(trackable.contentHash(), impressions);
        }
    }

    /**
     * Completes the newest impression only if it is still open, so the first timestamp wins and
     * later calls for that impression do nothing; an unknown hash is ignored.
     */
    public void updateTimestamp(int hashcode, long timestamp) {
        List<AnalyticsEntity.Impression> impressions = entityLists.get(hashcode);
        if (impressions != null) {
            AnalyticsEntity.Impression impression = (AnalyticsEntity.Impression) RecorderUtils.getFromEnd(1, impressions);
            if (!impression.isCompleted()) {
                impression.complete(timestamp);
            }
        }
    }


    /**
     * For each kind in analyticsStore, each stored json string is parsed and its String hashCode
     * is used to find impressions in entityLists; strings without impressions are skipped, but the
     * kind still yields an ApiImpressions, possibly empty. Open impressions are completed with the
     * current time, so collecting changes tracked state. Any exception discards every batch built
     * so far and falls through to an empty SessionImpressions.
     */
    public SessionImpressions collectAnalytics() {
        try {
            List<ApiImpressions> batches = new ArrayList<>();
            // Loop through all apis.
            for (Map.Entry<String, Collection<String>> allEntries : analyticsStore.getAll().entrySet())
            {
                List<ResultImpression> resultImpressions = new ArrayList<>();
                for (String entitySnapshot : allEntries.getValue()) {
                    // Parsing happens before the lookup, so an unparseable string aborts the whole
                    // collection even when it has no impressions.
                    JSONObject impressionData = new JSONObject(entitySnapshot);
                    List<AnalyticsEntity.Impression> impressions =
                            entityLists.get(entitySnapshot.hashCode());
                    if (impressions != null && !impressions.isEmpty()) {
                        List<Encounter> storedEncounters = new ArrayList<>();
                        for (AnalyticsEntity.Impression impression: impressions) {
                            if (!impression.isCompleted()) {
                                // Once completed here, a later updateTimestamp for this impression
                                // has no effect.
                                impression.complete(System.currentTimeMillis());
                            }
                            float finalRatio = impression.getRatio();
                            long startTime = impression.getStartTime();
                            long duration = impression.getDuration();
                            storedEncounters.add(new Encounter(finalRatio, startTime, duration));
                        }
                        // build impression data
                        String entityId = impressionData.optString("entity_id");
                        String packageName = impressionData.optString("package_name");
                        String entityType = impressionData.optString("entity_type");
                        String containerType = impressionData.optString("container_type");
                        String bundleSourceId = impressionData.optString("bundle_source_id");
                        String autosuggestionId = impressionData.optString("autosuggestion");
                        Long userHandle = JsonUtils.getLongOrNull(impressionData, "user_handle");
                        String requestId = impressionData.optString("request_id");
                        // optString yields "" for absent keys; the "".equals checks turn those
                        // fields into null, but requestId and analytics_window_id stay "",
                        // result_id defaults to 0 through optInt, and user_handle may be null
                        // through JsonUtils.getLongOrNull.
                        ResultImpression impressionJson = new ResultImpression(
                            requestId,
                            "".equals(entityId) ? null : entityId,
                            impressionData.optInt("result_id"),
                            impressionData.optString("analytics_window_id"),
                            "".equals(packageName) ? null : packageName,
                            "".equals(entityType) ? null : entityType,
                            "".equals(containerType) ? null : containerType,
                            "".equals(bundleSourceId) ? null : bundleSourceId,
                            "".equals(autosuggestionId) ? null : autosuggestionId,
                            storedEncounters,
                            userHandle);
                        resultImpressions.add(impressionJson);
                    }
                }
                // One batch is added per kind even when no stored json of that kind had
                // impressions.
                ApiImpressions batch = new ApiImpressions(allEntries.getKey(), resultImpressions);
                batches.add(batch);
            }
            return new SessionImpressions(batches);
        } catch (Exception ignore) {
        }
        // Reached only after an exception in the try block.
        return new SessionImpressions(new ArrayList<>());
    }

    /**
     * Resumes encounter tracking on all existing ImpressionTracker objects.
     */
    public void dispatchAll() {
        // Counterpart to clearAll: resumes every tracker still held in viewTrackers.
        for (ImpressionTracker tracker: viewTrackers.values()) {
            // start encounter tracking
            tracker.resume();
        }
    }


    /**
     * After reset, analyticsStore is empty, so collectAnalytics returns a SessionImpressions with
     * no batches.
     */
    public void reset() {
        clearAll();
        analyticsStore.clear();
    }
}
