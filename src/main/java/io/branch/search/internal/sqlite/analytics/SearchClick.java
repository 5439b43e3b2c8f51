/*
 * Carries one click on a search result as six immutable values: session id, request id, result id,
 * entity id, package name and timestamp. fillValues writes them under the columns of the
 * search_clicks table. equals and hashCode both cover all six fields.
 */
package io.branch.search.internal.sqlite.analytics;

import android.content.ContentValues;

import io.branch.search.internal.sqlite.ContentRow;
import io.branch.search.internal.sqlite.Table;

import java.util.Objects;

public class SearchClick implements ContentRow {
    public final String entityId;
    public final String packageName;
    public final String requestId;
    public final int resultId;
    public final String sessionId;
    public final long timestamp;

    @Override
    public Table getFlowType() {
        return Table.search_clicks;
    }

    @Override
    public void fillValues(ContentValues contentValues) {
        // Each key must match a search_clicks column name exactly. result_id and timestamp are
        // boxed because ContentValues stores objects.
        contentValues.put("session_id", this.sessionId);
        contentValues.put("timestamp", Long.valueOf(this.timestamp));
        contentValues.put("request_id", this.requestId);
        contentValues.put("result_id", Integer.valueOf(this.resultId));
        contentValues.put("package_name", this.packageName);
        contentValues.put("entity_id", this.entityId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SearchClick unifiedSearchClick = (SearchClick) obj;
        // Compares the two numbers first, then the four strings with equals. Two clicks match only
        // when every one of the six fields matches.
        if (this.timestamp == unifiedSearchClick.timestamp && this.resultId == unifiedSearchClick.resultId && this.sessionId.equals(unifiedSearchClick.sessionId) && this.requestId.equals(unifiedSearchClick.requestId) && this.packageName.equals(unifiedSearchClick.packageName) && this.entityId.equals(unifiedSearchClick.entityId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp, resultId, sessionId, requestId, packageName, entityId);
    }

    /**
     * The argument order is session id, request id, timestamp, package name, result id, then
     * entity id. Because several strings sit next to each other, swapping two of them compiles
     * without error but stores the wrong columns.
     */
    public SearchClick(String sessionId, String requestId, long timestamp, String packageName, int resultId, String entityId) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.requestId = requestId;
        this.resultId = resultId;
        this.packageName = packageName;
        this.entityId = entityId;
    }
}
