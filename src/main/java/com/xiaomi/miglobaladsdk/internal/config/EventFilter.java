/*
 * Holds a copied list of event keys and an enabled flag; contains() matches a non-empty key
 * exactly against the list.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class EventFilter {
    private final List<String> keys = new ArrayList<>();
    private boolean enabled = false;

    public EventFilter(List<String> keys, boolean enabled) {
        if (keys != null && !keys.isEmpty()) {
            this.keys.addAll(keys);
        }

        this.enabled = enabled;
    }

    public boolean contains(String key) {

        // Null or "" keys never match, even if "" were in the list.
        if (!TextUtils.isEmpty(key) && keys.contains(key)) {
            return true;
        }

        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
