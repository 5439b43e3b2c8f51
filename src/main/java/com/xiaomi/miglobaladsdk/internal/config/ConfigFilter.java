/*
 * Holds a private copy of a prefix list and a flavor string, and answers whether a key begins any
 * stored entry and whether the flavor is exactly "lite".
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class ConfigFilter {
    private final List prefixes = new ArrayList();
    private final String flavor;

    public boolean hasPrefix(String key) {
        if(!TextUtils.isEmpty(key) && !this.prefixes.isEmpty()) {
            for(int i = 0; i < this.prefixes.size(); ++i) {
                // The stored entry must start with the key, not the reverse: key "ab" matches a
                // stored "abc", but key "abcd" does not.
                if(((String)this.prefixes.get(i)).startsWith(key)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isLite() {
        return "lite".equals(this.flavor);
    }

    public ConfigFilter(List prefixes, String flavor) {
        if(prefixes != null && !prefixes.isEmpty()) {
            this.prefixes.addAll(prefixes);
        }

        this.flavor = flavor;
    }
}
