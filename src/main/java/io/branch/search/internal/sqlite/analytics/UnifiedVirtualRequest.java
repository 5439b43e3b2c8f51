/*
 * Records one request for the unified_virtual_requests table: its id, time, type, raw and
 * normalized query, and the analytics window it fell in. fillValues writes these six columns.
 * equals and hashCode cover the same six fields.
 */
package io.branch.search.internal.sqlite.analytics;

import android.content.ContentValues;

import io.branch.search.internal.Analytics;
import io.branch.search.internal.sqlite.ContentRow;
import io.branch.search.internal.sqlite.Table;

import java.util.Objects;

public class UnifiedVirtualRequest implements ContentRow {
    /**
     * request_id is the only key, so the table holds at most one row per request id. query,
     * normalized_query and analytics_window_id may be NULL.
     */
    public static String SCHEMA = "`request_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `request_type` TEXT NOT NULL, `query` TEXT, `normalized_query` TEXT, `analytics_window_id` TEXT,PRIMARY KEY(`request_id`)";
    public final String analyticsWindowId;
    public final String normalizedQuery;
    public final String query;
    public final String requestId;
    public final String requestType;
    public final long timestamp;

    @Override
    public Table getFlowType() {
        return Table.unified_virtual_requests;
    }

    @Override
    public void fillValues(ContentValues contentValues) {
        contentValues.put("request_id", this.requestId);
        contentValues.put("timestamp", Long.valueOf(this.timestamp));
        contentValues.put("request_type", this.requestType);
        contentValues.put("query", this.query);
        contentValues.put("normalized_query", this.normalizedQuery);
        contentValues.put("analytics_window_id", this.analyticsWindowId);
    }

    /**
     * Takes analyticsWindowId from Analytics.getSessionId() at construction time. The window is
     * therefore whichever session is current when the object is built, not when it is stored.
     */
    public UnifiedVirtualRequest(String requestId, long timestamp, String requestType, String query, String normalizedQuery) {
        this(requestId, timestamp, requestType, query, normalizedQuery, Analytics.getSessionId());
    }

    public UnifiedVirtualRequest(String requestId, long timestamp, String requestType, String query, String normalizedQuery, String analyticsWindowId) {
        this.requestId = requestId;
        this.timestamp = timestamp;
        this.requestType = requestType;
        this.query = query;
        this.normalizedQuery = normalizedQuery;
        this.analyticsWindowId = analyticsWindowId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UnifiedVirtualRequest unifiedVirtualRequest = (UnifiedVirtualRequest) obj;
        // requestId and requestType are NOT NULL in the schema and are compared with equals. The
        // three nullable strings use Objects.equals, so two nulls count as equal.
        if (this.timestamp == unifiedVirtualRequest.timestamp && this.requestId.equals(unifiedVirtualRequest.requestId) && this.requestType.equals(unifiedVirtualRequest.requestType) && Objects.equals(this.query, unifiedVirtualRequest.query) && Objects.equals(this.normalizedQuery, unifiedVirtualRequest.normalizedQuery) && Objects.equals(this.analyticsWindowId, unifiedVirtualRequest.analyticsWindowId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, keeping the two consistent for
        // hash-based collections.
        return Objects.hash(timestamp, requestId, requestType, query, normalizedQuery, analyticsWindowId);
    }
}
