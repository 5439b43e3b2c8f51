/*
 * Wraps a caller-built event. App id and event name are used as given, the type code is stored as
 * the package name, and the time is the current time. extra is parsed as a JSON object, and the
 * level is read from EventFactory config for that app and event, defaulting to 1.
 */
package com.xiaomi.onetrack.event;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.xiaomi.onetrack.core.BaseEvent;
import com.xiaomi.onetrack.project.EventFactory;

import org.json.JSONObject;

public class CustomEvent extends BaseEvent {
    private static final String TAG = "CustomEvent";

    public CustomEvent(String appId, String typeCode, String eventName, String extra) {
        try {
            setAppId(appId);
            setEventName(eventName);
            setPackageName(typeCode);
            long eventTime = System.currentTimeMillis();
            setEventTime(eventTime);
            JSONObject dataJsonObject = new JSONObject(extra);
            this.setData(dataJsonObject);
            int eventOrigin = EventFactory.getInstance().getIntConfig(appId, eventName, "level", 1);
            setLevel(eventOrigin);
        } catch (Exception e) {
            LogAndPrefShortcuts.C(e, new StringBuilder("CustomEvent error:"), TAG);
        }
    }
}
