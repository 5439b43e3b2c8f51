/*
 * Describes one entity row for a request, keyed by request id and result id, and writes it to the
 * unified_entities table. It has no equals override, so two instances compare by identity.
 */
package io.branch.search.internal.sqlite.analytics;

import android.content.ContentValues;

import io.branch.search.internal.sqlite.ContentRow;
import io.branch.search.internal.sqlite.Table;

public class UnifiedEntity implements ContentRow {
    /**
     * Column definitions for the table. The composite primary key makes the pair of request_id and
     * result_id unique. Every other column may hold NULL.
     */
    public static String SCHEMA = "`request_id` TEXT NOT NULL, `result_id` INTEGER NOT NULL, `entity_id` TEXT, `package_id` TEXT, `shortcut_id` TEXT, `user_id` INTEGER, `timestamp` INTEGER, PRIMARY KEY(`request_id`, `result_id`)";
    public final String entityId;
    public final String packageId;
    public final String requestId;
    public final int resultId;
    public final String shortcutId;
    public final long timestamp;
    /**
     * Boxed so that a missing user id can be stored as NULL in the nullable user_id column.
     */
    public final Long userId;

    @Override
    public Table getFlowType() {
        return Table.unified_entities;
    }

    /**
     * The argument order matches the column order in SCHEMA, with the boxed user id placed before
     * the timestamp.
     */
    public UnifiedEntity(String requestId, int resultId, String entityId, String packageId, String shortcutId, Long userId, long timestamp) {
        this.requestId = requestId;
        this.resultId = resultId;
        this.entityId = entityId;
        this.packageId = packageId;
        this.shortcutId = shortcutId;
        this.userId = userId;
        this.timestamp = timestamp;
    }

    @Override
    public void fillValues(ContentValues contentValues) {
        contentValues.put("request_id", this.requestId);
        contentValues.put("result_id", Integer.valueOf(this.resultId));
        contentValues.put("entity_id", this.entityId);
        contentValues.put("package_id", this.packageId);
        contentValues.put("shortcut_id", this.shortcutId);
        contentValues.put("user_id", this.userId);
        contentValues.put("timestamp", Long.valueOf(this.timestamp));
    }
}
