/*
 * Hooks for the start and stop of a search, each given the action and the client's
 * ResultsCallback. A third hook delivers session data along with a map from strings to integers.
 */
package io.branch.search.internal;

import androidx.annotation.NonNull;

import io.branch.search.ResultsCallback;
import io.branch.search.SearchAction;

import java.util.Map;

public interface TrackingCallback {
    void onStart(@NonNull SearchAction search, @NonNull ResultsCallback clientCallback);
    void onStop(@NonNull SearchAction search, @NonNull ResultsCallback clientCallback);
    void onSessionData(@NonNull SearchEvent2 session, @NonNull Map<String, Integer> apis);
}
