/*
 * Base for runnable tasks whose subclasses supply the event record; every accessor reads from that
 * record, so getEventInfo must not return null.
 */
package com.xiaomi.onetrack.cache;

import java.util.Map;

/**
 * Runnable task whose accessors read from the event info it carries.
 */
public abstract class Analytics implements Runnable {
    public abstract AhCallback getEventInfo();

    public String getPage() {
        return getEventInfo().getPage();
    }

    public long getTimestamp() {
        return getEventInfo().getTimestamp();
    }

    public String getSessionId() {
        return getEventInfo().getSessionId();
    }

    /**
     * Also needs a configuration on the record, otherwise this throws NullPointerException.
     */
    public String getAppId2() {
        return getEventInfo().getConfiguration().getAppId();
    }

    public String getReferrer() {
        return getEventInfo().getReferrer();
    }

    public Map<String, Object> getParams() {
        return getEventInfo().getParams();
    }
}
