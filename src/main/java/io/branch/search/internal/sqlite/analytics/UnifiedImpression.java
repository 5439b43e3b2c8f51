/*
 * Records one impression of a search result: the request and result it belongs to, the area shown,
 * when it started and how long it lasted. fillValues writes it to the unified_impressions table.
 * equals and hashCode compare all seven fields.
 */
package io.branch.search.internal.sqlite.analytics;

import android.content.ContentValues;

import io.branch.search.internal.sqlite.ContentRow;
import io.branch.search.internal.sqlite.Table;

import java.util.Objects;

public class UnifiedImpression implements ContentRow {
    /**
     * The primary key spans four columns. For example, request r1 with result 3 shown at
     * start_time 1000 for 200 and again at start_time 5000 for 150 makes two separate rows; only
     * an identical set of all four values shares a key.
     */
    public static String SCHEMA = "`request_id` TEXT NOT NULL, `result_id` INTEGER NOT NULL, `entity_id` TEXT, `area` FLOAT NOT NULL, `start_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `analytics_window_id` TEXT, PRIMARY KEY(`request_id`, `result_id`, `start_time`, `duration`)";
    public final float area;
    public final String analyticsWindowId;
    public final long duration;
    public final String entityId;
    public final String requestId;
    public final int resultId;
    public final long startTime;

    @Override
    public Table getFlowType() {
        return Table.unified_impressions;
    }

    /**
     * Nothing here checks the values. The timing values are stored exactly as given.
     */
    public UnifiedImpression(String requestId, int resultId, String entityId, float area, long startTime, long duration, String analyticsWindowId) {
        this.requestId = requestId;
        this.resultId = resultId;
        this.entityId = entityId;
        this.area = area;
        this.startTime = startTime;
        this.duration = duration;
        this.analyticsWindowId = analyticsWindowId;
    }

    @Override
    public void fillValues(ContentValues contentValues) {
        contentValues.put("request_id", this.requestId);
        contentValues.put("result_id", Integer.valueOf(this.resultId));
        contentValues.put("entity_id", this.entityId);
        contentValues.put("area", Float.valueOf(this.area));
        contentValues.put("start_time", Long.valueOf(this.startTime));
        contentValues.put("duration", Long.valueOf(this.duration));
        contentValues.put("analytics_window_id", this.analyticsWindowId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UnifiedImpression unifiedImpression = (UnifiedImpression) obj;
        // Float.compare treats NaN as equal to itself and 0.0f as unequal to -0.0f, unlike ==.
        // entityId and analyticsWindowId may be null, so they use Objects.equals, while requestId,
        // which is NOT NULL in the schema, uses equals directly.
        if (this.resultId == unifiedImpression.resultId && Float.compare(unifiedImpression.area, this.area) == 0 && this.startTime == unifiedImpression.startTime && this.duration == unifiedImpression.duration && this.requestId.equals(unifiedImpression.requestId) && Objects.equals(this.entityId, unifiedImpression.entityId) && Objects.equals(this.analyticsWindowId, unifiedImpression.analyticsWindowId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal impressions produce equal
        // hashes.
        return Objects.hash(resultId, area, startTime, duration, requestId, entityId, analyticsWindowId);
    }
}
