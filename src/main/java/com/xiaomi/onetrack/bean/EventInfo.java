/*
 * Plain data holder for one recorded event: a numeric type, a package name, an event name, a
 * string value and start and end times.
 */
package com.xiaomi.onetrack.bean;

public class EventInfo {
    private int eventType;
    private String packageName;
    private String eventName;
    private String value;
    private long startTime;
    private long endTime;

    public int getEventType() {
        return eventType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventType(int type) {
        eventType = type;
    }

    public void setEventName(String name) {
        eventName = name;
    }

    public void setValue(String str) {
        value = str;
    }

    public void setPackageName(String name) {
        packageName = name;
    }

    public void setEndTime(long end) {
        endTime = end;
    }

    public void setStartTime(long start) {
        startTime = start;
    }

    /**
     * Stores every argument as given, with no checks, so null names or an end time before the
     * start time are kept unchanged; each field can also be replaced later through its setter.
     */
    public EventInfo(int type, String pkgName, String eventName, String value, long startTime, long endTime) {
        eventType = type;
        packageName = pkgName;
        this.eventName = eventName;
        this.value = value;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getValue() {
        return value;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

}
