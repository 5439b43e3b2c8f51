/*
 * Holds a copy of a string list and an on/off flag set at construction; contains answers
 * regardless of the flag and never matches null or empty text.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现一个过滤器
 */

class StringFilter {
    private boolean enabled;
    private final List items = new ArrayList();

    public boolean contains(String item) {
        return !TextUtils.isEmpty(item) && items.contains(item);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public StringFilter(List items, boolean enabled) {
        if(items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.enabled = enabled;
    }
}
