/*
 * A contract for objects that build a parse JSON payload, build a removal JSON for a given string,
 * and prepare a UnifiedEntity.
 */
package io.branch.search.internal;

import androidx.annotation.NonNull;

import io.branch.search.internal.sqlite.analytics.UnifiedEntity;

import org.json.JSONException;
import org.json.JSONObject;

public interface AnalyticsJsonSource {
    JSONObject getParseJson() throws JSONException;
    JSONObject getRemovalJson(@NonNull String data);
    UnifiedEntity prepareUnifiedEntity();
}
