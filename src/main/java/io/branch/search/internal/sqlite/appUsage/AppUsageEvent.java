/*
 * Immutable value object for one app usage event, holding package name, timestamp, event type and
 * class name. It is compared by all four fields and writes itself into ContentValues under the
 * same column names that the app_usage_event queries in the DAO read and write.
 */
package io.branch.search.internal.sqlite.appUsage;

import android.content.ContentValues;

import io.branch.search.internal.sqlite.ContentRow;
import io.branch.search.internal.sqlite.Table;

import java.util.Objects;

public class AppUsageEvent implements ContentRow {
    public final String className;

    public final long eventType;

    public final String packageName;

    public final long timestamp;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AppUsageEvent event = (AppUsageEvent) object;
        // All four fields take part; className may be null on either side and is compared with
        // Objects.equals.
        return timestamp == event.timestamp
            && eventType == event.eventType
            && packageName.equals(event.packageName)
            && Objects.equals(className, event.className);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal events always land in the
        // same bucket.
        return Objects.hash(timestamp, eventType, packageName, className);
    }

    @Override
    public Table getFlowType() {
        return Table.app_usage_events;
    }

    @Override
    public void fillValues(ContentValues contentvalues) {
        contentvalues.put("package_name", packageName);
        contentvalues.put("timestamp", Long.valueOf(timestamp));
        contentvalues.put("event_type", Long.valueOf(eventType));
        contentvalues.put("class_name", className);
    }

    public AppUsageEvent(String packageName, long timestamp, long eventType, String className) {
        this.packageName = packageName;
        this.timestamp = timestamp;
        this.eventType = eventType;
        this.className = className;
    }
}
