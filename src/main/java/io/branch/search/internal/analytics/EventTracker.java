package io.branch.search.internal.analytics;

import java.util.List;

import org.json.JSONObject;

/**
 * Contract for event capture. Events can be stored with or without an immediate flush, capture can
 * be switched on or off and queried, and pending events can be read back.
 */
public interface EventTracker {

    /**
     * Tracks an event.
     *
     * @param eventName the name of the event
     * @param data the data of the event
     */
    void trackEvent(String eventName, JSONObject data);

    /**
     * Tracks an event.
     *
     * @param eventName the name of the event
     * @param data the data of the event
     * @param flush set to true, if you wish to trigger an immediate flush after the event is stored
     */
    void trackEventAndFlush(String eventName, JSONObject data, boolean flush);

    /**
     * Enables or disables analytics.
     */
    void setEnabled(boolean enabled);

    /**
     * @return true if analytics has been enabled
     */
    boolean isEnabled();

    /**
     * @return true if analytics capture service is running
     */
    boolean isRunning();

    /**
     * @return the current session state
     */
    TrackingAnalytics getSessionState();

    /**
     * @return a list of stored events
     */
    List<TrackingAnalytics> getEvents();

    /**
     * @return true if there are events stored
     */
    boolean hasPendingEvents();

    /**
     * @return the config
     */
    CollectionTrackingAnalytics getConfig();
}
