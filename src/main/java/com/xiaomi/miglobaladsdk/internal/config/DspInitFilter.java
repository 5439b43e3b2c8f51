/*
 * Keeps private copies of an allow list and a block list of keys, taken at construction. A key
 * matches only when it is non-empty and present in the relevant list, so a null or empty list
 * matches nothing.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class DspInitFilter {
    private final List<String> allowedKeys = new ArrayList<>();
    private final List<String> blockedKeys = new ArrayList<>();

    public DspInitFilter(List<String> allowedKeys, List<String> blockedKeys) {
        if (allowedKeys != null && !allowedKeys.isEmpty()) {
            this.allowedKeys.addAll(allowedKeys);
        }
        if (blockedKeys != null && !blockedKeys.isEmpty()) {
            this.blockedKeys.addAll(blockedKeys);
        }
    }

    public boolean isAllowed(String key) {
        return !TextUtils.isEmpty(key) && allowedKeys.contains(key);
    }

    public boolean isBlocked(String key) {
        return !TextUtils.isEmpty(key) && blockedKeys.contains(key);
    }
}
