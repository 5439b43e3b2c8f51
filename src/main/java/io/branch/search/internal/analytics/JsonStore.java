package io.branch.search.internal.analytics;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each key maps to a collection of serialized JSON strings.
 */
public interface JsonStore {
    /**
     * @return a snapshot of all the internal data
     */
    Map<String, Collection<String>> getAll();

    /**
     * Stores data inside the store under the given key.
     */
    void put(String key, JSONObject value);

    void clear();
}
