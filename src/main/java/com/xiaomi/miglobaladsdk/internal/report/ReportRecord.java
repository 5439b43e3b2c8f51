/*
 * Immutable key/value pair with a timestamp supplied by the caller; the constructor stores its
 * arguments as given, with no checks.
 */
package com.xiaomi.miglobaladsdk.internal.report;

public class ReportRecord {
    private final long timestamp;
    private final String value;
    private final String key;

    public ReportRecord(String key, String value, long timestamp) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

}
