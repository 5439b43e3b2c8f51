/*
 * Carries one app click as four immutable values: session id, request id, timestamp and package
 * name. fillValues writes them under the columns of the app_clicks table.
 */
package io.branch.search.internal.sqlite.analytics;

import android.content.ContentValues;

import io.branch.search.internal.sqlite.ContentRow;
import io.branch.search.internal.sqlite.Table;

import java.util.Objects;

public class AppClick implements ContentRow {
    public final String packageName;
    public final String requestId;
    public final String sessionId;
    public final long timestamp;

    @Override
    public Table getFlowType() {
        return Table.app_clicks;
    }

    @Override
    public void fillValues(ContentValues contentValues) {
        // The ContentValues keys are the only link between these fields and the table's columns,
        // so each key must match a column name exactly.
        contentValues.put("session_id", this.sessionId);
        contentValues.put("timestamp", Long.valueOf(this.timestamp));
        contentValues.put("request_id", this.requestId);
        contentValues.put("package_name", this.packageName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AppClick unifiedAppClick = (AppClick) obj;
        // Gives value equality over all four fields, the same fields that hashCode hashes, so
        // equal clicks land in the same hash bucket.
        if (this.timestamp == unifiedAppClick.timestamp && this.sessionId.equals(unifiedAppClick.sessionId) && this.requestId.equals(unifiedAppClick.requestId) && this.packageName.equals(unifiedAppClick.packageName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp, sessionId, requestId, packageName);
    }

    /**
     * The argument order differs from the field order: session id, request id, timestamp, then
     * package name.
     */
    public AppClick(String sessionId, String requestId, long timestamp, String packageName) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.requestId = requestId;
        this.packageName = packageName;
    }
}
