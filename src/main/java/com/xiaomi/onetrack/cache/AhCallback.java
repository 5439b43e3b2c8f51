/*
 * Mutable holder for the data of one tracked event, such as page, naming fields, session,
 * referrer, extra parameters, timestamp, event kind and configuration. Values are stored as given
 * by the setters and returned unchanged by the getters, with no validation or defaults beyond
 * Java's own (null for objects, 0 for the timestamp).
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.Configuration;

import java.util.Map;

public class AhCallback {
    private String page;
    private String label;
    private String category;
    private String name;
    private String sessionId;
    private String referrer;
    private Map<String, Object> params;
    /**
     * Stays 0 until setTimestamp is called.
     */
    private long timestamp;
    private EventType type;
    private Configuration configuration;

    /**
     * Kinds of event this record can describe; set through setType, otherwise null.
     */
    public enum EventType {
        TRACK,
        TRACK_PLUGIN_EVENT,
        TRACK_EVENT_FROM_H5,
        TRACK_EVENT_FOR_PREVENT_OOM,
        SAVE_PAGE_END_DATA,
        TRACK_PAGE_START_AUTO,
        TRACK_PAGE_END_AUTO;

        /**
         * Enum.valueOf needs an exact, case-sensitive constant name, throwing
         * IllegalArgumentException on no match and NullPointerException on null.
         */
        public static EventType fromString(String name) {
            return Enum.valueOf(EventType.class, name);
        }

        /**
         * Returns a copy, so callers can change the array without affecting the enum.
         */
        public static EventType[] getValues() {
            return EventType.values().clone();
        }
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public EventType getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getPage() {
        return page;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Stores the map reference itself, so later changes to the caller's map show through
     * getParams.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
