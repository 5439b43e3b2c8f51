/*
 * An item that can be tracked: its kind, its queries, a content hash, a JSON form, and an
 * impression started at a given visibility.
 */
package io.branch.search.internal;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONObject;

public interface Trackable {
	String getKind();
	AnalyticsEntity.Impression startImpression(float visibility);
	List getQueries();
	int contentHash();
	@NonNull JSONObject toJson();
}
